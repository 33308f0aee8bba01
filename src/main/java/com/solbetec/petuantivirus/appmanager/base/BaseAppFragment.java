package com.solbetec.petuantivirus.appmanager.base;

import android.content.pm.ApplicationInfo;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * Base fragment for the app lists; tells user apps from system apps.
 */

public class BaseAppFragment extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Updated system apps count as system apps too. Only apps with neither flag set are user apps.
     */
    protected boolean isUserApp(ApplicationInfo ai) {
        int mask = ApplicationInfo.FLAG_SYSTEM |
                ApplicationInfo.FLAG_UPDATED_SYSTEM_APP;
        return (ai.flags & mask) == 0;
    }
}

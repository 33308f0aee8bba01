package com.solbetec.petuantivirus.fragments;

import android.os.Bundle;

import com.solbetec.petuantivirus.appmanager.base.BaseAppFragment;

/**
 * Base of the main-screen fragments. Each reports its toolbar theme to the activity once its view
 * is ready, also when it comes back from the back stack: 0 for the material colours, any other
 * value for red. It extends BaseAppFragment for the isUserApp rule that BoostFragment applies.
 */
public class ThemedFragment extends BaseAppFragment {

    protected int getToolbarTheme() {
        return 0;
    }

    @Override
    public void d(Bundle savedInstanceState) {
        super.d(savedInstanceState);

        if (i() instanceof OnToolbarStateListener)
            ((OnToolbarStateListener) i()).onToolbarStateChanged(getToolbarTheme());
    }

    public interface OnToolbarStateListener {
        void onToolbarStateChanged(int currentTheme);
    }
}

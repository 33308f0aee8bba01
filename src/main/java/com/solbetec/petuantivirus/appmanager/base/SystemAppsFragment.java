/*
 * Lists the system apps from the Manager passed in its arguments, under the storage header, and
 * loads an ad into the layout's ad frame. The Manager is read in onCreate and the view is inflated
 * in onCreateView. onActivityCreated needs both of them, and it filters the apps and binds the
 * list. Uninstall icons are hidden and taps on them do nothing.
 */
package com.solbetec.petuantivirus.appmanager.base;

import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solbetec.petuantivirus.R;
import com.solbetec.petuantivirus.appmanager.adapter.AppListAdapter;
import com.solbetec.petuantivirus.appmanager.models.Manager;
import com.solbetec.petuantivirus.ads.AdLoader;

import java.util.ArrayList;
import java.util.List;

public class SystemAppsFragment extends BaseAppFragment implements AppListAdapter.OnUninstallClickListener {

    private View rootView;
    /**
     * The adapter reads this same list, which onActivityCreated fills.
     */
    private List<ApplicationInfo> systemApps = new ArrayList<>();
    private Manager manager;

    public static SystemAppsFragment newInstance(Manager manager) {
        SystemAppsFragment fragment = new SystemAppsFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("manager", manager);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            manager = getArguments().getParcelable("manager");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in a field because onActivityCreated looks up the RecyclerView in it later.
        rootView = View.inflate(getActivity(), R.layout.fragment_manager, null);
        FrameLayout frameLayout = rootView.findViewById(R.id.frameAds);
        AdLoader adLoader = new AdLoader(getActivity(), frameLayout);
        adLoader.loadAd();
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        for (int i = 0; i < manager.getApps().size(); i++) {
            // An app counts as a system app when its flags contain FLAG_SYSTEM or
            // FLAG_UPDATED_SYSTEM_APP, so updated system apps are listed here too.
            if (!isUserApp(manager.getApps().get(i))) {
                systemApps.add(manager.getApps().get(i));
            }
        }

        RecyclerView recyclerView = rootView.findViewById(R.id.recyclerViewManager);
        // false hides the uninstall icon on every row.
        AppListAdapter adapter = new AppListAdapter(getActivity(), systemApps, false, this);
        // The storage figures are set before setAdapter so the header is bound with them.
        adapter.setTotalSize(manager.getTotalSize());
        adapter.setFreeSize(manager.getFreeSize());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Does nothing; the icons are hidden by the false flag passed to the adapter.
     */
    @Override
    public void onUninstallClick(int position) {

    }
}

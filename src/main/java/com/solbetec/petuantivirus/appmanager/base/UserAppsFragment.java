/*
 * Lists the user-installed apps from the shared Manager and lets the user uninstall them. A tap on
 * a row's uninstall icon stores the list index and starts the system uninstall screen with a
 * request for its result. When the host activity sees RESULT_OK, it calls removeUninstalledApp.
 * That method drops the stored index from the list the adapter shows and calls refresh on the
 * cache helper. So onUninstallClick must run before removeUninstalledApp, and the list order must
 * not change in between.
 */
package com.solbetec.petuantivirus.appmanager.base;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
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
import com.solbetec.petuantivirus.helper.CacheHelper;

import java.util.ArrayList;
import java.util.List;

public class UserAppsFragment extends BaseAppFragment implements AppListAdapter.OnUninstallClickListener {

    private View rootView;
    /**
     * The same list object goes to the adapter, so removing an entry here changes what the adapter
     * shows.
     */
    private List<ApplicationInfo> userApps = new ArrayList<>();
    private Manager manager;
    private Handler handler = new Handler(Looper.getMainLooper());
    private AppListAdapter adapter;
    /**
     * Request code sent with the uninstall intent.
     */
    private int requestCode = 1;
    /**
     * Index into userApps from the last uninstall tap, read back when the result arrives.
     */
    private int uninstallPosition;
    private CacheHelper dataHelper;

    public static UserAppsFragment newInstance(Manager manager) {
        UserAppsFragment fragment = new UserAppsFragment();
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

        dataHelper = new CacheHelper(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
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
            // User apps are those with neither FLAG_SYSTEM nor FLAG_UPDATED_SYSTEM_APP set.
            if (isUserApp(manager.getApps().get(i))) {
                userApps.add(manager.getApps().get(i));
            }
        }

        RecyclerView recyclerView = rootView.findViewById(R.id.recyclerViewManager);
        // true shows the uninstall icon on each row, and this fragment receives the taps.
        adapter = new AppListAdapter(getActivity(), userApps, true, this);
        adapter.setTotalSize(manager.getTotalSize());
        adapter.setFreeSize(manager.getFreeSize());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
    }

    public void removeUninstalledApp() {
        // Removes by the stored index, not by package: after a tap on index 2, the third app in
        // userApps is dropped.
        userApps.remove(uninstallPosition);
        adapter.notifyDataSetChanged();
        dataHelper.refresh();
    }

    @Override
    public void onUninstallClick(int position) {
        uninstallPosition = position;
        // The position is already a list index, because the adapter subtracts the header row.
        ApplicationInfo applicationInfo = userApps.get(position);
        Intent intent = new Intent(Intent.ACTION_UNINSTALL_PACKAGE);
        intent.setData(Uri.parse("package:" + applicationInfo.packageName));
        // EXTRA_RETURN_RESULT asks the uninstaller to report a result code, which the activity's
        // onActivityResult checks for RESULT_OK.
        intent.putExtra(Intent.EXTRA_RETURN_RESULT, true);
        startActivityForResult(intent, requestCode);
    }
}

/*
 * Collects the installed apps that have a launch intent, on a separate minimum-priority thread,
 * and passes the list to a listener. The listener is called on that worker thread, so a caller
 * that touches views must move to the main thread itself.
 */
package com.solbetec.petuantivirus.appmanager.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public class AppLoader {

    /**
     * Replaced by the filtered list on each load, and empty until the worker finishes.
     */
    private List<ApplicationInfo> installedApps;

    public AppLoader() {
        installedApps = new ArrayList<ApplicationInfo>();
    }

    /*
     * Load Installed Apps
     * */
    public void load(final Context context, final AppLoadListener listener) {
        Thread thread = new Thread(new Runnable() {
            public void run() {
                PackageManager pManager = context.getPackageManager();
                //get a list of installed apps.
                installedApps = filterLaunchable(context, pManager.getInstalledApplications(PackageManager.GET_META_DATA));

                if (listener != null) {
                    listener.onAppsLoaded(installedApps);
                }
            }
        });

        thread.setPriority(Thread.MIN_PRIORITY);
        thread.start();
    }

    /*
     * Filter only launchable apps
     * */
    private List<ApplicationInfo> filterLaunchable(Context context, List<ApplicationInfo> installed) {
        List<ApplicationInfo> filteredApps = new ArrayList<>();

        for (ApplicationInfo app : installed) {
            try {
                Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(app.packageName);

                // Apps without a launch intent are dropped; an exception for one app is printed
                // and that app is skipped.
                if (launchIntent != null)
                    filteredApps.add(app);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return filteredApps;
    }

    /**
     * Callback for apps loaded
     */
    public interface AppLoadListener {
        void onAppsLoaded(List<ApplicationInfo> apps);
    }
}

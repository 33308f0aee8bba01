/*
 * Reads the available memory and has AppLoader supply the app list. It asks the system to stop the
 * background processes of each user app except this one, then reads memory again. The number of
 * stopped apps and the gain in available memory are posted to the main thread for display. The
 * work starts each time the fragment's activity is created.
 */
package com.solbetec.petuantivirus.fragments;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solbetec.petuantivirus.R;
import com.solbetec.petuantivirus.appmanager.adapter.AppLoader;

import java.util.List;

/**
 * Stops the background processes of the launchable user apps, this app aside, and shows how many
 * apps it stopped and how much memory that freed.
 */
public class BoostFragment extends ThemedFragment {

    /**
     * Main-thread handler that moves the result from the loader's thread onto the status view.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private TextView statusView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_boost, container, false);
        statusView = rootView.findViewById(R.id.tvBoostStatus);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The application context outlives the activity, so the worker can still use it after the
        // fragment is gone.
        final Context context = getActivity().getApplicationContext();
        final ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        final ActivityManager.MemoryInfo before = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(before);

        // AppLoader calls back on its worker thread, so the processes are stopped off the main
        // thread.
        new AppLoader().load(context, new AppLoader.AppLoadListener() {
            @Override
            public void onAppsLoaded(List<ApplicationInfo> apps) {
                int stopped = 0;
                for (ApplicationInfo app : apps) {
                    if (isUserApp(app) && !app.packageName.equals(context.getPackageName())) {
                        activityManager.killBackgroundProcesses(app.packageName);
                        // stopped counts the requests made, not the processes actually ended.
                        stopped++;
                    }
                }

                ActivityManager.MemoryInfo after = new ActivityManager.MemoryInfo();
                activityManager.getMemoryInfo(after);
                // The gain is in bytes, floored at 0 when memory fell, then cut to whole MB: a
                // gain of 157,286,400 bytes shows as 150.
                final long freedMb = Math.max(0, after.availMem - before.availMem) / (1024 * 1024);
                // A final copy is needed for the anonymous Runnable.
                final int stoppedApps = stopped;

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        statusView.setText(context.getString(R.string.boost_result, stoppedApps, freedMb));
                    }
                });
            }
        });
    }
}

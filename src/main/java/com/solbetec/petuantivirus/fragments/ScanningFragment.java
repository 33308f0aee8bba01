/*
 * Starts a worker thread once the activity is created. The worker runs ThreatScanner.scan and
 * posts each progress report to the main thread, where it updates the app name, the count text and
 * the bar. After scan returns, a last post sends the broadcast and swaps screens; since posts run
 * in order, it comes after every progress update. The broadcast goes out even when the fragment
 * has been removed, and the screen swap happens only while the fragment is added.
 */
package com.solbetec.petuantivirus.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solbetec.petuantivirus.MainActivityNew;
import com.solbetec.petuantivirus.R;
import com.solbetec.petuantivirus.antivirus.ThreatScanner;

/**
 * Runs a scan off the main thread and shows its progress. When it ends it sends the completed-scan
 * broadcast and, if still shown, puts ResultFragment in its place.
 */
public class ScanningFragment extends ThemedFragment {

    /**
     * Intent action sent through the application context once a scan's results are saved.
     */
    public static final String ACTION_COMPLETED_SCAN = "com.freeantivirusforsmartphone.completedscan";

    private Handler handler = new Handler(Looper.getMainLooper());
    private TextView appView;
    private TextView progressView;
    private ProgressBar progressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_scanning, container, false);
        appView = rootView.findViewById(R.id.tvScanApp);
        progressView = rootView.findViewById(R.id.tvScanProgress);
        progressBar = rootView.findViewById(R.id.scanProgressBar);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Captured before the thread starts, since getActivity may return null once the fragment
        // is detached.
        final Context context = getActivity().getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // If the threat list is missing, scan throws on this thread, and neither the
                // broadcast nor the result screen follows.
                new ThreatScanner(context).scan(new ThreatScanner.ScanListener() {
                    @Override
                    public void onAppScanned(final String appName, final int current, final int total) {
                        // Each report is a separate post, so the worker thread never touches the
                        // views itself.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                appView.setText(appName);
                                progressView.setText(context.getString(R.string.scan_progress, current, total));
                                // Max is set on every report because the total is known only from
                                // the scan; a report of 37 of 120 fills the bar to 37/120.
                                progressBar.setMax(total);
                                progressBar.setProgress(current);
                            }
                        });
                    }
                });

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        context.sendBroadcast(new Intent(ACTION_COMPLETED_SCAN));
                        if (isAdded()) {
                            // The result takes this screen's place, so back leads home.
                            MainActivityNew activity = (MainActivityNew) getActivity();
                            activity.getSupportFragmentManager().popBackStack();
                            activity.showFragment(new ResultFragment(), false);
                        }
                    }
                });
            }
        }).start();
    }
}

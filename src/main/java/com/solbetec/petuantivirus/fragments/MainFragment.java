/*
 * Offers buttons that open the scan or boost screen through MainActivityNew.showFragment without
 * adding to the back stack. A launch request arrives as three flags in the arguments bundle:
 * whether a launch intent is present and which action it asked for. onActivityCreated reads them,
 * consumes the launch flag in that same bundle, and opens the scan screen when both scan and boost
 * are set.
 */
package com.solbetec.petuantivirus.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.solbetec.petuantivirus.MainActivityNew;
import com.solbetec.petuantivirus.R;

/**
 * The home screen: Scan and Boost. Started from a launch intent that asks for a scan or a boost,
 * it starts it once.
 */
public class MainFragment extends ThemedFragment {

    private static final String ARG_LAUNCH_INTENT = "launch_intent";
    private static final String ARG_SCAN = "scan";
    private static final String ARG_BOOST = "boost";

    /**
     * hasLaunchIntent gates the other two; when it is false, scan and boost are ignored.
     */
    public static MainFragment newInstance(boolean hasLaunchIntent, boolean scan, boolean boost) {
        MainFragment fragment = new MainFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(ARG_LAUNCH_INTENT, hasLaunchIntent);
        bundle.putBoolean(ARG_SCAN, scan);
        bundle.putBoolean(ARG_BOOST, boost);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_main, container, false);

        rootView.findViewById(R.id.btnScan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show(new ScanningFragment());
            }
        });
        rootView.findViewById(R.id.btnBoost).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show(new BoostFragment());
            }
        });
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The launch flag is cleared, so coming back here from the back stack starts nothing.
        Bundle arguments = getArguments();
        if (arguments == null || !arguments.getBoolean(ARG_LAUNCH_INTENT))
            return;
        // Writing back into the arguments bundle keeps the cleared flag when the view is
        // recreated, since the same bundle stays with the fragment.
        arguments.putBoolean(ARG_LAUNCH_INTENT, false);

        final Fragment requested;
        // A launch flag with neither action set opens nothing, though the flag is still cleared.
        if (arguments.getBoolean(ARG_SCAN))
            requested = new ScanningFragment();
        else if (arguments.getBoolean(ARG_BOOST))
            requested = new BoostFragment();
        else
            return;

        // Posted: the fragment manager is busy while this runs.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                show(requested);
            }
        });
    }

    /**
     * Assumes the host is MainActivityNew; any other activity makes the cast throw.
     */
    private void show(Fragment fragment) {
        ((MainActivityNew) getActivity()).showFragment(fragment, false);
    }
}

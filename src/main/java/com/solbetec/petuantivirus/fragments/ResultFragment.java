/*
 * Reads the stored threat count once, in onCreate, and uses it both for the text and for the
 * toolbar theme that ThemedFragment reports after the view is made.
 */
package com.solbetec.petuantivirus.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solbetec.petuantivirus.R;
import com.solbetec.petuantivirus.antivirus.ThreatScanner;

/**
 * Shows the threat count of the last scan; the bar turns red when there are threats.
 */
public class ResultFragment extends ThemedFragment {

    private int threatCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fixed for this instance; it is read again only when the fragment is created again.
        threatCount = new ThreatScanner(getActivity()).getThreatCount();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_result, container, false);
        TextView countView = rootView.findViewById(R.id.tvThreatCount);
        countView.setText(threatCount == 0 ? getString(R.string.no_threats) : getString(R.string.threats_found, threatCount));
        return rootView;
    }

    @Override
    protected int getToolbarTheme() {
        // 1 picks the red toolbar; zero threats keeps the default 0.
        return threatCount > 0 ? 1 : 0;
    }
}

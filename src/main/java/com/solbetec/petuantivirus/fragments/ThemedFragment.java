/*
 * Subclasses override getToolbarTheme, and the base onActivityCreated passes its value to the host
 * only when the host implements OnToolbarStateListener. A subclass that overrides
 * onActivityCreated must call super for the report to happen.
 */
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
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The theme is read at report time, so a subclass can base it on state set in onCreate, as
        // ResultFragment does.
        if (getActivity() instanceof OnToolbarStateListener)
            ((OnToolbarStateListener) getActivity()).onToolbarStateChanged(getToolbarTheme());
    }

    public interface OnToolbarStateListener {
        void onToolbarStateChanged(int currentTheme);
    }
}

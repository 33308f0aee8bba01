/*
 * Wraps the system-app list in a container page for the pager. It reads the shared Manager from
 * its arguments in onCreate and inflates an empty container layout. In onActivityCreated, once
 * that view exists, it puts a SystemAppsFragment built with the same Manager into the container
 * through BaseFragment.replaceFragment.
 */
package com.solbetec.petuantivirus.appmanager.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solbetec.petuantivirus.R;
import com.solbetec.petuantivirus.appmanager.models.Manager;
import com.solbetec.petuantivirus.fragments.BaseFragment;

public class SystemAppsTabFragment extends BaseFragment {

    private Manager manager;

    /**
     * putParcelable requires Manager to be Parcelable; it is stored under the key "manager", which
     * onCreate reads back.
     */
    public static SystemAppsTabFragment newInstance(Manager manager) {
        SystemAppsTabFragment fragment = new SystemAppsTabFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("manager", manager);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // If getArguments() returns null, manager stays null and is passed on as null to the inner
        // list, whose setup reads it.
        if (getArguments() != null) {
            manager = getArguments().getParcelable("manager");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return View.inflate(getActivity(), R.layout.container_fragment, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Called only after onCreateView has returned the container layout, and it passes the
        // Manager on unchanged.
        replaceFragment(SystemAppsFragment.newInstance(manager), false);
    }
}

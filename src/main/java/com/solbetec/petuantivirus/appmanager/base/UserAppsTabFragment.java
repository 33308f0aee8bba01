package com.solbetec.petuantivirus.appmanager.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solbetec.petuantivirus.R;
import com.solbetec.petuantivirus.appmanager.models.Manager;
import com.solbetec.petuantivirus.fragments.BaseFragment;

/**
 * Tab page that receives the Manager through its bundle and fills its container with a
 * UserAppsFragment.
 */
public class UserAppsTabFragment extends BaseFragment {

    private Manager manager;

    public static UserAppsTabFragment newInstance(Manager manager) {
        UserAppsTabFragment fragment = new UserAppsTabFragment();
        Bundle bundle = new Bundle();
        // The "manager" key must match the one read back below.
        bundle.putParcelable("manager", manager);
        fragment.g(bundle);
        return fragment;
    }

    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);

        // If h() returns null, manager stays null and is passed on as null to the inner list,
        // whose setup reads it.
        if (h() != null) {
            manager = h().getParcelable("manager");
        }
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return View.inflate(i(), R.layout.container_fragment, null);
    }

    @Override
    public void d(Bundle savedInstanceState) {
        super.d(savedInstanceState);
        replaceFragment(UserAppsFragment.newInstance(manager), false);
    }
}

package com.solbetec.petuantivirus.fragments;

import android.support.v4.app.Fragment;
import android.support.v4.app.s;

import com.solbetec.petuantivirus.R;

/**
 * Base of the tab pages whose view is container_fragment. The page's content is a child fragment,
 * recorded in currentFragment.
 */
public class BaseFragment extends Fragment {

    public Fragment currentFragment;

    public void replaceFragment(Fragment fragment, boolean addToBackStack) {
        s fragmentTransaction = j().a();

        if (addToBackStack)
            fragmentTransaction.a((String) null);

        fragmentTransaction.b(R.id.fragment_container, fragment);
        currentFragment = fragment;
        fragmentTransaction.b();
    }
}

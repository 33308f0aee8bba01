/*
 * Swaps the child fragment shown in R.id.fragment_container through the child fragment manager,
 * optionally on the back stack so that back restores the previous child.
 */
package com.solbetec.petuantivirus.fragments;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.solbetec.petuantivirus.R;

/**
 * Base of the tab pages whose view is container_fragment. The page's content is a child fragment,
 * recorded in currentFragment.
 */
public class BaseFragment extends Fragment {

    public Fragment currentFragment;

    public void replaceFragment(Fragment fragment, boolean addToBackStack) {
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();

        if (addToBackStack)
            fragmentTransaction.addToBackStack(null);

        fragmentTransaction.replace(R.id.fragment_container, fragment);
        // Set when the transaction is built, before commit runs it, so readers may see the new
        // child before it is attached.
        currentFragment = fragment;
        fragmentTransaction.commit();
    }
}

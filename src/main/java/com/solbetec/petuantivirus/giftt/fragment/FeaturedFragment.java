/*
 * Hosts the featured gift list received through its arguments. When the activity is created, it
 * puts a FeaturedGridFragment holding that list into its container layout through the base class's
 * replaceFragment.
 */
package com.solbetec.petuantivirus.giftt.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solbetec.petuantivirus.R;
import com.solbetec.petuantivirus.fragments.BaseFragment;
import com.solbetec.petuantivirus.giftt.models.Gift;

import java.util.ArrayList;

public class FeaturedFragment extends BaseFragment {

    /**
     * Remains empty if the fragment was created without arguments.
     */
    private ArrayList<Gift> gifts = new ArrayList<>();

    /**
     * Stores the list under "gift", the key read back in this class's own onCreate.
     */
    public static FeaturedFragment newInstance(ArrayList<Gift> listGift) {

        FeaturedFragment instance = new FeaturedFragment();
        Bundle arguments = new Bundle();
        arguments.putParcelableArrayList("gift", listGift);
        instance.setArguments(arguments);
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(getArguments() != null) {
            // Takes the list that newInstance stored, replacing the empty default.
            gifts = getArguments().getParcelableArrayList("gift");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the container with no parent. The child grid is put into it afterwards, in
        // onActivityCreated.
        return View.inflate(getActivity(), R.layout.container_fragment, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Hands the same list to the grid fragment, which reads it back under the same "gift" key.
        replaceFragment(FeaturedGridFragment.newInstance(gifts), false);
    }
}

package com.solbetec.petuantivirus.giftt.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solbetec.petuantivirus.R;
import com.solbetec.petuantivirus.fragments.BaseFragment;
import com.solbetec.petuantivirus.giftt.models.Gift;

import java.util.ArrayList;

/**
 * The featured tab's container: it inflates container_fragment and places FeaturedGridFragment
 * inside it.
 */
public class FeaturedFragment extends BaseFragment {

    private ArrayList<Gift> gifts = new ArrayList<>();

    /**
     * Stores the list under "gift", the key read back in this class's own a(Bundle).
     */
    public static FeaturedFragment newInstance(ArrayList<Gift> listGift) {

        FeaturedFragment instance = new FeaturedFragment();
        Bundle arguments = new Bundle();
        arguments.putParcelableArrayList("gift", listGift);
        instance.g(arguments);
        return instance;
    }

    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);

        // Without arguments, gifts keeps its empty list.
        if(h() != null) {
            gifts = h().getParcelableArrayList("gift");
        }
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return View.inflate(i(), R.layout.container_fragment, null);
    }

    @Override
    public void d(Bundle savedInstanceState) {
        super.d(savedInstanceState);

        // The inner grid receives the list exactly as read from the arguments.
        replaceFragment(FeaturedGridFragment.newInstance(gifts), false);
    }
}

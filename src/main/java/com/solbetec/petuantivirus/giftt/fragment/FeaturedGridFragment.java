/*
 * Shows the featured gifts in a two-column grid alongside an ad frame. The list comes in through
 * the arguments under "gift" and is read in onCreate. onCreateView inflates the layout, keeps it
 * in rootView and starts an ad load into frameAds. onActivityCreated then looks up the
 * RecyclerView inside rootView and attaches a GiftAdapter, so it depends on onCreateView having
 * run first.
 */
package com.solbetec.petuantivirus.giftt.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solbetec.petuantivirus.R;
import com.solbetec.petuantivirus.appmanager.base.BaseAppFragment;
import com.solbetec.petuantivirus.ads.AdLoader;
import com.solbetec.petuantivirus.giftt.adapter.GiftAdapter;
import com.solbetec.petuantivirus.giftt.models.Gift;

import java.util.ArrayList;

public class FeaturedGridFragment extends BaseAppFragment {

    /**
     * Assigned in onCreateView and used in onActivityCreated, so it is non-null only after the
     * view exists.
     */
    private View rootView;
    /**
     * Stays this empty list when no arguments are supplied.
     */
    private ArrayList<Gift> gifts = new ArrayList<>();

    public static FeaturedGridFragment newInstance(ArrayList<Gift> listGift) {

        FeaturedGridFragment instance = new FeaturedGridFragment();
        Bundle arguments = new Bundle();
        arguments.putParcelableArrayList("gift", listGift);
        instance.setArguments(arguments);
        return instance;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        if (getArguments() != null) {
            gifts = getArguments().getParcelableArrayList("gift");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = View.inflate(getActivity(), R.layout.fragment_gift, null);

        //ADS LOADER
        FrameLayout frameAds = rootView.findViewById(R.id.frameAds);
        // Creates and starts a fresh AdLoader each time the view is created, such as on return
        // from the back stack.
        AdLoader adLoader = new AdLoader(getActivity(), frameAds);
        adLoader.loadAd();

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);

        RecyclerView giftRecyclerView = rootView.findViewById(R.id.recyclerViewGift);
        // Two cells per row.
        giftRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        // Declares that the RecyclerView's own size does not change when the adapter's items
        // change.
        giftRecyclerView.setHasFixedSize(true);

        //setup adapter
        GiftAdapter giftAdapter = new GiftAdapter(getActivity(), gifts);
        // The adapter gets the list read in onCreate, so the grid shows exactly what newInstance
        // received.
        giftRecyclerView.setAdapter(giftAdapter);
    }
}

package com.solbetec.petuantivirus.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.p;
import android.support.v4.app.q;

/**
 * Pages of a tabbed screen, in the order of the given array.
 */
public class TabPagerAdapter extends q {

    private Fragment[] fragments;

    public TabPagerAdapter(p fragmentManager, Fragment[] fragments) {
        super(fragmentManager);
        this.fragments = fragments;
    }

    @Override
    public Fragment a(int position) {
        return fragments[position];
    }

    @Override
    public int a() {
        return fragments.length;
    }
}

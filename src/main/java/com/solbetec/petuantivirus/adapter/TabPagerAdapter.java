/*
 * Serves a view pager a fixed set of pages: position n gets element n of the array passed in, and
 * the page count is the array's length, so the pager never asks for a position outside it.
 */
package com.solbetec.petuantivirus.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * Pages of a tabbed screen, in the order of the given array.
 */
public class TabPagerAdapter extends FragmentPagerAdapter {

    private Fragment[] fragments;

    public TabPagerAdapter(FragmentManager fragmentManager, Fragment[] fragments) {
        super(fragmentManager);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments[position];
    }

    @Override
    public int getCount() {
        return fragments.length;
    }
}

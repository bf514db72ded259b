/*
 * Supplies a ViewPager with a fixed list of fragments, given either as a list or as separate
 * arguments. Position n returns the nth fragment, and the page count equals the list size.
 */
package com.gallarex.cec.base;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager适配器
 *
 */
public class CommonViewPagerAdapter extends FragmentPagerAdapter {

    /**
     * Fragment集合
     */
    private List<Fragment> fragments;


    /**
     * Keeps the caller's list object itself, so later changes to that list change the pages.
     */
    public CommonViewPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        super(fm);
        this.fragments = fragmentList;
    }

    /**
     * Copies the arguments into a new ArrayList. Passing no fragments gives zero pages.
     */
    public CommonViewPagerAdapter(FragmentManager fm, Fragment... fragmentsArray) {
        super(fm);
        fragments = new ArrayList<>();
        for (Fragment v : fragmentsArray) {
            fragments.add(v);
        }

    }

    @Override
    public Fragment getItem(int position) {
        // position must be between 0 and getCount() - 1, or List.get throws.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}

/*
 * Supplies a fixed array of fragments to a ViewPager, one page per fragment, and passes the
 * FragmentManager and behavior flag straight to the base class.
 */
package com.brivanix.browser.bookmark;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class CollectionPagerAdapter extends FragmentPagerAdapter {
    private final Fragment[] fragments;
    /**
     * Titles are looked up by page index, so the fragment array may hold at most two entries.
     */
    private final String[] titles = {"收藏", "历史"};

    public CollectionPagerAdapter(@NonNull FragmentManager fm, int behavior, Fragment[] fragments) {
        super(fm, behavior);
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

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}

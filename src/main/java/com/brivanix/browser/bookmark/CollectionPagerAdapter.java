package com.brivanix.browser.bookmark;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.h;
import androidx.fragment.app.k;

/**
 * Pager over the given fragments, with tab titles taken by position from titles.
 */
public class CollectionPagerAdapter extends k {
    private final Fragment[] fragments;
    private final String[] titles = {"收藏", "历史"};

    public CollectionPagerAdapter(@NonNull h fm, int behavior, Fragment[] fragments) {
        super(fm, behavior);
        this.fragments = fragments;
    }

    @Override
    public Fragment a(int position) {
        return fragments[position];
    }

    @Override
    public int b() {
        return fragments.length;
    }

    /**
     * titles holds two entries, so fragments must hold at most two for every position to have a
     * title.
     */
    @Override
    public CharSequence c(int position) {
        return titles[position];
    }
}

/*
 * Supplies tab fragments: position 0 gets a recommend fragment and every other position a common
 * content fragment, each made for that index's channel id, with page titles taken from titles.
 * Each fragment getItem makes goes into a position-keyed map, which refreshPage reads to refresh
 * the fragment for a tab. refreshRecommend uses the public field that points to the latest
 * position-0 fragment.
 */
package com.brivanix.browser.adapter;

import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.brivanix.browser.fragment.home.CommonContentFragment;
import com.brivanix.browser.fragment.home.RecommendContentFragment;

import java.util.HashMap;
import java.util.Map;

public class HomePagerAdapter extends FragmentStatePagerAdapter {
    private final String[] titles;
    /**
     * Indexed by the same position as titles; getCount comes from titles, so this array must be at
     * least as long.
     */
    private final String[] channelIds;
    // 使用Map来存储Fragment实例
    private final Map<Integer, Fragment> fragmentCache = new HashMap<>();

    /**
     * Set by getItem(0) and replaced by each later call for position 0; refreshRecommend needs it
     * set.
     */
    public RecommendContentFragment recommendFragment; // 第一个Fragment实例的引用

    public HomePagerAdapter(FragmentManager fm, int behavior, String[] titles, String[] channelIds) {
        super(fm, behavior);
        this.titles = titles;
        this.channelIds = channelIds;
    }

    @Override
    public Fragment getItem(int position) {
        // Both branches create a new fragment on each call and overwrite the map entry, so the map
        // holds the newest fragment made for each position.
        Fragment fragment;
        if (position == 0) {
            // 如果是第一个Fragment，每次都创建新实例
            recommendFragment = RecommendContentFragment.newInstance(channelIds[position]);
            fragment = recommendFragment;
            fragmentCache.put(position, fragment); // 也可以存储在缓存中
        } else {
            fragment = CommonContentFragment.newInstance(channelIds[position]);
            fragmentCache.put(position, fragment); // 存入缓存
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    public void refreshPage(int position) {
        Log.i("appLog", "refreshPageData: index:" + position);
        Fragment fragment = fragmentCache.get(position);
        // Needs getItem to have run for this position first. A hidden position 0 falls into the
        // else branch, fails the visibility test again and is left alone, so hidden tabs are never
        // refreshed.
        if (position == 0 && fragment.isVisible()) {
            RecommendContentFragment f = (RecommendContentFragment) fragment;
            f.refreshData();
        } else {
            if (fragment.isVisible()) {
                CommonContentFragment f = (CommonContentFragment) fragment;
                f.scrollToTopAndRefresh();
            }
        }
    }

    public void refreshRecommend() {
        recommendFragment.scrollToTop();
    }
}

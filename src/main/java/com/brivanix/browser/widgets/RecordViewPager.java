package com.brivanix.browser.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * The bookmarks/history pager. Swiping between pages works only while canScroll is true; it
 * starts true, and CollectionAndHistoryActivity sets it false while a list is in edit mode.
 * setCurrentItem (tab clicks) always works.
 */
public class RecordViewPager extends ViewPager {
    private boolean canScroll = true;

    public RecordViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return canScroll && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return canScroll && super.onInterceptTouchEvent(ev);
    }
}

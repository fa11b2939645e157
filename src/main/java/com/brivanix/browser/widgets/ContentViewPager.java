package com.brivanix.browser.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager whose swiping works only while canScroll is true; it starts false (the home channel
 * pager, which HomePageChannelFragment unlocks once the site grid is collapsed).
 * setCurrentItem (tab clicks) always works.
 */
public class ContentViewPager extends ViewPager {
    private boolean canScroll = false;

    public ContentViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // While locked the pager takes no touch, so a drag does not move pages; setCurrentItem
        // does not go through touch handling and still works.
        return canScroll && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false while locked leaves every gesture to the child views, such as the lists
        // and the site grid.
        return canScroll && super.onInterceptTouchEvent(ev);
    }
}

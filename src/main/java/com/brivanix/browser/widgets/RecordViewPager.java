package com.brivanix.browser.widgets;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The bookmarks/history pager: a ContentViewPager that starts scrollable, since
 * CollectionAndHistoryActivity locks it only while a list is in edit mode.
 */
public class RecordViewPager extends ContentViewPager {

    public RecordViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Without this the pager would stay unswipeable, as ContentViewPager starts locked.
        setCanScroll(true);
    }
}

/*
 * Wraps the given list of hot search beans; getHotSearches returns that same reference, not a
 * copy.
 */
package com.brivanix.browser.state;

import com.brivanix.browser.bean.SearchHotBean;

import java.util.List;

public class HotSearchList {
    private List<SearchHotBean> hotSearches;

    public HotSearchList(List<SearchHotBean> hotSearches) {
        this.hotSearches = hotSearches;
    }

    public List<SearchHotBean> getHotSearches() {
        return hotSearches;
    }
}

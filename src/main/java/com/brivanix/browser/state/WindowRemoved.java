package com.brivanix.browser.state;

/**
 * Holds the index of the removed window, set at construction and read through getIndex.
 */
public class WindowRemoved {
    private int index;

    /**
     * The index is not range-checked; negative values are kept as given.
     */
    public WindowRemoved(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}

package com.brivanix.browser.state;

/**
 * Holds one int count, set at construction and read through getCount.
 */
public class WindowSelected {
    private int count;

    public WindowSelected(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}

package com.brivanix.browser.state;

/**
 * Holds one int count, set at construction and read through getCount.
 */
public class CountValue {
    private int count;

    public CountValue(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}

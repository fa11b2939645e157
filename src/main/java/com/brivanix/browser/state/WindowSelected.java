package com.brivanix.browser.state;

/**
 * Holds the index of the selected window, set at construction and read through getIndex.
 */
public class WindowSelected {
    private int index;

    /**
     * The index is not range-checked; negative values are kept as given.
     */
    public WindowSelected(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}

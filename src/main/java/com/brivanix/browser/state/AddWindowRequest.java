package com.brivanix.browser.state;

/**
 * Holds the number of windows open, set once in the constructor.
 */
public class AddWindowRequest {
    private int windowCount;

    /**
     * The count is not range-checked; zero and negative values are kept, and no getter exists.
     */
    public AddWindowRequest(int windowCount) {
        this.windowCount = windowCount;
    }
}

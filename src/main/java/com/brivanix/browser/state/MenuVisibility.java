package com.brivanix.browser.state;

/**
 * Holds one pinned boolean, set at construction and read back unchanged.
 */
public class MenuVisibility {
    private boolean pinned;

    public MenuVisibility(boolean pinned) {
        this.pinned = pinned;
    }

    public boolean getPinned() {
        return pinned;
    }
}

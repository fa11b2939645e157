package com.brivanix.browser.state;

/**
 * Holds one pinned boolean, set at construction and read back unchanged.
 */
public class PinnedFlag {
    private boolean pinned;

    public PinnedFlag(boolean pinned) {
        this.pinned = pinned;
    }

    public boolean getPinned() {
        return pinned;
    }
}

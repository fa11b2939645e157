package com.brivanix.browser.state;

/**
 * Holds one active boolean, set at construction and read back unchanged.
 */
public class PageLoadingChange {
    private boolean active;

    public PageLoadingChange(boolean active) {
        this.active = active;
    }

    public boolean getActive() {
        return active;
    }
}

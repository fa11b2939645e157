package com.brivanix.browser.state;

/**
 * Holds one locked boolean, final, so it never changes after construction.
 */
public class BookmarksLoaded {
    private final boolean locked;

    public BookmarksLoaded(boolean locked) {
        this.locked = locked;
    }

    public boolean getLocked() {
        return locked;
    }
}

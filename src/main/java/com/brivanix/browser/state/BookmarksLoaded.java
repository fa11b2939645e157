package com.brivanix.browser.state;

/**
 * Holds whether any bookmark exists, final, so it never changes after construction.
 */
public class BookmarksLoaded {
    private final boolean hasItems;

    /**
     * false means no bookmark row exists; a primitive, so never null.
     */
    public BookmarksLoaded(boolean hasItems) {
        this.hasItems = hasItems;
    }

    public boolean getHasItems() {
        return hasItems;
    }
}

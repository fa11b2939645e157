package com.brivanix.browser.state;

/**
 * Holds whether any history exists, final, so it never changes after construction.
 */
public class HistoryLoaded {
    private final boolean hasItems;

    /**
     * false means no history row exists; a primitive, so never null.
     */
    public HistoryLoaded(boolean hasItems) {
        this.hasItems = hasItems;
    }

    public boolean getHasItems() {
        return hasItems;
    }
}

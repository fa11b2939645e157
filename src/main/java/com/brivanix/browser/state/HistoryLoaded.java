package com.brivanix.browser.state;

/**
 * Holds one readonly boolean, final, so it never changes after construction.
 */
public class HistoryLoaded {
    private final boolean readonly;

    public HistoryLoaded(boolean readonly) {
        this.readonly = readonly;
    }

    public boolean getReadonly() {
        return readonly;
    }
}

package com.brivanix.browser.state;

/**
 * Holds whether to open the history and bookmarks page, set once in the constructor.
 */
public class RecordsPageRequest {
    private boolean open;

    /**
     * No getter exists, so nothing outside this class reads it.
     */
    public RecordsPageRequest(boolean open) {
        this.open = open;
    }
}

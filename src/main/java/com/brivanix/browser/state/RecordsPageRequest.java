package com.brivanix.browser.state;

/**
 * Holds one hidden boolean, set once in the constructor.
 */
public class RecordsPageRequest {
    private boolean hidden;

    public RecordsPageRequest(boolean hidden) {
        this.hidden = hidden;
    }
}

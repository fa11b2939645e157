package com.brivanix.browser.state;

/**
 * Holds whether form data is remembered, set once in the constructor.
 */
public class RememberFormChange {
    private boolean remember;

    /**
     * No getter exists, so nothing outside this class reads it.
     */
    public RememberFormChange(boolean remember) {
        this.remember = remember;
    }
}

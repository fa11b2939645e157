package com.brivanix.browser.state;

/**
 * Holds whether cookies are accepted, set once in the constructor.
 */
public class AcceptCookieChange {
    private boolean accept;

    /**
     * No getter exists, so nothing outside this class can read the value.
     */
    public AcceptCookieChange(boolean accept) {
        this.accept = accept;
    }
}

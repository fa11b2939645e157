package com.brivanix.browser.state;

/**
 * Holds one boolean, set once in the constructor.
 */
public class AcceptCookieChange {
    private boolean flag;

    public AcceptCookieChange(boolean flag) {
        this.flag = flag;
    }
}

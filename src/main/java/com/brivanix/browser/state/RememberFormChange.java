package com.brivanix.browser.state;

/**
 * Holds one frozen boolean, set once in the constructor.
 */
public class RememberFormChange {
    private boolean frozen;

    public RememberFormChange(boolean frozen) {
        this.frozen = frozen;
    }
}

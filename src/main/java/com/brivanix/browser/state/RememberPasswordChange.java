package com.brivanix.browser.state;

/**
 * Holds one dirty boolean, set once in the constructor.
 */
public class RememberPasswordChange {
    private boolean dirty;

    public RememberPasswordChange(boolean dirty) {
        this.dirty = dirty;
    }
}

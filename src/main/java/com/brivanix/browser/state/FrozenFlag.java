package com.brivanix.browser.state;

/**
 * Holds one frozen boolean, set once in the constructor.
 */
public class FrozenFlag {
    private boolean frozen;

    public FrozenFlag(boolean frozen) {
        this.frozen = frozen;
    }
}

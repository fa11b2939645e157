package com.brivanix.browser.state;

/**
 * Holds one dirty boolean, set once in the constructor.
 */
public class DirtyFlag {
    private boolean dirty;

    public DirtyFlag(boolean dirty) {
        this.dirty = dirty;
    }
}

package com.brivanix.browser.state;

/**
 * Holds one muted boolean, set once in the constructor.
 */
public class MutedFlag {
    private boolean muted;

    public MutedFlag(boolean muted) {
        this.muted = muted;
    }
}

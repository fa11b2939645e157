package com.brivanix.browser.state;

/**
 * Holds one muted boolean, set once in the constructor.
 */
public class ForceZoomChange {
    private boolean muted;

    public ForceZoomChange(boolean muted) {
        this.muted = muted;
    }
}

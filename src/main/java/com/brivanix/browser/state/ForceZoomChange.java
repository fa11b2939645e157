package com.brivanix.browser.state;

/**
 * Holds whether force zoom is on, set once in the constructor.
 */
public class ForceZoomChange {
    private boolean enabled;

    /**
     * No getter exists, so nothing outside this class reads it.
     */
    public ForceZoomChange(boolean enabled) {
        this.enabled = enabled;
    }
}

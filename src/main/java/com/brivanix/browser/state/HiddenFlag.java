package com.brivanix.browser.state;

/**
 * Holds one hidden boolean, set once in the constructor.
 */
public class HiddenFlag {
    private boolean hidden;

    public HiddenFlag(boolean hidden) {
        this.hidden = hidden;
    }
}

package com.brivanix.browser.state;

/**
 * Holds one visible boolean, set at construction and read back unchanged.
 */
public class VisibleFlag {
    private boolean visible;

    public VisibleFlag(boolean visible) {
        this.visible = visible;
    }

    public boolean getVisible() {
        return visible;
    }
}

package com.brivanix.browser.state;

/**
 * Holds one active boolean, set at construction and read back unchanged.
 */
public class ActiveFlag {
    private boolean active;

    public ActiveFlag(boolean active) {
        this.active = active;
    }

    public boolean getActive() {
        return active;
    }
}

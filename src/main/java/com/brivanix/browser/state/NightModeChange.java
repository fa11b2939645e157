package com.brivanix.browser.state;

/**
 * Holds whether night mode is on, set at construction and read back unchanged.
 */
public class NightModeChange {
    private boolean nightMode;

    /**
     * Primitive boolean with no setter; each change needs a new instance.
     */
    public NightModeChange(boolean nightMode) {
        this.nightMode = nightMode;
    }

    public boolean getNightMode() {
        return nightMode;
    }
}

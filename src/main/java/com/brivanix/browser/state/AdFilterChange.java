package com.brivanix.browser.state;

/**
 * Holds whether the ad filter is on, set at construction and read back unchanged.
 */
public class AdFilterChange {
    private boolean enabled;

    /**
     * Primitive boolean, so the value is never null and defaults to nothing.
     */
    public AdFilterChange(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean getEnabled() {
        return enabled;
    }
}

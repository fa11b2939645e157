package com.brivanix.browser.state;

/**
 * Holds one boolean; the constructor always overwrites the true initializer.
 */
public class EnabledFlag {
    @SuppressWarnings("FieldCanBeLocal")
    private boolean enabled = true;

    public EnabledFlag(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean getEnabled() {
        return enabled;
    }
}

package com.brivanix.browser.state;

/**
 * Holds one toggled boolean, set at construction and read back unchanged.
 */
public class AdFilterChange {
    private boolean toggled;

    public AdFilterChange(boolean toggled) {
        this.toggled = toggled;
    }

    public boolean getToggled() {
        return toggled;
    }
}

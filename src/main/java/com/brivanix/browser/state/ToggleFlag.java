package com.brivanix.browser.state;

/**
 * Holds one toggled boolean, set at construction and read back unchanged.
 */
public class ToggleFlag {
    private boolean toggled;

    public ToggleFlag(boolean toggled) {
        this.toggled = toggled;
    }

    public boolean getToggled() {
        return toggled;
    }
}

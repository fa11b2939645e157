package com.brivanix.browser.state;

/**
 * Holds one checked boolean, set at construction and read back unchanged.
 */
public class NightModeChange {
    private boolean checked;

    public NightModeChange(boolean checked) {
        this.checked = checked;
    }

    public boolean getChecked() {
        return checked;
    }
}

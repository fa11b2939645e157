package com.brivanix.browser.state;

/**
 * Holds one checked boolean, set at construction and read back unchanged.
 */
public class CheckedFlag {
    private boolean checked;

    public CheckedFlag(boolean checked) {
        this.checked = checked;
    }

    public boolean getChecked() {
        return checked;
    }
}

package com.brivanix.browser.state;

/**
 * Holds one selected boolean, set at construction and read back unchanged.
 */
public class SelectedFlag {
    private boolean selected;

    public SelectedFlag(boolean selected) {
        this.selected = selected;
    }

    public boolean getSelected() {
        return selected;
    }
}

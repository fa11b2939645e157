package com.brivanix.browser.state;

/**
 * Holds one selected boolean, set at construction and read back unchanged.
 */
public class GrantChoice {
    private boolean selected;

    public GrantChoice(boolean selected) {
        this.selected = selected;
    }

    public boolean getSelected() {
        return selected;
    }
}

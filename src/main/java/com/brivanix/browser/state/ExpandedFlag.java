package com.brivanix.browser.state;

/**
 * Holds one expanded boolean, set at construction and read back unchanged.
 */
public class ExpandedFlag {
    private boolean expanded;

    public ExpandedFlag(boolean expanded) {
        this.expanded = expanded;
    }

    public boolean getExpanded() {
        return expanded;
    }
}

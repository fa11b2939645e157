package com.brivanix.browser.state;

/**
 * Holds one expanded boolean, set at construction and read back unchanged.
 */
public class MultiWindowVisibility {
    private boolean expanded;

    public MultiWindowVisibility(boolean expanded) {
        this.expanded = expanded;
    }

    public boolean getExpanded() {
        return expanded;
    }
}

package com.brivanix.browser.state;

/**
 * Holds whether the window list is shown, set at construction and read back unchanged.
 */
public class MultiWindowVisibility {
    private boolean visible;

    /**
     * Primitive boolean with no setter; each change needs a new instance.
     */
    public MultiWindowVisibility(boolean visible) {
        this.visible = visible;
    }

    public boolean getVisible() {
        return visible;
    }
}

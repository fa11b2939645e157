package com.brivanix.browser.state;

/**
 * Holds whether the menu is shown, set at construction and read back unchanged.
 */
public class MenuVisibility {
    private boolean visible;

    /**
     * Primitive boolean with no setter; each change needs a new instance.
     */
    public MenuVisibility(boolean visible) {
        this.visible = visible;
    }

    public boolean getVisible() {
        return visible;
    }
}

/*
 * Holds one boolean flag, set at construction and returned unchanged by getVisible.
 */
package com.brivanix.browser.state;

public class DetailPageVisibility {
    private boolean visible;

    public DetailPageVisibility(boolean visible) {
        this.visible = visible;
    }

    public boolean getVisible() {
        return visible;
    }
}

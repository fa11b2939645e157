/*
 * Holds an enabled flag; the constructor argument always replaces the true default.
 */
package com.brivanix.browser.state;

public class HomeSlideChange {
    @SuppressWarnings("FieldCanBeLocal")
    private boolean enabled = true;

    public HomeSlideChange(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean getEnabled() {
        return enabled;
    }
}

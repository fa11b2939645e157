package com.brivanix.browser.state;

/**
 * Holds whether the page is loading, set at construction and read back unchanged.
 */
public class PageLoadingChange {
    private boolean loading;

    /**
     * Primitive boolean with no setter; each change needs a new instance.
     */
    public PageLoadingChange(boolean loading) {
        this.loading = loading;
    }

    public boolean getLoading() {
        return loading;
    }
}

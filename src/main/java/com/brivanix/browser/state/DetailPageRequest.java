package com.brivanix.browser.state;

/**
 * Holds the typed text or URL to open, stored as given and returned unchanged.
 */
public class DetailPageRequest {
    private String url;

    /**
     * Null or empty text is stored as is; callers must check it.
     */
    public DetailPageRequest(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}

package com.brivanix.browser.state;

/**
 * Holds the URL to open, fixed at construction; the final field cannot be reassigned.
 */
public class OpenLinkRequest {
    private final String url;

    /**
     * Null or empty URLs are kept as given; callers must check them.
     */
    public OpenLinkRequest(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}

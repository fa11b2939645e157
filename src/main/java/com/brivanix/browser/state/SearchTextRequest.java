package com.brivanix.browser.state;

/**
 * Holds the page URL to edit in the search box, stored as given and returned unchanged.
 */
public class SearchTextRequest {
    private String url;

    /**
     * Null or empty URLs are stored as given, with no check here.
     */
    public SearchTextRequest(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}

package com.brivanix.browser.state;

/**
 * Holds one title string, stored as given and returned unchanged.
 */
public class SearchTextRequest {
    private String title;

    public SearchTextRequest(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}

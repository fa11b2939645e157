package com.brivanix.browser.state;

/**
 * Holds one title string, stored as given and returned unchanged.
 */
public class TitleValue {
    private String title;

    public TitleValue(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}

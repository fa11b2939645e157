package com.brivanix.browser.bean;

/**
 * One hot search read from app_hot.json: its title and the URL it opens.
 */
public class SearchHotBean {

    private final String title;
    private final String url;

    /**
     * Both values are stored as given, with no check for null or empty.
     */
    public SearchHotBean(String title, String url) {
        this.title = title;
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}

/*
 * Immutable entry for a channel menu holding an id, a title, a url and two icon strings. All five
 * are set once in the constructor and only read back afterwards.
 */
package com.brivanix.browser.bean;

public class ChannelMenuBean {
    private final String id;
    private final String title;
    private final String url;
    private final String icon;
    /**
     * A second icon string, kept separate from icon. Both are stored exactly as passed in, with no
     * null check.
     */
    private final String icon_on;

    public ChannelMenuBean(String id, String title, String url, String icon, String icon_on) {
        this.id = id;
        this.title = title;
        this.url = url;
        this.icon = icon;
        this.icon_on = icon_on;
    }

    public String getIcon() {
        return icon;
    }

    public String getIcon_on() {
        return icon_on;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}

package com.brivanix.browser.state;

/**
 * Holds one text string, stored as given, null included.
 */
public class UserAgentChange {
    private String text;

    public UserAgentChange(String text) {
        this.text = text;
    }
}

package com.brivanix.browser.state;

/**
 * Holds the user agent, stored as given, null included.
 */
public class UserAgentChange {
    private String userAgent;

    /**
     * No getter exists, so nothing outside this class reads it.
     */
    public UserAgentChange(String userAgent) {
        this.userAgent = userAgent;
    }
}

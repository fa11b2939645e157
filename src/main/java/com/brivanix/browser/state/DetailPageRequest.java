package com.brivanix.browser.state;

/**
 * Holds one label string, stored as given and returned unchanged.
 */
public class DetailPageRequest {
    private String label;

    public DetailPageRequest(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}

package com.brivanix.browser.state;

/**
 * Holds one label string, stored as given and returned unchanged.
 */
public class LabelValue {
    private String label;

    public LabelValue(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}

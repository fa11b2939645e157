package com.brivanix.browser.state;

/**
 * Holds one text string, stored as given, null included.
 */
public class TextValue {
    private String text;

    public TextValue(String text) {
        this.text = text;
    }
}

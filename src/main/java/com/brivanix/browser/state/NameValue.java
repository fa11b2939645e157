package com.brivanix.browser.state;

/**
 * Holds one name fixed at construction; the final field cannot be reassigned.
 */
public class NameValue {
    private final String name;

    public NameValue(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}

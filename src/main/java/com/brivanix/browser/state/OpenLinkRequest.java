package com.brivanix.browser.state;

/**
 * Holds one name fixed at construction; the final field cannot be reassigned.
 */
public class OpenLinkRequest {
    private final String name;

    public OpenLinkRequest(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}

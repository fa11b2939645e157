package com.brivanix.browser.state;

/**
 * Holds one int, set once in the constructor.
 */
public class AddWindowRequest {
    private int number;

    public AddWindowRequest(int number) {
        this.number = number;
    }
}

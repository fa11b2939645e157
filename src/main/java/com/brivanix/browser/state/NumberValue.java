package com.brivanix.browser.state;

/**
 * Holds one int, set once in the constructor.
 */
public class NumberValue {
    private int number;

    public NumberValue(int number) {
        this.number = number;
    }
}

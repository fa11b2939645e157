package com.brivanix.browser.state;

/**
 * Holds one int counter, set at construction and read through getCounter.
 */
public class WindowRemoved {
    private int counter;

    public WindowRemoved(int counter) {
        this.counter = counter;
    }

    public int getCounter() {
        return counter;
    }
}

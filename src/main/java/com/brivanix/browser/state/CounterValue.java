package com.brivanix.browser.state;

/**
 * Holds one int counter, set at construction and read through getCounter.
 */
public class CounterValue {
    private int counter;

    public CounterValue(int counter) {
        this.counter = counter;
    }

    public int getCounter() {
        return counter;
    }
}

package com.brivanix.browser.state;

/**
 * Holds one boolean, set once in the constructor.
 */
public class FlagValue {
    private boolean flag;

    public FlagValue(boolean flag) {
        this.flag = flag;
    }
}

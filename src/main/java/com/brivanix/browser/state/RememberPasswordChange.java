package com.brivanix.browser.state;

/**
 * Holds whether passwords are remembered, set once in the constructor.
 */
public class RememberPasswordChange {
    private boolean remember;

    /**
     * No getter exists, so nothing outside this class reads it.
     */
    public RememberPasswordChange(boolean remember) {
        this.remember = remember;
    }
}

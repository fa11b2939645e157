package com.brivanix.browser.state;

/**
 * Holds whether the user agreed, set at construction and read back unchanged.
 */
public class GrantChoice {
    private boolean agreed;

    /**
     * No setter exists; another choice needs a new instance.
     */
    public GrantChoice(boolean agreed) {
        this.agreed = agreed;
    }

    public boolean getAgreed() {
        return agreed;
    }
}

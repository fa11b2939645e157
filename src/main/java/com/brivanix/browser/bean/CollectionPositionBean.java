/*
 * Wraps a single list position as an immutable value. equals and hashCode both depend only on that
 * int, so two instances holding the same position compare equal and hash alike.
 */
package com.brivanix.browser.bean;

import java.util.Objects;

public class CollectionPositionBean {
    private final int position;

    public CollectionPositionBean(int position) {
        this.position = position;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing with getClass means an instance of any other class never counts as equal, even
        // when it holds the same position.
        if (o == null || getClass() != o.getClass()) return false;
        CollectionPositionBean that = (CollectionPositionBean) o;
        return position == that.position;
    }

    public int getPosition() {
        return position;
    }

    @Override
    public int hashCode() {
        return Objects.hash(position);
    }
}

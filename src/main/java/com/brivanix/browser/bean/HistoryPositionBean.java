/*
 * Immutable wrapper for one int position whose equality and hash come from that int alone. For
 * example, new HistoryPositionBean(3) equals another new HistoryPositionBean(3).
 */
package com.brivanix.browser.bean;

import java.util.Objects;

public class HistoryPositionBean {
    private final int position;

    public HistoryPositionBean(int position) {
        this.position = position;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses getClass rather than instanceof, so it never equals a CollectionPositionBean that
        // holds the same number.
        if (o == null || getClass() != o.getClass()) return false;
        HistoryPositionBean that = (HistoryPositionBean) o;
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

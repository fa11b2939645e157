/*
 * Holds one history entry for list display and selection. Only checked can change after
 * construction; the id, name and URI stay as read.
 */
package com.brivanix.browser.bean;

/**
 * One history row of historyTB; checked marks it in selection mode.
 */
public class HistoryItemBean {

    private boolean checked;
    private final int historyID;
    private final String historyNAME;
    private final String historyURI;

    public HistoryItemBean(boolean checked, int historyID, String historyNAME, String historyURI) {
        this.checked = checked;
        this.historyID = historyID;
        this.historyNAME = historyNAME;
        this.historyURI = historyURI;
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * The only mutable state; flipped as the row is selected or deselected.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public int getHistoryID() {
        return historyID;
    }

    public String getHistoryNAME() {
        return historyNAME;
    }

    public String getHistoryURI() {
        return historyURI;
    }
}

/*
 * Holds one bookmark for list display and selection. Everything but checked is fixed at
 * construction, so toggling selection only flips that flag.
 */
package com.brivanix.browser.bean;

/**
 * One bookmark row of collectionTB; checked marks it in selection mode, icon holds the stored
 * favicon bytes.
 */
public class CollectionItemBean {

    private boolean checked;
    private final int id;
    private final String name;
    private final String url;
    /**
     * Not copied: the constructor stores and getIcon returns the same array, so changes to it show
     * through.
     */
    private final byte[] icon;

    public CollectionItemBean(boolean checked, int id, String name, String url, byte[] icon) {
        this.checked = checked;
        this.id = id;
        this.name = name;
        this.url = url;
        this.icon = icon;
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * The only mutable state, flipped as the user selects or deselects the row.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public byte[] getIcon() {
        return icon;
    }
}

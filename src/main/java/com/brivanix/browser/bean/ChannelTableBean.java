/*
 * Mutable record for a channel: id, title, url, the icon as raw bytes, an update time and a tips
 * string. All six are set in the constructor and can each be replaced through its setter.
 */
package com.brivanix.browser.bean;

public class ChannelTableBean {
    /**
     * The icon is a byte array, and the getter and setter pass the same array reference around.
     * Edits a caller makes to that array after either call therefore show up in this bean.
     */
    private byte[] channelIcon;
    private String channelId;
    private String channelTitle;
    private String channelUrl;
    /**
     * The update time is kept as a plain string; nothing here parses it or checks its format.
     */
    private String updateTime;//更新时间
    private String tips;//角标


    /**
     * The parameter order differs from the field order: the icon bytes come fourth, after the url.
     */
    public ChannelTableBean(String channelId, String channelTitle, String channelUrl, byte[] channelIcon, String updateTime, String tips) {
        this.channelId = channelId;
        this.channelTitle = channelTitle;
        this.channelUrl = channelUrl;
        this.channelIcon = channelIcon;
        this.updateTime = updateTime;
        this.tips = tips;
    }

    public byte[] getChannelIcon() {
        return channelIcon;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getChannelTitle() {
        return channelTitle;
    }

    public String getChannelUrl() {
        return channelUrl;
    }

    public String getTips() {
        return tips;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setChannelIcon(byte[] channelIcon) {
        this.channelIcon = channelIcon;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setChannelTitle(String channelTitle) {
        this.channelTitle = channelTitle;
    }

    public void setChannelUrl(String channelUrl) {
        this.channelUrl = channelUrl;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}

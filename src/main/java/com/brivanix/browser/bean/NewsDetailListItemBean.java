/*
 * Mutable list item for news detail screens. It holds a title, an image source, a raw url and a
 * TTNativeExpressAd, all set in the constructor and replaceable through setters.
 */
package com.brivanix.browser.bean;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

public class NewsDetailListItemBean {
    private String title;
    private String imgSrc;
    private String rawUrl;
    /**
     * Held by reference with no check, so null passes through the constructor and setter, and
     * getTtNativeExpressAd returns whatever was last stored.
     */
    private TTNativeExpressAd ttNativeExpressAd;

    public NewsDetailListItemBean(String title, String imgSrc, String rawUrl, TTNativeExpressAd ttNativeExpressAd) {
        this.title = title;
        this.imgSrc = imgSrc;
        this.rawUrl = rawUrl;
        this.ttNativeExpressAd = ttNativeExpressAd;
    }

    public String getImgSrc() {
        return imgSrc;
    }

    public String getRawUrl() {
        return rawUrl;
    }

    public String getTitle() {
        return title;
    }

    public TTNativeExpressAd getTtNativeExpressAd() {
        return ttNativeExpressAd;
    }

    public void setImgSrc(String imgSrc) {
        this.imgSrc = imgSrc;
    }

    public void setRawUrl(String rawUrl) {
        this.rawUrl = rawUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTtNativeExpressAd(TTNativeExpressAd ttNativeExpressAd) {
        this.ttNativeExpressAd = ttNativeExpressAd;
    }
}

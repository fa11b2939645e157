/*
 * Serializable item for a home page list. It carries a title, an article url, an array of image
 * urls, a raw url, a source string and a TTNativeExpressAd. Every field is set in the constructor
 * and can be replaced later through its setter.
 */
package com.brivanix.browser.bean;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.io.Serializable;

public class HomePageListBean implements Serializable {
    /**
     * A fixed serialVersionUID lets stored instances deserialize after recompiling, as long as the
     * fields stay the same.
     */
    private static final long serialVersionUID = -3836658895819502595L;
    private String title;
    private String artUrl;
    /**
     * The image url array is stored and returned by reference, so a caller editing the array edits
     * the one this bean holds.
     */
    private String[] imgUrl;
    private String rawurl;
    private String from;
    private TTNativeExpressAd mTTAd;

    public HomePageListBean(String title, String artUrl, String[] imgUrl, String rawurl, String from, TTNativeExpressAd mTTAd) {
        this.title = title;
        this.artUrl = artUrl;
        this.imgUrl = imgUrl;
        this.rawurl = rawurl;
        this.from = from;
        this.mTTAd = mTTAd;
    }

    public String getArtUrl() {
        return artUrl;
    }

    public String getFrom() {
        return from;
    }

    public String[] getImgUrl() {
        return imgUrl;
    }

    public String getRawurl() {
        return rawurl;
    }

    public String getTitle() {
        return title;
    }

    public TTNativeExpressAd getmTTAd() {
        return mTTAd;
    }

    public void setArtUrl(String artUrl) {
        this.artUrl = artUrl;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setImgUrl(String[] imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setRawurl(String rawurl) {
        this.rawurl = rawurl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setmTTAd(TTNativeExpressAd mTTAd) {
        this.mTTAd = mTTAd;
    }
}

/*
 * Carries a version string, summary and download URL as an immutable value: all three fields are
 * final, set once by the constructor without checks, and only readable afterwards.
 */
package com.brivanix.browser.bean;

public class VersionInfoBean {

    private final String version;
    private final String summary;
    private final String download_url;

    public VersionInfoBean(String version, String summary, String download_url) {
        this.version = version;
        this.summary = summary;
        this.download_url = download_url;
    }

    public String getDownload_url() {
        return download_url;
    }

    public String getSummary() {
        return summary;
    }

    public String getVersion() {
        return version;
    }
}

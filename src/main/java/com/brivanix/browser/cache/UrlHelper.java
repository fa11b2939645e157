package com.brivanix.browser.cache;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Tells typed text that names a host (e.g. example.com, www.example.com:8080/news or an IPv4
 * address) from search text, so the caller can load it with "http://" in front instead of
 * searching for it.
 */
public class UrlHelper {

    private static final Pattern DOMAIN = Pattern.compile(
            "^(([a-zA-Z0-9]([a-zA-Z0-9-]*[a-zA-Z0-9])?\\.)+[a-zA-Z]{2,}|\\d{1,3}(\\.\\d{1,3}){3})"
                    + "(:\\d{1,5})?([/?#]\\S*)?$");

    /**
     * 是否为不带协议的域名（可带端口和路径），空白或含空格的文本为搜索词
     */
    public static boolean isDomain(String text) {
        // Null or empty text is never a domain.
        return !TextUtils.isEmpty(text) && DOMAIN.matcher(text).matches();
    }

    /**
     * AdActivity: the "url" extra without a scheme is loaded with "http://" when it is a domain.
     */
    public static boolean isLikelyUrl(String text) {
        return isDomain(text);
    }
}

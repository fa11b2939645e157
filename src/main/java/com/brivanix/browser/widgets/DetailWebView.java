package com.brivanix.browser.widgets;

import android.content.Context;
import android.util.AttributeSet;

import com.brivanix.browser.base.BaseWebView;

/**
 * The detail page's WebView (R.id.webView); all settings come from BaseWebView.
 */
public class DetailWebView extends BaseWebView {
    /**
     * The one-argument constructor serves creation in code, the two-argument one layout inflation.
     */
    public DetailWebView(Context context) {
        super(context);
    }

    public DetailWebView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }
}

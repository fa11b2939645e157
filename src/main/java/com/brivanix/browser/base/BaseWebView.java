/*
 * WebView from the Tencent X5 SDK that runs the same initSettings from each of its three
 * constructors. It turns on JavaScript, DOM storage, app cache and zoom without on-screen
 * controls, fixes text zoom at 100 and sets UTF-8 as the default encoding. When the X5 extension
 * is available it also hides the vertical track and enables forced pinch zoom, content cache and
 * display-cutout support; otherwise it only writes a log line.
 */
package com.brivanix.browser.base;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import com.tencent.smtt.export.external.extension.interfaces.IX5WebViewExtension;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

public class BaseWebView extends WebView {
    public BaseWebView(Context context) {
        super(context);
        // Every constructor calls initSettings after super, once getSettings can return the
        // settings object.
        initSettings();
    }

    public BaseWebView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initSettings();
    }

    public BaseWebView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initSettings();
    }

    private void initSettings() {
        WebSettings settings = getSettings();
        settings.setUseWideViewPort(true);//将图片调整到适合webView的大小
        // Text zoom is fixed at 100 percent, so page text is drawn at the size the page itself
        // asks for.
        settings.setTextZoom(100);
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);
        settings.setDisplayZoomControls(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDomStorageEnabled(true);
        settings.setAppCacheEnabled(true);
        // Media will not start on its own; playback needs a user gesture.
        settings.setMediaPlaybackRequiresUserGesture(true);
        settings.setDefaultTextEncodingName("UTF-8");
        IX5WebViewExtension x5WebViewExtension = getX5WebViewExtension();
        // A null extension means the X5-only settings below cannot be applied, so they are skipped
        // and only this log line is written.
        if (x5WebViewExtension == null) Log.i("TAG", "onInitComponent: 未使用x5内核");
        if (x5WebViewExtension != null) {
            getX5WebViewExtension().setVerticalTrackDrawable(null);
            getSettingsExtension().setForcePinchScaleEnabled(true);//开先支持缩放
            getSettingsExtension().setContentCacheEnable(true);
            getSettingsExtension().setDisplayCutoutEnable(true);
        }
    }
}

/*
 * Opens the link passed in the "url" intent extra inside a WebView from com.tencent.smtt.sdk, with
 * back and refresh buttons and a progress bar. onCreate first builds the views and web clients in
 * initViews, then routes the launching intent through onNewIntent. Later intents delivered to a
 * running instance take the same path. The web client shows the progress bar when a page starts
 * and hides it when it finishes, and the chrome client feeds it the load percentage. The back key
 * steps through the page history before it closes the screen.
 */
package com.brivanix.browser.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.brivanix.browser.R;
import com.brivanix.browser.base.BaseActivity;
import com.brivanix.browser.cache.UrlHelper;
import com.tencent.smtt.sdk.URLUtil;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * @describe (广告页面，在 WebView 中打开传入的链接)
 */

public class AdActivity extends BaseActivity {
    /**
     * These are filled in only by initViews and are null before it runs.
     */
    ProgressBar progressBar;
    WebView webView;
    ImageView backButton;
    ImageView refreshButton;

    @Override
    public int getLayoutId() {
        return R.layout.activity_ad;
    }

    //初始化UI组件
    private void initViews() {
        progressBar = findViewById(R.id.progressBar);
        webView = findViewById(R.id.webView);
        backButton = findViewById(R.id.back);
        refreshButton = findViewById(R.id.refresh);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                webView.reload();
            }
        });

        WebViewClient webClient = new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);
            }

            // Returning false keeps every link inside this WebView instead of handing it to
            // another app; the URL is only logged.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.i("TAG", "AdshouldOverrideUrlLoading: url" + url);
                return false;
            }
        };

        webView.setWebViewClient(webClient);

        WebChromeClient chromeClient = new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // setProgress with an animate flag exists from API 24 (N); older versions fall
                // back to the plain setter.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    progressBar.setProgress(newProgress, true);
                } else {
                    progressBar.setProgress(newProgress);
                }
            }
        };

        webView.setWebChromeClient(chromeClient);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must come before onNewIntent, which calls loadUrl on webView and would fail
        // while it is still null.
        initViews();
        onNewIntent(getIntent());
        //添加转场动画
        Transition transition = TransitionInflater.from(this)
                .inflateTransition(R.transition.ad_activity_exit_transition);
        //设置进入和退出时的Transition
        getWindow().setEnterTransition(transition);
        getWindow().setExitTransition(transition);
        getWindow().setReturnTransition(transition);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so a later getIntent call returns the newest one, not the one
        // that first launched the screen.
        setIntent(intent);

        String url = intent.getStringExtra("url");
        boolean isRealUrl = URLUtil.isNetworkUrl(url);
        boolean isLikelyUrl = UrlHelper.isLikelyUrl(url);

        if (isRealUrl) {
            webView.loadUrl(url);
        } else {
            if (isLikelyUrl) {
                webView.loadUrl("http://" + url);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Goes back through the WebView's own history first and leaves the activity only when
        // there is no earlier page.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}

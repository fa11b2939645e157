/*
 * Shows one web page, passed in by Intent, inside an X5 WebView with its own title bar, progress
 * bar, back button and refresh button. onCreate sets up the settings and clients and installs a
 * download listener. It then loads the extra named url if it is http or https, and finally reads
 * ad-filter rules from preferences. Every resource request is checked against those rules by host
 * and gets an empty response on a match, while non-web links are handed to other apps. A download
 * shows a size dialog, stores its URL, disposition and MIME type in fields, and needs storage
 * permission before it is handed off.
 */
package com.brivanix.browser.ui;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.OnClick;

import com.brivanix.browser.R;
import com.brivanix.browser.base.BaseActivity;
import com.brivanix.browser.cache.BrowserUtils;
import com.brivanix.browser.cache.SharedPrefs;
import com.brivanix.browser.widgets.DownloadCompleteReceiver;
import com.tencent.smtt.export.external.extension.interfaces.IX5WebViewExtension;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.URLUtil;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.regex.Pattern;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

///////////////////////////////////////////////////////////////////////////
// 处理其他的页面转跳
///////////////////////////////////////////////////////////////////////////
public class OtherDetailActivity extends BaseActivity {

    @BindView(R.id.titleText)
    TextView titleText;
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    /**
     * Same object as this; used as the Context for dialogs and toasts built inside anonymous
     * listeners, where this would mean the listener.
     */
    private Activity activity;

    // 是否为夜间模式
    private boolean nightMode;

    /**
     * A host list in which entries are separated by whitespace. shouldInterceptRequest reads it on
     * every request, so a later reread applies to the requests that follow; the empty starting
     * value blocks nothing.
     */
    private String adFilterRules = "";

    /**
     * The delayed rule reread is posted here, and every pending callback is removed in onDestroy.
     */
    private final Handler handler = new Handler();

    /**
     * Filled in by onDownloadStart so that downLoad, which takes no arguments, can still reach
     * them when EasyPermissions calls it again after the permission prompt.
     */
    String downloadUrl;
    String contentDisposition;
    String mimeType;
    /**
     * Registered on the first permitted download and unregistered in onDestroy only if it was
     * created.
     */
    private DownloadCompleteReceiver receiver;

    @Override
    public int getLayoutId() {
        return R.layout.activity_other_detail;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // activity must be set before any dialog can open. Settings, clients and the download
        // listener are all attached before the first loadUrl, so the first page already goes
        // through them.
        activity = this;

        // 初始化WebView
        initWebView();

        // 设置下载监听
        setupDownloadListener();

        // 解析转跳url
        loadUrlFromIntent(getIntent());

        // 加载广告过滤规则
        loadAdFilter();
    }


    // 获取传递过来的url
    private void loadUrlFromIntent(Intent intent) {
        // isNetworkUrl accepts only http and https URLs, so a missing extra or any other scheme
        // leaves the WebView empty.
        String otherUrl = intent.getStringExtra("url");
        if (URLUtil.isNetworkUrl(otherUrl)) {
            webView.loadUrl(otherUrl);
        }
    }

    // 设置下载监听器
    private void setupDownloadListener() {
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(final String downloadUrl, String userAgent, String contentDisposition, final String mimeType, long length) {
                // The dialog shows the size as length / 1024 / 1024 with two decimals, so 5242880
                // bytes reads 5.00Mb. Nothing is downloaded unless the user taps the positive
                // button.
                Log.i("appLog", "onDownloadStart: " + downloadUrl);
                // The title bar shows the download URL until the next page title replaces it.
                titleText.setText(downloadUrl);

                OtherDetailActivity.this.downloadUrl = downloadUrl;
                OtherDetailActivity.this.contentDisposition = contentDisposition;
                OtherDetailActivity.this.mimeType = mimeType;

                // 提示需要下载的文件大小
                new AlertDialog.Builder(activity)
                        .setTitle("下载提示")
                        .setMessage(OtherDetailActivity.this.contentDisposition + "\n下载大小：" + String.format("%.2f", length / 1024f / 1024) + "Mb")
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setPositiveButton("下载", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Goes through downLoad rather than starting the transfer here, so
                                // the storage-permission check always runs first.
                                downLoad();
                                dialog.dismiss();
                            }
                        })
                        .create().show();
            }
        });
    }

    // 加载广告过滤规则
    private void loadAdFilter() {
        // Rules come from the adFilter preferences file under the key adFilterBody, with an empty
        // string when nothing is stored.
        final SharedPrefs prefs = SharedPrefs.open(this, "adFilter");
        adFilterRules = prefs.get("adFilterBody", "");

        if (TextUtils.isEmpty(adFilterRules)) {
            // 如果为空，延迟15秒再读取一次广告过滤规则
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Only one retry is made. If the rules are still empty after 15000 ms, nothing
                    // in this class rereads them and requests stay unfiltered.
                    adFilterRules = prefs.get("adFilterBody", "");
                }
            }, 15 * 1000);
        }
    }

    // 初始化一些配置
    private void initWebView() {
        // 开启WebSettings的属性
        WebSettings webSetting = webView.getSettings();
        webSetting.setUseWideViewPort(true);
        webSetting.setGeolocationEnabled(true);
        webSetting.setDatabaseEnabled(true);
        // Geolocation data is kept in an app-private directory named database, which getDir
        // creates if it is absent.
        webSetting.setGeolocationDatabasePath(getDir("database", MODE_PRIVATE).getPath());
        webSetting.setTextZoom(100);
        webSetting.setJavaScriptEnabled(true);
        webSetting.setSupportZoom(true);
        webSetting.setDisplayZoomControls(false);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setMediaPlaybackRequiresUserGesture(true);
        webSetting.setDefaultTextEncodingName("UTF-8");

        // 使用x5webview后，查找“IX5WebViewExtension”
        IX5WebViewExtension x5WebViewExtension = webView.getX5WebViewExtension();
        // A null extension means the X5 kernel is not in use and the page runs on the system
        // WebView, so the X5-only settings below are skipped.
        if (x5WebViewExtension == null) {
            Log.i("TAG", "onInitComponent: 未使用x5内核");
        }

        // 开启x5的属性
        if (x5WebViewExtension != null) {
            webView.getX5WebViewExtension().setVerticalTrackDrawable(null);

            webView.getSettingsExtension().setForcePinchScaleEnabled(true);
            webView.getSettingsExtension().setContentCacheEnable(true);
            webView.getSettingsExtension().setForcePinchScaleEnabled(true);
            webView.getSettingsExtension().setDisplayCutoutEnable(true);
            webView.getSettingsExtension().setDayOrNight(!nightMode);
        }

        // 设置WebView监听
        WebViewClient client = new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                // Hidden when a page finishes and shown again when one starts, so the bar is
                // visible only while loading; onProgressChanged fills it in between.
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                super.onPageStarted(webView, url, bitmap);
                progressBar.setVisibility(View.VISIBLE);
            }


            // 请求时的处理
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView webView, String normalRequest) {
                try {
                    // 检查是否为广告域名
                    URL url = new URL(normalRequest);
                    String domain = url.getHost();
                    if (domain.startsWith("www.")) {
                        domain = domain.substring(4);
                    }
                    Pattern p = Pattern.compile("\\s" + Pattern.quote(domain) + "\\s");

                    // One host is exempt and always passes through, even if it appears in the
                    // rules.
                    if (domain.equals("dm.gucheng.com")) {
                        // 放行gucheng
                        return super.shouldInterceptRequest(webView, normalRequest);

                    } else if (p.matcher(adFilterRules).find()) {
                        // 拦截该请求
                        return new WebResourceResponse(null, null, null);
                    }

                } catch (MalformedURLException e) {
                    // A request string that java.net.URL cannot parse, such as one with an unknown
                    // scheme, is logged and let through unfiltered.
                    e.printStackTrace();
                }

                // 响应请求
                return super.shouldInterceptRequest(webView, normalRequest);
            }


            // 页面跳转时的处理
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String normalRequest) {
                Log.i("AppLog", "shouldOverrideUrlLoading: normalRequest" + normalRequest);

                // 使webView加载新的网页
                boolean isNetUrl = URLUtil.isNetworkUrl(normalRequest);
                // Returning false lets the WebView load http and https links itself. Any other
                // scheme is offered to other apps as a browsable VIEW intent.
                if (isNetUrl) {
                    return false;
                }

                // 请求第三方app处理该请求
                try {
                    // If no app handles the link, startActivity throws and the exception is only
                    // logged. The method still returns true, so the WebView never tries to load
                    // such a link itself.
                    Intent intent;
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(normalRequest));
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return true;
            }
        };
        webView.setWebViewClient(client);

        // 注册一个webchromeclient对象
        WebChromeClient chromeClient = new WebChromeClient() {
            // 开启网页使用地理位置
            @Override
            public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissionsCallback callback) {
                Log.i("appLog", "onGeolocationPermissionsShowPrompt: " + origin);
                // The dialog cannot be cancelled, so callback is always answered with allow or
                // deny. The last argument false means the choice is not retained, and the origin
                // is asked again next time.
                new AlertDialog.Builder(activity)
                        .setTitle("位置权限")
                        .setMessage(origin + " 请求获取您的位置信息")
                        .setCancelable(false)
                        .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                callback.invoke(origin, false, false);
                                dialog.dismiss();
                            }
                        })
                        .setPositiveButton("允许", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                callback.invoke(origin, true, false);
                                dialog.dismiss();
                            }
                        })
                        .create().show();
            }

            // 设置加载进度
            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                super.onProgressChanged(webView, newProgress);
                // The generated binding's unbind sets these view fields to null, so callbacks that
                // arrive after that skip the update.
                if (progressBar != null) {
                    progressBar.setProgress(newProgress);
                }
            }

            // 设置当前页面标题
            @Override
            public void onReceivedTitle(WebView webView, String title) {
                if (titleText != null) {
                    titleText.setText(title);
                }
            }

        };
        webView.setWebChromeClient(chromeClient);
    }


    // 下载文件
    @AfterPermissionGranted(110)
    public void downLoad() {
        // 判断权限
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // If WRITE_EXTERNAL_STORAGE is already granted, the download starts now. Otherwise a
        // request with code 110 is made, and once it is granted, @AfterPermissionGranted(110)
        // makes EasyPermissions call this method again, which then takes this branch with the
        // stored fields.
        boolean hasPermission = EasyPermissions.hasPermissions(activity, perms);

        if (hasPermission) {
            Toast.makeText(activity, "当前正在下载中...", Toast.LENGTH_SHORT).show();
            // The transfer itself is done by BrowserUtils.downloadBySystem using the URL,
            // disposition and MIME type stored by onDownloadStart.
            BrowserUtils.downloadBySystem(activity, downloadUrl, contentDisposition, mimeType);

            // 注册下载完成的广播接收器: one for all downloads, unregistered in onDestroy.
            if (receiver == null) {
                // The null check keeps a second download from registering a second receiver, which
                // onDestroy would never unregister.
                receiver = new DownloadCompleteReceiver();
                IntentFilter filter = new IntentFilter();
                filter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
                activity.registerReceiver(receiver, filter);
            }

        } else {
            // 请求权限
            EasyPermissions.requestPermissions(this, "需要同意权限才能使用下载功能哦！", 110, perms);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result to EasyPermissions is what triggers the
        // @AfterPermissionGranted(110) call back into downLoad.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onBackPressed() {
        // System back walks the page history first and leaves only when there is none. The
        // on-screen back button in onClickListener finishes at once instead.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    // 获取焦点时
    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPause, so page timers and the WebView stop while the activity is in the
        // background and start again when it returns.
        webView.resumeTimers();
        webView.onResume();
    }

    // 失去焦点时
    @Override
    protected void onPause() {
        super.onPause();
        webView.pauseTimers();
        webView.onPause();
    }

    // 销毁时释放资源
    @Override
    protected void onDestroy() {
        // The pending rule reread is dropped first so it cannot run after destroy. The receiver is
        // unregistered only if downLoad registered it, and the WebView is destroyed and cleared
        // before super.onDestroy.
        handler.removeCallbacksAndMessages(null);
        if (receiver != null) unregisterReceiver(receiver);
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    // 绑定点击监听事件
    @OnClick({R.id.back, R.id.refresh})
    public void onClickListener(View view) {
        // back finishes the activity whatever the page history is; refresh reloads the current
        // page.
        switch (view.getId()) {
            case R.id.back:
                // 返回键监听
                finish();
                break;
            case R.id.refresh:
                // 刷新键监听
                webView.reload();
                break;
        }
    }
}

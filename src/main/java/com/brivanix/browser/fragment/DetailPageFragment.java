/*
 * Shows one web page in an embedded browser view under a title bar that slides away as the user
 * drags the page, and reports load state to the rest of the app over EventBus. onViewCreated
 * configures the view, applies saved settings, installs the download listener and drag handler,
 * and reads ad-filter rules; setRequestUrl then turns user input into a URL and loads it. The web
 * view client drives the title, progress bar and refresh icon, whose drawable level decides
 * whether a tap reloads or stops. Requests to hosts listed in the rules get an empty response, and
 * downloads pass through a confirm dialog and a storage-permission check.
 */
package com.brivanix.browser.fragment;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.brivanix.browser.R;
import com.brivanix.browser.base.BaseFragment;
import com.brivanix.browser.cache.BrowserUtils;
import com.brivanix.browser.cache.DatabaseHelper;
import com.brivanix.browser.cache.SharedPrefs;
import com.brivanix.browser.cache.UrlHelper;
import com.brivanix.browser.state.PageLoadingChange;
import com.brivanix.browser.state.PageLoadFinished;
import com.brivanix.browser.state.SearchTextRequest;
import com.brivanix.browser.state.PageLoadStarted;
import com.brivanix.browser.widgets.DetailWebView;
import com.brivanix.browser.widgets.DownloadCompleteReceiver;
import com.tencent.smtt.export.external.extension.interfaces.IX5WebViewExtension;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.URLUtil;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.greenrobot.eventbus.EventBus;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements the EasyPermissions callbacks so that a granted storage request can re-run downLoad
 * through its request code 110 annotation.
 */
public class DetailPageFragment extends BaseFragment implements EasyPermissions.PermissionCallbacks {
    private Context context;
    @BindView(R.id.webView)
    public DetailWebView webView;
    @BindView(R.id.siteTitle)
    TextView siteTitle;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.refresh)
    ImageView refresh;
    @BindView(R.id.detailPageTitleBar)
    LinearLayout detailPageTitleBar;
    /**
     * Page used before any setRequestUrl call; formatUrl overwrites it with the normalized address
     * that is then loaded.
     */
    private String currentUrl = "https://www.baidu.com";
    /**
     * stateIdle and stateLoading are compile-time constants, so they can serve both as the refresh
     * icon's drawable level and as case labels in the click handler.
     */
    private final int stateIdle = 0;
    private final int stateLoading = 1;
    /**
     * contentDisposition, mimeType and downloadUrl are filled by onDownloadStart and read later by
     * downLoad, possibly after a permission round trip, so they always describe the most recently
     * offered download.
     */
    private String contentDisposition;
    private String mimeType;
    private String downloadUrl;
    private DownloadCompleteReceiver receiver;
    /**
     * Set true before each setRequestUrl load so the first history update of that load clears the
     * back stack; it is then false so later navigation builds history normally.
     */
    private boolean needClearHistory = true;
    private int dayColor;
    private int nightColor;
    @BindView(R.id.detailPageLayout)
    LinearLayout detailPageLayout;
    /**
     * Stays 0 until the layout listener in onHiddenChanged measures the bar; while 0, both drag
     * clamps hold topMargin at 0, so the bar cannot move.
     */
    private int titleBarHeight = 0;
    /**
     * Whitespace-separated host entries read from the "adFilter" prefs; while empty, no request
     * matches and nothing is blocked.
     */
    private String adFilterRules = "";
    /**
     * Carries the single delayed retry of loadAdFilter; onDestroy removes it if it is still
     * pending.
     */
    private final Handler handler = new Handler();
    private boolean adFilterEnabled=true;

    /**
     * Reads saved options from "setting_file" and pushes them into the web view settings. Password
     * and form flags are stored as strings and compared with "true", while forceZoom and adFilter
     * are booleans. The user-agent default must equal a label handled by setBrowserUserAgent.
     */
    private  void loadSettings(){
        final SharedPrefs prefs = SharedPrefs.open(context, "setting_file");
        setForceZoom(prefs.get("forceZoom", true));
        setBrowserUserAgent(prefs.get("userAgent", "手机版"));
        setRememberPassword(prefs.get("rememberPwd", "true").equals("true"));
        setRememberFormData(prefs.get("rememberForm", "true").equals("true"));
        adFilterEnabled= prefs.get("adFilter",true);
    }

    /*为WebView添加下载监听*/
    private  void initDownloadListener(){
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(final String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Log.i("appLog", "onDownloadStart: " + url);
                siteTitle.setText(url);
                downloadUrl = url;
                DetailPageFragment.this.contentDisposition = contentDisposition;
                DetailPageFragment.this.mimeType = mimetype;
                new androidx.appcompat.app.AlertDialog.Builder(getContext())
                        .setTitle("下载提示")
                        .setMessage(DetailPageFragment.this.contentDisposition + "\n下载大小：" + String.format("%.2f", contentLength / 1024f / 1024) + "Mb")
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setPositiveButton("下载", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // downLoad checks the storage permission first; if it is missing,
                                // the request is made and the annotation on downLoad calls it
                                // again once granted.
                                downLoad();
                                dialog.dismiss();
                            }
                        }).create().show();
            }
        });
    }

    private void formatUrl(String currentUrl) {
        boolean isDomainUrl = UrlHelper.isDomain(currentUrl);
        boolean isNetworkUrl = URLUtil.isNetworkUrl(currentUrl);
        Log.i("TAG", "formatUrl: " + isNetworkUrl);
        if (!isNetworkUrl) {
            currentUrl = isDomainUrl ?
                    "http://" + currentUrl : "https://www.baidu.com/s?wd=" + Uri.encode(currentUrl);
        }
        this.currentUrl = currentUrl;
    }

    /**
     * Reads the rules with the activity as context; if they are still empty, it re-reads the same
     * prefs once after 15000 ms and never again, so rules written later than that stay unseen
     * until the fragment is rebuilt.
     */
    private void loadAdFilter(){
        final SharedPrefs prefs = SharedPrefs.open(getActivity(),"adFilter");
        adFilterRules = prefs.get("adFilterBody","");
        if (TextUtils.isEmpty(adFilterRules)){
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    adFilterRules = prefs.get("adFilterBody","");
                }
            },15000);
        }
    }


    /**
     * Raw Y of the previous touch event; it is reset on every down and after every move, so each
     * move computes only the delta since the last event.
     */
    private float lastTouchY;

    @SuppressLint("ClickableViewAccessibility")
    private void initTitleBarDrag() {
        // The same params object is mutated in place by every event and re-applied with
        // setLayoutParams to relayout the bar.
        final ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) detailPageTitleBar.getLayoutParams();
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        lastTouchY = motionEvent.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // dis is positive when the finger moves up; the bar then hides by half the
                        // distance, so a 40 px upward move lowers topMargin by 20, clamped at
                        // -titleBarHeight.
                        int dis = (int) (lastTouchY - motionEvent.getRawY());
                        if (dis > 0) {
                            // Already fully hidden, so there is nothing to relayout.
                            if (params.topMargin == -titleBarHeight) {
                                break;
                            }
                            params.topMargin -= dis / 2;
                            if (params.topMargin <= -titleBarHeight) {
                                params.topMargin = -titleBarHeight;
                            }
                        }
                        // A downward move reveals the bar by half the distance, clamped at 0 where
                        // it is fully shown.
                        if (dis < 0) {
                            if (params.topMargin == 0) {
                                break;
                            }
                            params.topMargin += (Math.abs(dis) / 2);
                            if (params.topMargin >= 0) {
                                params.topMargin = 0;
                            }
                        }
                        Log.i("TAG", "onTouch: topMargin" + params.topMargin + "measuredHeight" + titleBarHeight);
                        detailPageTitleBar.setLayoutParams(params);
                        lastTouchY = motionEvent.getRawY();
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // On release the bar snaps to whichever end is nearer. With a height of
                        // 120, a topMargin of -50 is within half the height and animates open,
                        // while -80 animates closed; fully shown or fully hidden positions are
                        // left alone.
                        if (params.topMargin >= -Math.abs(titleBarHeight) / 2 && params.topMargin != 0) {
                            showTitleBar();
                        } else if (params.topMargin < -(titleBarHeight) / 2 && params.topMargin != -titleBarHeight) {
                            hideTitleBar();
                        }
                        break;
                    default:
                        break;
                }
                // Returning false lets the web view still receive the touch and scroll the page.
                return false;
            }
        });
    }

    /**
     * Animates topMargin from its current value to 0 over 200 ms, re-applying the layout params on
     * each frame.
     */
    private void showTitleBar() {
        final ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) detailPageTitleBar.getLayoutParams();
        ValueAnimator animator = ValueAnimator.ofInt(params.topMargin, 0);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                params.topMargin = (int) valueAnimator.getAnimatedValue();
                detailPageTitleBar.setLayoutParams(params);
            }
        });

        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });
        animator.start();
    }

    /**
     * Mirror of showTitleBar, animating topMargin down to -titleBarHeight so the bar ends fully
     * hidden.
     */
    private void hideTitleBar() {
        final ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) detailPageTitleBar.getLayoutParams();
        ValueAnimator animator = ValueAnimator.ofInt(params.topMargin, -titleBarHeight);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                params.topMargin = (int) valueAnimator.getAnimatedValue();
                detailPageTitleBar.setLayoutParams(params);
            }
        });
        animator.start();
    }

    /**
     * Puts the index into the argument bundle under "index" before returning the new fragment.
     */
    public static DetailPageFragment newInstance(int index) {
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        DetailPageFragment detailPageFragment = new DetailPageFragment();
        detailPageFragment.setArguments(bundle);
        return detailPageFragment;
    }

    /**
     * Keeps the on-screen zoom buttons hidden while pinch zoom stays enabled through
     * setSupportZoom and setForceZoom.
     */
    private final boolean displayZoomControls = false;

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        WebSettings settings = webView.getSettings();
        settings.setUseWideViewPort(true);
        settings.setGeolocationEnabled(true);
        settings.setDatabaseEnabled(true);
        // Geolocation permissions are stored under the app-private "database" directory.
        settings.setGeolocationDatabasePath(context.getDir("database", Context.MODE_PRIVATE).getPath());
        // Pins the text scale at 100 percent.
        settings.setTextZoom(100);
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);
        settings.setDisplayZoomControls(displayZoomControls);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDomStorageEnabled(true);
        settings.setMediaPlaybackRequiresUserGesture(true);
        settings.setDefaultTextEncodingName("UTF-8");
        IX5WebViewExtension iX5WebViewExtension = webView.getX5WebViewExtension();
        // A null extension means the X5 engine is not in use; this is only logged, and the guarded
        // block below is skipped.
        if (iX5WebViewExtension == null) {
            Log.i("TAG", "onInitComponent: 未使用x5内核");
        }
        if (iX5WebViewExtension != null) {
            webView.getSettingsExtension().setContentCacheEnable(true);
            webView.getX5WebViewExtension().setVerticalTrackDrawable(null);
            webView.getSettingsExtension().setDisplayCutoutEnable(true);
        }
        WebViewClient webViewClient = new WebViewClient() {
            @Override
            public void doUpdateVisitedHistory(WebView webView, String url, boolean isReload) {
                super.doUpdateVisitedHistory(webView, url, isReload);
                if (needClearHistory) {
                    needClearHistory = false;
                    webView.clearHistory();
                }
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                progressBar.setVisibility(View.GONE);
                refresh.setImageResource(R.mipmap.refresh);
                refresh.setImageLevel(stateIdle);
                EventBus.getDefault().post(new PageLoadFinished());
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                super.onPageStarted(webView, url, bitmap);
                if (TextUtils.isEmpty(webView.getTitle())) {
                    siteTitle.setText("网页加载中...");
                } else {
                    siteTitle.setText(webView.getTitle());
                }
                progressBar.setVisibility(View.VISIBLE);
                refresh.setImageResource(R.mipmap.cancel);
                refresh.setImageLevel(stateLoading);
                EventBus.getDefault().post(new PageLoadStarted());
            }

            @Override
            public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
                super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
                if (!TextUtils.isEmpty(webView.getTitle())) {
                    siteTitle.setText(webView.getTitle());
                } else if (!TextUtils.isEmpty(webView.getUrl())) {
                    siteTitle.setText(webView.getUrl());
                } else {
                    siteTitle.setText("无法打开网页");
                }
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {

                try {
                    String host = new URL(url).getHost();
                    if (host.startsWith("www.")) {
                        host = host.substring(4);
                    }
                    // One fixed host is always passed through, even when filtering is on.
                    if (host.equals("dm.gucheng.com")){
                        return super.shouldInterceptRequest(view,url);
                    }
                    if (!adFilterEnabled){
                        return  super.shouldInterceptRequest(view,url);
                    }
                    // The host is wrapped in whitespace so only a whole rule entry matches, not a
                    // substring of a longer host; the rules text must separate entries by
                    // whitespace and start and end with it, or the first and last entries never
                    // match. The host is quoted, so its dots match only dots.
                    Matcher matcher = Pattern.compile("\\s" + Pattern.quote(host) + "\\s").matcher(adFilterRules);
                    if (matcher.find()) {
                        // A response with null MIME type, encoding and body gives the page nothing
                        // in place of the resource.
                        return new WebResourceResponse(null,null,null);
                    }
                }catch (MalformedURLException e){
                    e.printStackTrace();
                }
                return super.shouldInterceptRequest(view,url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                Log.i("AppLog", "shouldOverrideUrlLoading: normalRequest" + url);
                if (URLUtil.isNetworkUrl(url)) {
                    return false;
                }
                if (URLUtil.isContentUrl(url)) {
                    try {
                        Log.i("TAG", "shouldOverrideUrlLoading: " + Uri.parse(url));
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return true;
            }
        };

        WebChromeClient webChromeClient = new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                super.onProgressChanged(webView, newProgress);
                Log.i("TAG", "onProgressChanged:  newProgress:" + newProgress);
                if (progressBar != null) {
                    progressBar.setProgress(newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView webView, String title) {
                Log.i("TAG", "onReceivedTitle:" +
                        "title: " + title + "url:" + webView.getUrl());
                if (!TextUtils.isEmpty(title) && DetailPageFragment.this.webView != null&&!DetailPageFragment.this.webView.getUrl().equals("about:blank")) {
                    DatabaseHelper.getDatabase(getContext());
                    DatabaseHelper.addHistory(title, DetailPageFragment.this.webView.getUrl()).execute();
                    siteTitle.setText(title);
                } else if (URLUtil.isNetworkUrl(webView.getUrl())) {
                    DatabaseHelper.getDatabase(getContext());
                    DatabaseHelper.addHistory(webView.getUrl(), webView.getUrl()).execute();
                    siteTitle.setText(DetailPageFragment.this.webView.getUrl());
                }

            }
        };
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(webChromeClient);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_detail;
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        Log.i("TAG", "onPermissionsGranted:Fragment " + requestCode + perms);
    }


    //加载的链接
    public void setRequestUrl(String url) {
        // Forces the title bar fully visible before a new load, normalizes the input, and re-arms
        // needClearHistory so the new page starts a fresh back stack.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) detailPageTitleBar.getLayoutParams();
        if (params.topMargin < 0) {
            params.topMargin = 0;
        }
        detailPageTitleBar.setLayoutParams(params);
        formatUrl(url);
        Log.i("TAG", "setRequestUrl: " + url);
        needClearHistory = true;
        webView.loadUrl(currentUrl);
    }

    /**
     * Takes effect on the next intercepted request; the value is not saved here, and loadSettings
     * reloads the saved one.
     */
    public void setAdFilterEnabled(boolean enabled){
        adFilterEnabled = enabled;
    }


    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        Log.i("TAG", "onPermissionsDenied: Fragment" + requestCode + perms);
    }

    //设置浏览器UA
    public void setBrowserUserAgent(String type) {
        Log.i("appLog", "setBrowserUA: " + type + "currentAgent:" + webView.getSettings().getUserAgentString());
        String[] userAgents = new String[]{
                "Mozilla/5.0 (Linux; Android 8.1.0;zh-cn;Build/OPM1.171019.026; wv) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/77.0.3865.120 MQQBrowser/6.2 TBS/045409 Mobile Safari/537.36",
                //桌面版
                "Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/78.0.3904.108 Safari/537.36",
                //iPhone
                "Mozilla/5.0 (iPhone; CPU iPhone OS 12_1_4 like Mac OS X) AppleWebKit/605.1.15 (KHTML, like Gecko) Version/12.0 Mobile/15E148 Safari/604.1"
        };
        switch (type) {
            case "手机版":
                webView.getSettings().setUserAgentString(userAgents[0]);
                break;
            case "桌面版":
                webView.getSettings().setUserAgentString(userAgents[1]);
                break;
            case "iPhone版":
                webView.getSettings().setUserAgentString(userAgents[2]);
                break;
            default:
                break;
        }
    }

    //强制缩放
    public void setForceZoom(boolean enable) {
        // Forced pinch scaling exists only on the extension, while built-in zoom controls are
        // always set.
        if (webView.getX5WebViewExtension() != null) {
            webView.getSettingsExtension().setForcePinchScaleEnabled(enable);
        }
        webView.getSettings().setBuiltInZoomControls(enable);
        Log.i("appLog", "forceZoom: " + enable);
    }

    //是否记住密码
    public void setRememberPassword(boolean enable) {
        webView.getSettings().setSavePassword(enable);
    }

    //是否记住表单数据
    public void setRememberFormData(boolean enable) {
        webView.getSettings().setSaveFormData(enable);
    }


    /**
     * Fragments need a public no-argument constructor so the system can recreate them.
     */
    public DetailPageFragment() {
    }

    @OnClick({R.id.refresh, R.id.siteTitle})
    public void detailPageTitleBar(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.siteTitle:
                EventBus.getDefault().post(new SearchTextRequest(webView.getUrl()));
                break;
            case R.id.refresh:
                int level = refresh.getDrawable().getLevel();
                switch (level) {
                    case stateIdle:
                        webView.reload();
                        EventBus.getDefault().post(new PageLoadingChange(true));
                        break;
                    case stateLoading:
                        webView.stopLoading();
                        EventBus.getDefault().post(new PageLoadingChange(false));
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    @AfterPermissionGranted(110)
    public void downLoad() {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(getContext(), perms)) {
            Toast.makeText(getContext(), "当前正在下载中...", Toast.LENGTH_SHORT).show();
            // Uses the fields from the most recent onDownloadStart.
            BrowserUtils.downloadBySystem(getActivity(), downloadUrl, contentDisposition, mimeType);
            // One receiver for all downloads of this page, unregistered in onDestroy.
            if (receiver == null) {
                receiver = new DownloadCompleteReceiver();
                IntentFilter filter = new IntentFilter();
                filter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
                getActivity().registerReceiver(receiver, filter);
            }
        } else {
            EasyPermissions.requestPermissions(this, "需要同意权限才能使用下载功能哦！", 110, perms);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        if (receiver != null) getActivity().unregisterReceiver(receiver);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            detailPageTitleBar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    Log.i("measuredHeight", "onGlobalLayout: ");
                    titleBarHeight = detailPageTitleBar.getHeight();
                    detailPageTitleBar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
            EventBus.getDefault().post("showDetailPage");

        } else {
            EventBus.getDefault().post("hideDetailPage");
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            webView.pauseTimers();
            webView.onPause();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, DetailPageFragment.this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.resumeTimers();
            webView.onResume();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getArguments();
        nightColor = getActivity().getResources().getColor(R.color.appNightMode);
        dayColor = getActivity().getResources().getColor(R.color.appDayMode);

        initWebView();
        loadSettings();
        initDownloadListener();
        initTitleBarDrag();
        loadAdFilter();

    }

}

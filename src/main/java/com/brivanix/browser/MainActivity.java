/*
 * Runs the browser's single main screen. At start-up it shows either a consent fragment or a
 * splash ad, and then, after that path or a 3-second timer, calls showMainPage, which checks for
 * an update and opens any push link carried by the launch intent. Browsing is split into at most
 * 10 windows kept in two parallel lists indexed by currentWindow: detailFragmentList holds each
 * window's DetailPageFragment, and windows holds null or, once the window list has been opened,
 * that same fragment if it was showing. Child fragments and other screens reach the activity
 * through EventBus events, which the @Subscribe methods handle on the main thread by showing or
 * hiding fragments. Updating runs checkVersion, showUpdateDialog, requestPermission and
 * downloadApk in that order, and the package is installed only when isSignedLikeThisApp accepts
 * it.
 */
package com.brivanix.browser;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.PersistableBundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.brivanix.browser.state.WindowSelected;
import com.brivanix.browser.state.SettingsPageRequest;
import com.brivanix.browser.state.HomeSlideChange;
import com.brivanix.browser.state.AddWindowRequest;
import com.brivanix.browser.state.PageLoadFinished;
import com.brivanix.browser.state.MenuVisibility;
import com.brivanix.browser.state.SearchPageRequest;
import com.brivanix.browser.state.MultiWindowVisibility;
import com.brivanix.browser.state.NightModeChange;
import com.brivanix.browser.state.RecordsPageRequest;
import com.brivanix.browser.state.RefreshRequest;
import com.brivanix.browser.state.WindowRemoved;
import com.brivanix.browser.state.DetailPageRequest;
import com.brivanix.browser.state.HotSearchList;
import com.brivanix.browser.state.SearchTextRequest;
import com.brivanix.browser.state.AdFilterChange;
import com.brivanix.browser.state.OpenLinkRequest;
import com.brivanix.browser.state.AddBookmarkRequest;
import com.brivanix.browser.state.CopyUrlRequest;
import com.brivanix.browser.state.DetailPageVisibility;
import com.brivanix.browser.state.PageLoadingChange;
import com.brivanix.browser.state.PageLoadStarted;
import com.brivanix.browser.state.GrantChoice;
import com.brivanix.browser.bean.VersionInfoBean;
import com.brivanix.browser.cache.BrowserUtils;
import com.brivanix.browser.cache.BundleParser;
import com.brivanix.browser.cache.DatabaseHelper;
import com.brivanix.browser.cache.DensityUtils;
import com.brivanix.browser.cache.SharedPrefs;
import com.brivanix.browser.cache.StatusBarUtil;
import com.brivanix.browser.channel.HomePageChannelFragment;
import com.brivanix.browser.fragment.AdSplashFragment;
import com.brivanix.browser.fragment.BrowserMenuFragment;
import com.brivanix.browser.fragment.DetailPageFragment;
import com.brivanix.browser.fragment.GrantFragment;
import com.brivanix.browser.fragment.HomeFragment;
import com.brivanix.browser.fragment.MultiWindowFragment;
import com.brivanix.browser.fragment.SearchPageFragment;
import com.brivanix.browser.ui.CollectionAndHistoryActivity;
import com.brivanix.browser.ui.NewsDetailActivity;
import com.brivanix.browser.ui.SettingActivity;
import com.brivanix.browser.widgets.DetailWebView;
import com.brivanix.browser.widgets.DownloadProgressDialog;
import com.brivanix.browser.widgets.UpdateDialog;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.mob.pushsdk.k;
import com.tencent.smtt.sdk.WebView;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements EasyPermissions.PermissionCallbacks so that onRequestPermissionsResult can forward
 * results to EasyPermissions, which then calls onPermissionsGranted or onPermissionsDenied.
 */
public class MainActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks {

    @BindView(R.id.multiWindowImg)
    ImageView multiWindowImg;
    @BindView(R.id.nextIcon)
    ImageView nextIcon;
    @BindView(R.id.backIcon)
    ImageView backIcon;
    @BindColor(R.color.appNightMode)
    int appNightMode;
    @BindView(R.id.backPageHistory)
    LinearLayout backPageHistory;
    @BindView(R.id.nextPageHistory)
    LinearLayout nextPageHistory;


    private AdSplashFragment adSplashFragment;
    private MultiWindowFragment multiWindowFragment;
    private GrantFragment grantFragment;
    private HomeFragment homeFragment;
    // Set by checkFirstLaunch, which a re-created activity skips: it then stays false.
    private Boolean isFirstLaunch = false;
    private FragmentManager fragmentManager;
    private TextView nightModeMask;

    /**
     * True once the user has agreed, on this launch or on an earlier one. The splash timer, the ad
     * callbacks and the grant handler call showMainPage only while it is true.
     */
    private boolean isGranted;
    private HomePageChannelFragment homePageFragment;
    /**
     * Index i in detailFragmentList and in windows refers to the same window, so every add or
     * remove must touch both lists. windows holds null for a window on the home page, or that
     * window's DetailPageFragment as recorded by multiWindowListener. currentWindow must stay a
     * valid index into both lists.
     */
    private List<DetailPageFragment> detailFragmentList;

    private SearchPageFragment searchPageFragment;
    private BrowserMenuFragment browserMenuFragment;

    //窗口集合
    private List<Fragment> windows = new ArrayList<>(10);
    // 当前选择的窗口
    private int currentWindow = 0;
    /**
     * Set by the 3-second timer in initHomePage. Callbacks that finish after the timer use it to
     * call showMainPage themselves.
     */
    private boolean isSplashTimeOver;
    /**
     * True when the splash ad failed or timed out, false once an ad loaded. The timer reads it to
     * decide whether it must open the main page.
     */
    private boolean isLoadSplashAdError;

    private final int homePageIndex = 0;
    private final int detailPageIndex = 2;
    /**
     * Filled by checkVersion from the server reply; showUpdateDialog reads its summary and
     * downloadApk its download URL.
     */
    private VersionInfoBean versionInfo;
    private DownloadProgressDialog downloadDialog;
    private UpdateDialog updateDialog;
    private AlertDialog permissionDialog;
    /**
     * Same object as this, assigned first in onCreate so that anonymous callbacks can pass the
     * activity to helper methods.
     */
    private Activity activity;
    private boolean isDetailPage;

    //处理初始化布局
    private void initMainContainer(Bundle savedInstanceState) {
        // On re-creation the FragmentManager restores the fragments it already had, so adding them
        // again would stack duplicates in the container.
        if (savedInstanceState != null) return;
        homeFragment = HomeFragment.newInstance();
        // The home fragment goes in first, so a grant fragment that checkFirstLaunch adds to the
        // same container is drawn above it.
        fragmentManager.beginTransaction().add(R.id.mainContainer, homeFragment).commit();
        checkFirstLaunch();
    }

    //接收厂商推送后传递的数据
    private void openPushUrl(String appPushUrl) {
        // Hides every window's detail page in one transaction, then shows only the current
        // window's page with the pushed URL. This needs detailFragmentList to be built already.
        hideDetailPages();
        detailFragmentList.get(currentWindow).setRequestUrl(appPushUrl);
        fragmentManager.beginTransaction().show(detailFragmentList.get(currentWindow)).commit();
    }

    //下载安装包
    private void downloadApk(final String dirName, final String fileName) {
        // Tagging with this lets the cancel button stop the transfer through
        // cancelTag(MainActivity.this), since both refer to the same activity object.
        OkGo.<File>get(versionInfo.getDownload_url())
                .tag(this)
                .execute(new FileCallback(dirName, fileName) {
            @Override
            public void downloadProgress(Progress progress) {
                super.downloadProgress(progress);
                long totalSize = progress.totalSize;
                long currentSize = progress.currentSize;
                Log.i("appLog", "downloadProgress:currentSize: " + currentSize + " totalSize: " + totalSize);
                // Locale.US keeps the decimal point that Double.valueOf reads; an unknown or zero
                // total counts as 0 %.
                DecimalFormat decimalFormat = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
                // Example: 512 of 2048 bytes gives 25.0, formatted as "25.00". A totalSize of 0 or
                // below, which means unknown, yields "0.00" instead of dividing by zero.
                String format = decimalFormat.format(totalSize > 0 ? (float) currentSize / totalSize * 100 : 0);
                // Parsing the formatted text and truncating it turns "25.00" into 25 and "99.99"
                // into 99, so the bar only shows 100 when the whole file has arrived.
                int percent = Double.valueOf(format).intValue();
                Log.i("appLog", "calc: " + percent);
                //更新下载进度对话框
                downloadDialog.updateProgress(percent);
                downloadDialog.updateProgressText(String.valueOf(percent));
            }

            @Override
            public void onSuccess(Response<File> response) {
                downloadDialog.dismiss();
                // Builds the same path that was handed to FileCallback, so this is the file that
                // has just been written.
                File apkFile = new File(dirName, fileName);
                // A package whose name or signatures differ from this app's is deleted before any
                // install is started.
                if (!isSignedLikeThisApp(apkFile)) {
                    apkFile.delete();
                    Toast.makeText(MainActivity.this, "安装包校验失败！", Toast.LENGTH_SHORT).show();
                    return;
                }
                //安装APK
                BrowserUtils.installApk(activity, apkFile);
            }

            @Override
            public void onStart(Request<File, ? extends Request> request) {
                super.onStart(request);
                // The update dialog closes once the transfer starts, and a fresh progress dialog
                // replaces it on each download.
                updateDialog.dismiss();
                // Cancelling stops every request tagged with this activity and resets the bar to
                // 0. The dialog itself is left to DownloadProgressDialog.
                downloadDialog = new DownloadProgressDialog(new DownloadProgressDialog.DownloadCancelListener() {
                    @Override
                    public void onDownloadCancel() {
                        //停止下载
                        OkGo.getInstance().cancelTag(MainActivity.this);
                        //重置进度条
                        downloadDialog.updateProgress(0);
                        downloadDialog.updateProgressText("0");
                    }
                });
                downloadDialog.show(getSupportFragmentManager(), "downloadDialog");
            }

            @Override
            public void onError(Response<File> response) {
                super.onError(response);
                // Failure closes the progress dialog. The update dialog was already dismissed in
                // onStart, so the user has to reopen the update flow to retry.
                downloadDialog.dismiss();
                Toast.makeText(MainActivity.this, "请求下载失败！", Toast.LENGTH_SHORT).show();
            }
        });
    }

    //校验安装包与当前应用的包名和签名一致
    private boolean isSignedLikeThisApp(File apkFile) {
        PackageManager pm = getPackageManager();
        try {
            // getPackageArchiveInfo reads the downloaded file without installing it and returns
            // null when it cannot parse it. The second call reads the installed copy of this app.
            PackageInfo archive = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            // An archive that cannot be read or carries no signatures is rejected, as is an
            // installed package that reports none.
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || installed.signatures == null) return false;
            // Both the package name and the full signature arrays must match. Arrays.equals
            // compares the arrays element by element in order, so a different signer or an extra
            // signature fails the check.
            return getPackageName().equals(archive.packageName)
                    && Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    //设置底部导航栏的状态
    private void setNavigationEnabled(boolean isEnabled) {
        // Tag 0 on nextIcon means forward mode and 2 means stop-loading mode. detailBottomNav
        // casts this tag to int, and onCreate calls this method so the tag exists before any
        // click.
        nextIcon.setTag(R.id.nextIcon, 0);
        // Passing true makes both history rows unclickable and dims the back icon to 30 %. Passing
        // false makes them clickable again at full opacity. showOrHidePage passes false for
        // "showDetailPage" and true for "hideDetailPage".
        if (isEnabled) {
            backPageHistory.setClickable(false);
            backPageHistory.setFocusable(false);
            nextPageHistory.setClickable(false);
            nextPageHistory.setFocusable(false);
            backIcon.setAlpha(0.3f);
        } else {
            backPageHistory.setClickable(true);
            backPageHistory.setFocusable(true);
            nextPageHistory.setClickable(true);
            nextPageHistory.setFocusable(true);
            backIcon.setAlpha(1.0f);
        }
    }

    //处理Intent传递的数据(厂商通道数据)
    private void handleIntentData(Intent intent) {
        // Push data arrives through two routes, a JSON array and the extras bundle. Both are read,
        // so one intent can open a link twice.
        if (intent == null) return;
        //兼容厂商通知
        JSONArray jsonArray = k.a(intent);
        // Each object needs both appChannel and appPushUrl to be non-empty. A missing key throws
        // JSONException, which is logged, and the loop moves on to the next object.
        if (jsonArray.length() > 0) {
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    JSONObject jObj = jsonArray.getJSONObject(i);
                    // Overlays are hidden before the keys are read, so even an entry that is then
                    // skipped closes the search page, menu and window list.
                    hideOtherFragment();
                    String appChannel = jObj.getString("appChannel");
                    String appPushUrl = jObj.getString("appPushUrl");
                    if (!TextUtils.isEmpty(appChannel) && !TextUtils.isEmpty(appPushUrl)) {
                        Log.i("appLog", "dealIntentData: 厂商通道推送的数据 appChannel：" + appChannel + " appPushUrl：" + appPushUrl);
                        //处理厂商推送过来的数据
                        openPushUrl(appPushUrl);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        //出现Intent.getExtras为null的情况
        if (intent.getExtras() != null) {
            // Extras are checked after the array because some intents carry none.
            Bundle bundle = intent.getExtras();
            Set<String> keys = bundle.keySet();
            BundleParser bundleParser = new BundleParser();
            HashMap<String, Object> map = new HashMap<>();
            // If a bundle has both keys, the one met last in keySet order decides the map.
            for (String key : keys) {
                if (key.equals("pluginExtra")) {
                    map = bundleParser.getPluginExtra(bundle);
                } else if (key.equals("msg")) {
                    map = bundleParser.getMessage(bundle);
                }
            }
            // The parser may return null or an empty map; either means there is nothing to open.
            if (map != null && !map.isEmpty()) {
                hideOtherFragment();
                Log.i("appLog", "dealIntentData: 通过intent.getExtras处理的数据");
                String appChannel = (String) map.get("appChannel");
                String appPushUrl = (String) map.get("appPushUrl");
                openPushUrl(appPushUrl);
            }
        }
    }

    //验证是否是首次启动app
    private void checkFirstLaunch() {
        // The "isFirstLaunchApp" flag defaults to true, so a fresh install sees the grant
        // fragment. GrantFragmentBtnListener writes false once the user agrees.
        SharedPrefs preferences = SharedPrefs.open(this, "setting_file");
        isFirstLaunch = preferences.get("isFirstLaunchApp", true);
        if (isFirstLaunch) {
            // On a first launch no splash ad is requested; the 3-second timer opens the main page
            // once the user has agreed.
            grantFragment = GrantFragment.newInstance();
            fragmentManager.beginTransaction().add(R.id.mainContainer, grantFragment).commit();
            StatusBarUtil.setStatusBarColor(activity, R.color.multiWindowBottomBlock);
        } else {
            // Users who agreed earlier count as granted straight away, and the splash ad is loaded
            // in place of the grant page.
            isGranted = true;
            loadSplashAd();
        }
    }

    //加载广告过滤规则
    private void loadAdFilter() {
        // Runs on every onCreate. The rules are only saved to preferences here; reading them is
        // left to other code.
        OkGo.<String>get("http://oss.appserver.example/api/ad-domains.txt").execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String body = response.body();
                // A body without the "#VER=" marker is ignored, and the stored rules stay as they
                // were.
                if (body.contains("#VER=")) {
                    // group(0) is the whole match, such as "#VER=12", and that full text is what
                    // gets stored as adVersion.
                    Pattern pattern = Pattern.compile("#VER=(\\d)+", Pattern.CASE_INSENSITIVE);
                    Matcher matcher = pattern.matcher(body);
                    if (!matcher.find() || TextUtils.isEmpty(matcher.group(0))) {
                        Log.i("adFilter", "onSuccess: 没能匹配广告过滤规则");
                        return;
                    }
                    String serialCode = matcher.group(0);
                    SharedPrefs preferences = SharedPrefs.open(getApplicationContext(), "adFilter");
                    // The default "-1" can never equal a "#VER=…" match, so the first successful
                    // download always saves the body.
                    String adVersion = preferences.get("adVersion", "-1");
                    Log.i("adFilter", "onSuccess: adVersion" + adVersion);
                    // Example: stored "#VER=11" and fetched "#VER=12" differ, so both the version
                    // and the body are replaced. A fetched "#VER=11" leaves them untouched.
                    if (!adVersion.equals(serialCode)) {
                        Log.i("adFilter", "onSuccess: 更新广告过滤规则");
                        preferences.put("adVersion", serialCode);
                        preferences.put("adFilterBody", body);
                    } else {
                        Log.i("adFilter", "onSuccess: 广告过滤规则为最新版本");
                    }
                }
            }
        });
    }

    //隐藏多窗口、搜索页面、详情页面、菜单
    private void hideOtherFragment() {
        //关闭搜索页
        if (searchPageFragment != null && searchPageFragment.isVisible())
            fragmentManager.beginTransaction().hide(searchPageFragment).commit();

        // The current window's detail page is always hidden. The other overlays are checked for
        // null first because they are created lazily or may be missing.
        DetailPageFragment detailFragment = detailFragmentList.get(currentWindow);
        if (detailFragment.isVisible()) {
            fragmentManager.beginTransaction().hide(detailFragment).commit();
        }
        if (multiWindowFragment != null && multiWindowFragment.isVisible())
            fragmentManager.beginTransaction().hide(multiWindowFragment).commit();
        if (browserMenuFragment != null && browserMenuFragment.isVisible())
            fragmentManager.beginTransaction().hide(browserMenuFragment).commit();
    }


    //验证app是否是最新版本
    private void checkVersion() {
        Log.i("appLog", "checkVersion: 展示版本更新弹窗！");
        //请求版本号接口
        OkGo.<String>get("http://oss.appserver.example/api/app_version_pure.json")
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            // The reply must be an object whose "data" holds the keys version,
                            // summary and download_url. A missing key throws JSONException, which
                            // is logged, and no dialog appears.
                            JSONObject responseJSON = new JSONObject(response.body());
                            JSONObject data = responseJSON.getJSONObject("data");
                            String version = data.getString("version");
                            String summary = data.getString("summary");
                            String download_url = data.getString("download_url");
                            versionInfo = new VersionInfoBean(version, summary, download_url);
                            //存储最新版本号
                            SharedPrefs.open(getApplicationContext(), "setting_file").put("appVersion", version);
                            // Whether the installed build counts as current is decided by
                            // StatusBarUtil.isLatestVersion; only a false result opens the dialog.
                            boolean isLatestVersion = StatusBarUtil.isLatestVersion(activity, version);

                            //如果不是最新版本就显示版本更新对话框
                            if (!isLatestVersion) {
                                showUpdateDialog();
                            } else {
                                Log.i("appLog", "onSuccess: app已经是最新版本！");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Log.i("appLog", "onError:请求版本号接口失败！");
                    }
                });
    }

    private void showUpdateDialog() {
        // Does nothing until checkVersion has filled versionInfo.
        if (versionInfo != null) {
            updateDialog = new UpdateDialog(versionInfo.getSummary());
            updateDialog.show(getSupportFragmentManager(), "updateDialog");
            // Confirming does not download at once. It goes through requestPermission, which
            // starts the download only when storage permission is held.
            updateDialog.setUpdateListener(new UpdateDialog.UpdateListener() {
                @Override
                public void onUpdateCancel() {
                    updateDialog.dismiss();
                }

                @Override
                public void onUpdateConfirm() {
                    //处理存储权限请求
                    requestPermission();
                }
            });
        }
    }

    //初始化详情页面框、搜索页、菜单
    private void initDetailFragments() {
        // Creates the first window's detail page at index 0, lining it up with the null that
        // initHomePage already put into windows.
        detailFragmentList = new ArrayList<>();

        //详情页面
        DetailPageFragment detailPageFragment = DetailPageFragment.newInstance(1);
        // Adding and hiding in one transaction means the page is never drawn before a URL is
        // requested.
        fragmentManager.beginTransaction().add(R.id.detailPageContainer, detailPageFragment).hide(detailPageFragment).commit();
        detailFragmentList.add(detailPageFragment);

        //搜索页
        searchPageFragment = SearchPageFragment.newInstance();
        // Placed in mainContainer with the tag "searchPage" and kept hidden until a search event
        // shows it.
        fragmentManager.beginTransaction().add(R.id.mainContainer, searchPageFragment, "searchPage").hide(searchPageFragment).commit();

        //菜单页面
        browserMenuFragment = BrowserMenuFragment.newInstance();
        // Added to android.R.id.content so the menu lies over the whole screen, bottom bar
        // included.
        fragmentManager.beginTransaction().add(android.R.id.content, browserMenuFragment).hide(browserMenuFragment).commit();
    }

    //初始化主页内容
    private void initHomePage() {
        // The home channel page is shared by all windows. windows gets its first entry here as
        // null, meaning window 0 is on the home page.
        homePageFragment = HomePageChannelFragment.newInstance();
        windows.add(null);
        fragmentManager.beginTransaction().add(R.id.windowContainer, homePageFragment).show(homePageFragment).commit();
        //广告闪屏3秒即可超时
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Marks the 3 seconds as over, so any ad or grant callback that finishes later
                // will call showMainPage itself.
                isSplashTimeOver = true;
                // Case by case: on a first launch where the user agreed within 3 s, the main page
                // opens now. When the ad already failed for a granted user, it opens now too. When
                // an ad loaded, the timer does nothing and the ad's skip or time-over callback
                // opens the page instead.
                if (isFirstLaunch && isGranted || (isGranted && isLoadSplashAdError)) {
                    showMainPage();
                }
            }
        }, 3000);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void detailPageTitleBarIconListener(PageLoadingChange event) {
        // While loading, nextIcon becomes a stop button, tag 2. When loading ends it returns to
        // forward mode, tag 0, and its icon follows canGoForward of the current window's page.
        boolean isLoading = event.getLoading();
        DetailPageFragment fragment = detailFragmentList.get(currentWindow);
        if (isLoading) {
            nextIcon.setImageResource(R.mipmap.cancel);
            nextIcon.setTag(R.id.nextIcon, 2);
        } else {
            nextIcon.setImageResource(R.mipmap.next_page_disenable);
            nextIcon.setTag(R.id.nextIcon, 0);
            if (fragment != null && fragment.webView != null)
                updateForwardIcon(fragment.webView);
        }
    }

    //详情页内容开始加载事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void detailPageWebViewStart(PageLoadStarted event) {
        // Same switch to stop mode as a loading change to true, so a tap on nextPageHistory calls
        // stopLoading.
        nextIcon.setImageResource(R.mipmap.cancel);
        nextIcon.setTag(R.id.nextIcon, 2);
    }

    //展示主页面
    private void showMainPage() {
        // Reached from the timer, the grant handler, or the ad callbacks. Each call checks for an
        // update again, applies the stored night mode and status-bar style, and finally handles
        // the push data in getIntent().
        Log.i("appLog", "showMainPage: 展示主页内容！！！！！");
        checkVersion();
        //关闭广告页面，打开主页
        if (homeFragment != null && homeFragment.isVisible()) {
            fragmentManager.beginTransaction().remove(homeFragment).commit();
        }
        // The stored preference is read here because toggleModeListener only handles changes made
        // while the app is running.
        boolean isNightMode = SharedPrefs.open(getApplicationContext(), "nightAndDayMode").get("isNightMode", false);
        StatusBarUtil.setStatusBarColor(activity, R.color.transparent);
        if (isNightMode) {
            // The mask is a full-screen view added on top of all content, so the screen dims
            // without restyling any fragment.
            nightModeMask = (TextView) LayoutInflater.from(activity).inflate(R.layout.night_mode_mask, null, false);
            addContentView(nightModeMask, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        StatusBarUtil.setTranslucentStatusBar(activity);
        // Dark status-bar icons are used from API 23. Older versions get a solid status-bar colour
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarUtil.setLightStatusBar(activity, true);

        } else {
            StatusBarUtil.setStatusBarColor(activity, R.color.appBarColor_version5_0);
        }
        //如果启动app前挂载intent，处理一下即可
        handleIntentData(getIntent());
    }

    //截取屏幕
    private Bitmap captureScreen() {
        // 获取当前的View
        View view = getWindow().getDecorView();
        // 创建一个等同屏幕大小的Bitmap
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        // 创建Canvas,完成屏幕截图
        Canvas canvas = new Canvas(bitmap);
        // 把视图渲染进Canvas
        view.draw(canvas);
        // The bitmap holds the whole decor view at 4 bytes per pixel, so 1080×2340 takes about 10
        // MB. The view must already be laid out, because createBitmap rejects a width or height of
        // 0.
        return bitmap;
    }

    private void hideDetailPages() {
        // A single transaction hides every window's detail page, and callers then show the one
        // they need.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (DetailPageFragment detailFragment : detailFragmentList)
            transaction.hide(detailFragment);
        transaction.commit();
    }


    //加载穿山甲广告
    private void loadSplashAd() {
        //获取屏幕宽高
        int width = DensityUtils.getScreenWidth(this);
        // The requested ad image fills the width and 90 % of the height. On a 1080×2400 screen
        // that is 1080×2160.
        int height = DensityUtils.getScreenHeight(this);
        //创建穿山甲SDK的管理器
        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(this);
        //设置闪屏广告的相关属性
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_SPLASH_AD_CODE_ID")                     //广告位id
                .setImageAcceptedSize(width, (int) (height * 0.9)) //广告大小
                .build();
        //加载闪屏广告
        adNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            // On failure the flag is set so the 3-second timer can open the main page. If the
            // timer has already run, this callback opens it directly.
            @Override
            public void onError(int i, String s) {
                Log.i("appLog", "onError: 闪屏广告加载失败");
                isLoadSplashAdError = true;
                // After the 3 s timer has run, nothing else shows the main page.
                if (isSplashTimeOver) showMainPage();
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ttSplashAd) {
                Log.i("appLog", "onSplashAdLoad: 先展示广告页面！");
                // With an ad on screen the timer does nothing, and only onAdSkip or onAdTimeOver
                // leads to the main page.
                isLoadSplashAdError = false;
                //获取view
                View view = ttSplashAd.getSplashView();
                // Full screen is applied before the ad view is added. showMainPage later sets the
                // status bar back.
                StatusBarUtil.setFullScreen(activity);
                adSplashFragment = AdSplashFragment.newInstance();
                adSplashFragment.setAdView(view);
                // The start-up home fragment is removed so the ad fragment does not sit over it in
                // mainContainer.
                if (homeFragment != null && homeFragment.isVisible())
                    fragmentManager.beginTransaction().remove(homeFragment).commit();
                // adSplashFragment is stored in a field so the interaction callbacks below can
                // remove it.
                fragmentManager.beginTransaction().add(R.id.mainContainer, adSplashFragment).show(adSplashFragment).commit();
                ttSplashAd.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int i) {

                    }

                    @Override
                    public void onAdShow(View view, int i) {

                    }

                    @Override
                    public void onAdSkip() {
                        // Skipping and the natural end of the ad both remove the ad fragment and
                        // then open the main page.
                        fragmentManager.beginTransaction().remove(adSplashFragment).commit();
                        showMainPage();
                    }

                    @Override
                    public void onAdTimeOver() {
                        fragmentManager.beginTransaction().remove(adSplashFragment).commit();
                        showMainPage();
                    }
                });
            }

            @Override
            public void onTimeout() {
                // The last argument to loadSplashAd, 3500 ms, is the load timeout. Its expiry is
                // handled exactly like an error.
                Log.i("appLog", "onTimeout: 闪屏广告加载超时");
                isLoadSplashAdError = true;
                if (isSplashTimeOver) showMainPage();
            }
        }, 3500);
    }

    //存储权限请求
    @AfterPermissionGranted(666)
    private void requestPermission() {
        // With the permission held, the download starts only if the app's external Downloads
        // folder exists, and the file is saved there as "update.apk".
        if (EasyPermissions.hasPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"})) {
            File downloads = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            if (downloads != null && downloads.exists()) {
                //下载安装包
                downloadApk(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath(), "update.apk");
            }
            // After the download is started, this also asks for read and write storage under
            // request code 100.
            ActivityCompat.requestPermissions(this,
                    new String[]{"android.permission.READ_EXTERNAL_STORAGE",
                            "android.permission.WRITE_EXTERNAL_STORAGE"},
                    100);


        } else {
            // Ask for one permission
            EasyPermissions.requestPermissions(this, "需要该权限才能下载哦！", 666, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"});
        }
    }

    //复制网址
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void CopySiteAddressListener(CopyUrlRequest event) {
        // Uses the current window's page even when no detail page is visible. browserMenuFragment
        // is created in initDetailFragments, so it is non-null here.
        DetailPageFragment fragment = detailFragmentList.get(currentWindow);
        WebView webView = fragment.webView;
        if (browserMenuFragment.isVisible()) {
            fragmentManager.beginTransaction().hide(browserMenuFragment).commit();
        }
        String toast;
        // A page that has never loaded reports a null URL. In that case nothing is copied and the
        // failure toast appears.
        if (webView.getUrl() != null) {
            String url = webView.getUrl();
            StatusBarUtil.copyToClipboard(this, url);
            toast = "复制网址成功！";
        } else {
            toast = "复制网址失败！";
        }
        Toast.makeText(this, toast, Toast.LENGTH_SHORT).show();
    }

    //授权页面结束按钮监听
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void GrantFragmentBtnListener(GrantChoice event) {
        // Agreeing stores the choice so later launches skip the grant page. Declining closes the
        // activity.
        boolean isAgree = event.getAgreed();
        if (isAgree) {
            SharedPrefs preferences = SharedPrefs.open(this, "setting_file");
            preferences.put("isFirstLaunchApp", false);
            isGranted = true;
            if (grantFragment != null && grantFragment.isVisible()) {
                fragmentManager.beginTransaction().remove(grantFragment).commit();
            }
            // If the 3-second timer has already passed, the main page opens now. Otherwise the
            // timer will open it, because isFirstLaunch and isGranted are then both true.
            if (isSplashTimeOver) {
                showMainPage();
            }
        } else {
            finish();
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Only logs. The download restarts through the @AfterPermissionGranted method rather than
        // from here.
        Log.i("TAG", "onPermissionsGranted:Activity " + requestCode + perms);
    }

    //刷新详情页底部的向前按钮icon
    public void updateForwardIcon(WebView webView) {
        // Only the icon changes here. Whether a tap goes forward is still decided in
        // detailBottomNav by canGoForward.
        if (webView.canGoForward()) {
            nextIcon.setImageResource(R.mipmap.next_page);
        } else {
            nextIcon.setImageResource(R.mipmap.next_page_disenable);
        }
    }

    //广告开关监听
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adFilterChangeListen(AdFilterChange event) {
        // Every window's detail page gets the new setting, so hidden windows also follow the
        // switch.
        boolean isEnabled = event.getEnabled();
        for (DetailPageFragment detailPageFragment : detailFragmentList) {
            if (detailPageFragment != null)
                detailPageFragment.setAdFilterEnabled(isEnabled);
        }
    }

    //添加窗口数量，上限只有10个
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addWindow(AddWindowRequest event) {

        // At most 10 windows, which also matches the 10 icons that updateWindowIcon knows.
        if (windows.size() >= 10) {
            Toast.makeText(this, "已达多窗口最大数量！", Toast.LENGTH_SHORT).show();
            return;
        }
        //关闭多窗口框
        fragmentManager.beginTransaction().hide(multiWindowFragment).commit();

        // The number passed is the new window's 1-based position. With 2 windows open the new page
        // gets 3, and after the adds currentWindow becomes 2.
        DetailPageFragment detailPageFragment = DetailPageFragment.newInstance(windows.size() + 1);
        fragmentManager.beginTransaction().add(R.id.detailPageContainer, detailPageFragment).hide(detailPageFragment).commit();
        //加入集合
        detailFragmentList.add(detailPageFragment);
        windows.add(null);
        //隐藏详情页面
        hideDetailPages();
        // Both the menu icon and the bottom-bar icon show the new count.
        browserMenuFragment.setMultiWindowIcon(windows.size());
        updateWindowIcon(windows.size());
        // The new window is selected with its detail page hidden, so it opens on the home page.
        currentWindow = windows.size() - 1;
    }

    //根据窗口数量切换窗口对应icon
    public void updateWindowIcon(int index) {
        // Counts outside 1 to 10 leave the current image unchanged.
        switch (index) {
            case 1:
                multiWindowImg.setImageResource(R.mipmap.multi_window1);
                break;
            case 2:
                multiWindowImg.setImageResource(R.mipmap.multi_window2);
                break;
            case 3:
                multiWindowImg.setImageResource(R.mipmap.multi_window3);
                break;
            case 4:
                multiWindowImg.setImageResource(R.mipmap.multi_window4);
                break;
            case 5:
                multiWindowImg.setImageResource(R.mipmap.multi_window5);
                break;
            case 6:
                multiWindowImg.setImageResource(R.mipmap.multi_window6);
                break;
            case 7:
                multiWindowImg.setImageResource(R.mipmap.multi_window7);
                break;
            case 8:
                multiWindowImg.setImageResource(R.mipmap.multi_window8);
                break;
            case 9:
                multiWindowImg.setImageResource(R.mipmap.multi_window9);
                break;
            case 10:
                multiWindowImg.setImageResource(R.mipmap.multi_window10);
                break;
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        Log.i("TAG", "onPermissionsDenied: Activity" + EasyPermissions.somePermissionDenied(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}));
        AlertDialog.Builder builder;
        // The message depends on somePermissionDenied: one text for an ordinary denial, another
        // telling the user to turn the permission on by hand. Both buttons open the same settings
        // screen.
        if (EasyPermissions.somePermissionDenied(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"})) {
            builder = new AlertDialog.Builder(this)
                    .setTitle("权限请求")
                    .setMessage("点击允许才有权限下载哦")
                    .setPositiveButton("去允许", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            if (permissionDialog != null && permissionDialog.isShowing()) {
                                permissionDialog.dismiss();
                            }
                            // Opens this app's details page in system settings through a
                            // "package:" URI. It uses request code 1, which onActivityResult
                            // shares with the records screen; a result with no data stops at its
                            // null check.
                            Intent data = new Intent();
                            data.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            data.setData(Uri.fromParts("package", getPackageName(), null));
                            startActivityForResult(data, 1);
                        }
                    });
        } else {
            builder = new AlertDialog.Builder(this)
                    .setTitle("权限请求")
                    .setMessage("您之前拒绝了权限，需要手动打开权限->权限管理->读写手机存储->方可下载哦！")
                    .setPositiveButton("去允许", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            if (permissionDialog != null && permissionDialog.isShowing()) {
                                permissionDialog.dismiss();
                            }
                            Intent data = new Intent();
                            data.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            data.setData(Uri.fromParts("package", getPackageName(), null));
                            startActivityForResult(data, 1);
                        }
                    });
        }
        // Touching outside does not dismiss the dialog, so the user either goes to settings or
        // presses back.
        permissionDialog = builder.create();
        permissionDialog.setCanceledOnTouchOutside(false);
        permissionDialog.show();

    }

    //点击热搜，打开详情页面
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void clickSearchHotListener(OpenLinkRequest event) {
        // Closes the search page and loads the tapped link in the current window's detail page.
        String url = event.getUrl();
        //隐藏搜索页面
        fragmentManager.beginTransaction().hide(searchPageFragment).commit();
        DetailPageFragment fragment = detailFragmentList.get(currentWindow);
        fragmentManager.beginTransaction().show(fragment).commit();
        fragment.setRequestUrl(url);
    }

    //收藏网页
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void collectionPageListener(AddBookmarkRequest event) {
        // The bookmark takes its title, URL and favicon from the current window's page.
        if (browserMenuFragment.isVisible()) {
            fragmentManager.beginTransaction().hide(browserMenuFragment).commit();
        }
        //获取当前webView
        DetailPageFragment fragment = detailFragmentList.get(currentWindow);
        WebView webView = fragment.webView;
        String title = webView.getTitle();
        String address = webView.getUrl();
        Bitmap bitmap = webView.getFavicon();
        // When the page has no favicon, the bundled collection icon is stored instead. Either way
        // the image is saved as PNG bytes.
        byte[] bytes = BrowserUtils.toPngBytes(bitmap == null ? BitmapFactory.decodeResource(getResources(), R.mipmap.collection_icon, null) : bitmap);
        // getDatabase is called before addCollection; the toast appears only when the save
        // callback reports success.
        DatabaseHelper.getDatabase(getApplicationContext());
        DatabaseHelper.addCollection(bytes, address, title, new DatabaseHelper.SaveCallback() {
            @Override
            public void onSaved() {
                Toast.makeText(getApplicationContext(), "收藏网址成功！", Toast.LENGTH_SHORT).show();
            }
        }).execute();
    }

    //显示或清空当前窗口的详情页面
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void detailPageListener(DetailPageVisibility event) {
        // Reads the window's stored entry, which is only set while the window list is open, and
        // uses it rather than detailFragmentList.
        Fragment windowFragment = windows.get(currentWindow);
        boolean isVisible = event.getVisible();
        // commit() only schedules this hide, so the isVisible checks below still see each page as
        // it was before it.
        hideDetailPages();
        // With true, a stored page that is not showing is shown again. With false, a page that was
        // showing is blanked with about:blank, after being hidden above.
        if (isVisible && windowFragment != null && !windowFragment.isVisible()) {
            fragmentManager.beginTransaction().show(windowFragment).commit();
        } else if (!isVisible && windowFragment != null && windowFragment.isVisible()) {
            ((DetailPageFragment) windowFragment).webView.loadUrl("about:blank");
        }
    }

    //处理隐藏/显示搜索页面
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showOrHidePage(String msg) {
        // EventBus delivers every posted String here. Only these four commands act, and any other
        // text is ignored.
        if (msg.equals("showSearchPage") && searchPageFragment != null) {
            fragmentManager.beginTransaction().show(searchPageFragment).commit();
        } else if (msg.equals("hiddenSearchPage")) {
            fragmentManager.beginTransaction().hide(searchPageFragment).commit();
        } else if (msg.equals("showDetailPage")) {
            // Entering a detail page makes the history rows clickable; leaving one disables them
            // again.
            setNavigationEnabled(false);
            isDetailPage = true;
        } else if (msg.equals("hideDetailPage")) {
            setNavigationEnabled(true);
            isDetailPage = false;
        }
    }

    //点击详情底部按钮触发的监听
    @OnClick({R.id.home, R.id.backPageHistory, R.id.nextPageHistory, R.id.multiWindow, R.id.menuBar})
    public void detailBottomNav(View view) {
        // All five bottom buttons act on the current window. Home and back at the start of history
        // post DetailPageVisibility(false), which detailPageListener turns into hiding and
        // blanking the page.
        DetailPageFragment fragment = detailFragmentList.get(currentWindow);
        int id = view.getId();
        switch (id) {
            case R.id.home:
                EventBus.getDefault().post(new DetailPageVisibility(false));
                break;
            case R.id.backPageHistory:
                if (fragment != null && fragment.webView != null) {
                    DetailWebView webView = fragment.webView;
                    // Going back changes what forward can do, so the forward icon is refreshed
                    // after each step.
                    if (webView.canGoBack()) {
                        Log.i("TAG", "detailBottomNav: " + webView.canGoBack());
                        webView.goBack();
                        updateForwardIcon(webView);
                    } else {
                        EventBus.getDefault().post(new DetailPageVisibility(false));
                    }
                }
                break;
            case R.id.nextPageHistory:
                // Tag 2 means a page is loading, so the button stops the load. Tag 0 means it goes
                // forward, and only when history allows.
                int status = (int) nextIcon.getTag(R.id.nextIcon);
                DetailWebView webView = fragment.webView;
                if (webView == null) return;
                if (status == 2) {
                    webView.stopLoading();
                    updateForwardIcon(webView);
                } else {
                    if (webView.canGoForward()) {
                        webView.goForward();
                        updateForwardIcon(webView);
                    }
                }
                break;
            case R.id.multiWindow:
                // The window list and the menu are opened through events, so their handlers run
                // the same way here as when they are opened from anywhere else.
                EventBus.getDefault().post(new MultiWindowVisibility(true));
                break;
            case R.id.menuBar:
                EventBus.getDefault().post(new MenuVisibility(true));
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void detailPageWebViewFinish(PageLoadFinished event) {
        // When loading finishes, the stop mode is cleared just as in
        // detailPageTitleBarIconListener.
        nextIcon.setImageResource(R.mipmap.next_page_disenable);
        nextIcon.setTag(R.id.nextIcon, 0);
        DetailPageFragment fragment = detailFragmentList.get(currentWindow);
        if (fragment != null && fragment.webView != null)
            updateForwardIcon(fragment.webView);
    }

    //详情页面菜单显示开关
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void menuListener(MenuVisibility event) {
        // Creates the menu if it is missing. A new menu is added already shown, so one created for
        // a hide request would still appear.
        if (browserMenuFragment == null) {
            browserMenuFragment = BrowserMenuFragment.newInstance();
            fragmentManager.beginTransaction().add(android.R.id.content, browserMenuFragment).show(browserMenuFragment).commit();
        }
        if (browserMenuFragment.isAdded() && event.getVisible()) {
            fragmentManager.beginTransaction().show(browserMenuFragment).commit();
            DetailPageFragment fragment = detailFragmentList.get(currentWindow);
            // applyNightMode gets false when the current window's detail page is visible and true
            // when the home page is showing.
            if (browserMenuFragment != null && fragment != null && fragment.isVisible()) {
                browserMenuFragment.applyNightMode(false);
            } else if (browserMenuFragment != null && fragment != null && !fragment.isVisible()) {
                browserMenuFragment.applyNightMode(true);
            }
        }
        if (browserMenuFragment.isAdded() && !event.getVisible()) {
            fragmentManager.beginTransaction().hide(browserMenuFragment).commit();
        }
    }

    //多窗口显示开关
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void multiWindowListener(MultiWindowVisibility event) {
        Log.i("AppLog", "multiWindowListener: 接收多窗口事件" + event.getVisible());
        // commitNow hides the menu before the screenshot below, so it is not captured.
        if (browserMenuFragment != null && browserMenuFragment.isVisible())
            fragmentManager.beginTransaction().hide(browserMenuFragment).commitNow();
        if (multiWindowFragment == null) {
            multiWindowFragment = MultiWindowFragment.newInstance();
            // commitNow makes the new fragment count as added at once, so the isAdded checks that
            // follow pass on the first open.
            fragmentManager.beginTransaction().add(android.R.id.content, multiWindowFragment).show(multiWindowFragment).commitNow();
        }
        if (multiWindowFragment.isAdded() && event.getVisible()) {
            fragmentManager.beginTransaction().show(multiWindowFragment).commit();
            DetailPageFragment fragment = detailFragmentList.get(currentWindow);
            // Opening the list records, for the current window, whether it shows a page (its
            // fragment) or the home page (null). selectWindowOpen and detailPageListener restore
            // from that record.
            if (fragment.isVisible()) {
                windows.set(currentWindow, fragment);
            } else {
                windows.set(currentWindow, null);
            }
            // The list's show is only scheduled by commit(), so this screenshot still captures the
            // page behind it. The last window's image goes through addWindowImage with the window
            // count; any other window's image is replaced at its index.
            if (currentWindow == windows.size() - 1) {
                multiWindowFragment.addWindowImage(windows.size(), captureScreen());
            } else {
                multiWindowFragment.replaceWindowImage(currentWindow, captureScreen());
            }
        }

        // Hiding only hides the list. Window state is left as recorded when it was shown.
        if (multiWindowFragment.isAdded() && !event.getVisible()) {
            fragmentManager.beginTransaction().hide(multiWindowFragment).commit();
        }
    }

    //浏览记录页面启动的监听处理
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void recordPageOpenStatus(RecordsPageRequest event) {
        Log.i("appLog", "recordPageOpenStatus: ");
        // Records and bookmarks open under request code 1, and onActivityResult case 1 loads the
        // URL the user picks there.
        if (browserMenuFragment.isVisible()) {
            fragmentManager.beginTransaction().hide(browserMenuFragment).commit();
        }
        Intent intent = new Intent(this, CollectionAndHistoryActivity.class);
        startActivityForResult(intent, 1);
    }

    //传递热搜数据
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showLoopSearchText(HotSearchList event) {
        // Hot searches are passed on to the home page's rotating hint only when the home page
        // exists.
        if (homePageFragment != null) {
            homePageFragment.startSearchTips(event.getHotSearches(), true);
        }
    }

    //详情页面刷新网页|刷新新闻
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshSiteStatus(RefreshRequest event) {
        DetailPageFragment fragment = detailFragmentList.get(currentWindow);
        // Only runs while the menu is open. With the current detail page showing, the web page
        // reloads; otherwise the home news list refreshes.
        if (browserMenuFragment != null && browserMenuFragment.isVisible() && fragment != null && fragment.isVisible()) {
            Log.i("appLog", "refreshSiteStatus: 当前是在详情页点击刷新网页");
            fragmentManager.beginTransaction().hide(browserMenuFragment).commit();
            //执行刷新操作
            fragment.webView.reload();
        } else if (browserMenuFragment != null && browserMenuFragment.isVisible() && homePageFragment != null) {
            Log.i("appLog", "refreshSiteStatus: 当前实在首页点击刷新新闻列表");
            fragmentManager.beginTransaction().hide(browserMenuFragment).commit();
            homePageFragment.refreshCurrentPage();
        }
    }

    //删除窗口
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void removeWindow(WindowRemoved event) {
        int index = event.getIndex();
        Log.i("AppLog", "removeWindow: " + index);
        //从集合中删除该窗口
        Fragment windowFragment = windows.remove(index);
        // The same index is removed from both lists so they stay aligned. The fragment removed is
        // the stored one, or the window's own detail page when the stored entry is null.
        Fragment detailFragment = detailFragmentList.remove(index);
        //移除该窗口碎片 (its detail page, also when the window shows the home page)
        fragmentManager.beginTransaction().remove(windowFragment != null ? windowFragment : detailFragment).commit();

        // Closing the last window makes a fresh one at once, so the lists are never left empty.
        if (windows.size() == 0) {
            fragmentManager.beginTransaction().hide(multiWindowFragment).commit();
            // An empty list means the removed index was 0, so currentWindow becomes 0.
            currentWindow = index;
            //重新创建第一个窗口
            DetailPageFragment detailPageFragment = DetailPageFragment.newInstance(windows.size() + 1);
            fragmentManager.beginTransaction().add(R.id.detailPageContainer, detailPageFragment).hide(detailPageFragment).commit();
            //加入集合
            detailFragmentList.add(detailPageFragment);
            windows.add(null);
            browserMenuFragment.setMultiWindowIcon(1);
            updateWindowIcon(1);
            return;
        }
        // Keeps the selection on a window that still exists. Example: with 3 windows,
        // currentWindow 2 and index 0 removed, it drops to 1, still the same window. Removing
        // index 2 while on 0 leaves it at 0.
        if (currentWindow >= index && currentWindow > 0) currentWindow--;
        // Shows the selected window's stored page, or hides all detail pages so its home page
        // appears.
        if (windows.get(currentWindow) != null) {
            fragmentManager.beginTransaction().show(windows.get(currentWindow)).commit();
        } else {
            hideDetailPages();
        }
        //切换icon
        browserMenuFragment.setMultiWindowIcon(windows.size());
        updateWindowIcon(windows.size());
        Log.i("AppLog", "removeWindow:before " + currentWindow);
    }

    //处理点击窗口列表触发的事件,回到详情页面
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void selectWindowOpen(WindowSelected event) {
        // The index comes from the window list, and it is stored first so later events act on this
        // window.
        int index = event.getIndex();
        Log.i("AppLog", "selectWindowOpen: " + index);
        currentWindow = index;
        //关闭多窗口框
        fragmentManager.beginTransaction().hide(multiWindowFragment).commit();
        //隐藏所有详情页面
        hideDetailPages();
        // A window whose entry is null stays on the home page, because every detail page was just
        // hidden.
        Fragment windowFragment = windows.get(index);
        if (windowFragment != null) {
            fragmentManager.beginTransaction().show(windowFragment).commit();
        }
    }

    //快捷搜索文字内容
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setSearchText(SearchTextRequest event) {
        // The value given as a URL is placed in the search box, and the search page is shown for
        // editing.
        String url = event.getUrl();
        fragmentManager.beginTransaction().show(searchPageFragment).commit();
        searchPageFragment.setSearchText(url);
    }

    //设置页面
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void settingListener(SettingsPageRequest event) {
        if (browserMenuFragment.isVisible()) {
            fragmentManager.beginTransaction().hide(browserMenuFragment).commit();
        }
        Intent intent = new Intent(this, SettingActivity.class);
        startActivityForResult(intent, 2);
    }

    //夜间/日间模式监听开关
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void toggleModeListener(NightModeChange event) {
        boolean isNightMode = event.getNightMode();
        Log.i("appLog", "toggleModeListener: " + isNightMode);
        if (browserMenuFragment != null) {
            // commitNow hides the menu right away, before the mask is added over the screen.
            fragmentManager.beginTransaction().hide(browserMenuFragment).commitNow();
        }
        // Turning night mode on adds a fresh mask. Turning it off hides only the mask currently
        // held in nightModeMask.
        if (isNightMode) {
            nightModeMask = (TextView) LayoutInflater.from(activity).inflate(R.layout.night_mode_mask, null, false);
            addContentView(nightModeMask, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            if (nightModeMask != null) {
                Log.i("appLog", "toggleModeListener:取消夜模式 ");
                nightModeMask.setVisibility(View.GONE);
            }
        }
        // The choice is saved so that showMainPage applies it again on the next launch.
        SharedPrefs.open(this, "nightAndDayMode").put("isNightMode", isNightMode);
    }

    //处理启动搜索页
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void menuShowSearchPage(SearchPageRequest event) {
        if (browserMenuFragment != null && browserMenuFragment.isVisible()) {
            fragmentManager.beginTransaction().hide(browserMenuFragment).commit();
        }
        // Only closes the menu and shows the search page; the detail pages keep their visibility.
        if (searchPageFragment != null && !searchPageFragment.isVisible()) {
            fragmentManager.beginTransaction().show(searchPageFragment).commit();
        }
    }

    //接收从主页跳转到详情页的事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void goToDetail(DetailPageRequest event) {
        String url = event.getUrl();
        // Every detail page is hidden, and only the current window's page loads the URL and is
        // shown. The search page closes if it was open.
        hideDetailPages();
        DetailPageFragment detailFragment = detailFragmentList.get(currentWindow);
        detailFragment.setRequestUrl(url);
        fragmentManager.beginTransaction().show(detailFragment).show(detailFragment).commit();
        if (searchPageFragment.isVisible()) {
            fragmentManager.beginTransaction().hide(searchPageFragment).commit();
        }
    }

    //主页禁用/启用 下滑展示横向频道列表监听
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void homePageSlideStatus(HomeSlideChange event) {
        boolean canBeSlide = event.getEnabled();
        // Only a false value acts, by collapsing the home page; true leaves it unchanged.
        if (!canBeSlide) homePageFragment.setExpanded(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1 is used both by the records screen and by the app settings screen, and code 2 by
        // SettingActivity.
        switch (requestCode) {
            case 1:
                // A result with no Intent, for instance after the settings screen, stops here.
                if (data == null) return;
                Log.i("appLog", "onActivityResult: " + data.getStringExtra("selectUrl"));
                if (resultCode == RESULT_OK) {
                    String selectUrl = data.getStringExtra("selectUrl");
                    // 44 is the length of the transcoding prefix, so the text after it is the
                    // wrapped article address. That address opens in NewsDetailActivity, not in a
                    // window.
                    if (selectUrl.contains("https://www.360kuai.com/mob/transcoding?url=")) {
                        //存在新闻数据，截取url=之后的真实地址
                        String realUrl = selectUrl.substring(44);
                        Intent intent = new Intent(activity, NewsDetailActivity.class);
                        intent.putExtra("url", realUrl);
                        startActivity(intent);
                    } else {
                        // Any other URL loads in the current window's detail page, which is shown
                        // first if it was hidden.
                        DetailPageFragment detailFragment = detailFragmentList.get(currentWindow);
                        if (!detailFragment.isVisible())
                            fragmentManager.beginTransaction().show(detailFragment).commit();
                        //直接请求网络数据
                        detailFragment.webView.loadUrl(data.getStringExtra("selectUrl"));
                    }
                }
                break;
            case 2:
                // SettingActivity reports a save with result code 2, not RESULT_OK.
                if (resultCode == 2) {
                    Toast.makeText(this, "设置保存成功", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        Log.d("AppLog", "onBackPressed: 返回按钮");
        // Back closes the topmost overlay first, in this order: search, window list, menu. Then it
        // steps back in the page's history, then blanks and hides the detail page, and on the home
        // page it expands the home header.
        if (searchPageFragment != null && searchPageFragment.isVisible()) {
            fragmentManager.beginTransaction().hide(searchPageFragment).commit();
        } else if (multiWindowFragment != null && multiWindowFragment.isVisible()) {
            fragmentManager.beginTransaction().hide(multiWindowFragment).commit();
        } else if (browserMenuFragment != null && browserMenuFragment.isVisible()) {
            fragmentManager.beginTransaction().hide(browserMenuFragment).commit();
        } else {
            DetailPageFragment detailFragment = detailFragmentList.get(currentWindow);
            if (detailFragment.webView.canGoBack()) {
                detailFragment.webView.goBack();
            } else if (detailFragment.isVisible()) {
                // The page is blanked before hiding, so reopening this window does not show the
                // old page.
                detailFragment.webView.loadUrl("about:blank");
                fragmentManager.beginTransaction().hide(detailFragment).commit();
            } else if (homePageFragment != null) {
                homePageFragment.setExpanded(true);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // activity is assigned before anything that uses it, such as StatusBarUtil in
        // checkFirstLaunch.
        activity = this;
        //添加事件监听
        EventBus.getDefault().register(this);
        //初始化资源
        ButterKnife.bind(this);
        //获取fragmentManger
        fragmentManager = this.getSupportFragmentManager();
        //处理是否是第一次启动APP
        initMainContainer(savedInstanceState);
        //禁用底部导航控件
        setNavigationEnabled(true);
        //设置主页内容
        initHomePage();
        //初始化加载详情页面碎片框和菜单
        initDetailFragments();
        //加载广告过滤规则库
        loadAdFilter();
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops EventBus from delivering events to a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent() return this intent, so a later showMainPage sees the latest
        // push data rather than the original launch intent.
        setIntent(intent);
        handleIntentData(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding lets EasyPermissions call onPermissionsGranted or onPermissionsDenied and
        // re-run requestPermission after a grant under code 666.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * This two-argument overload has an empty body and does not call super.
     */
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
    }
}

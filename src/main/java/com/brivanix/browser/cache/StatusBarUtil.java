/*
 * Styles an Activity's status bar and offers two small app helpers. The system-UI methods set
 * whole flag sets, except setLightStatusBar, which edits one bit of the current flags, so
 * setLightStatusBar must run after setFullScreen or setTranslucentStatusBar or its bit is lost.
 * The version check compares the installed version name with a given one, and the clipboard helper
 * puts text on the primary clip.
 */
package com.brivanix.browser.cache;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

/**
 * Status bar styling of an Activity's window, plus the installed version name and the clipboard.
 */
public class StatusBarUtil {

    /**
     * 设置状态栏颜色
     * @param colorRes 颜色资源id
     */
    public static void setStatusBarColor(Activity activity, int colorRes) {
        Window window = activity.getWindow();
        // The color set below has no effect while the translucent flag is on, so it is cleared
        // first.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // Needed for the window to draw the status bar background in the color set below.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(activity, colorRes));
    }

    /**
     * 内容延伸到状态栏下面；这会替换掉setFullScreen设置的全屏标志
     */
    public static void setTranslucentStatusBar(Activity activity) {
        // Overwrites all system-UI flags, so a light-status-bar bit set earlier is cleared.
        activity.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    /**
     * 浅色状态栏（深色图标），需要API 23
     */
    public static void setLightStatusBar(Activity activity, boolean light) {
        View decorView = activity.getWindow().getDecorView();
        // Read-modify-write keeps the other flags, unlike the full-set calls in this class.
        int flags = decorView.getSystemUiVisibility();
        if (light) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(flags);
    }

    /**
     * 隐藏状态栏（闪屏广告）
     */
    public static void setFullScreen(Activity activity) {
        activity.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    /**
     * 状态栏图标模式：true为深色图标，false为浅色图标
     */
    public static void setStatusBarMode(Activity activity, boolean darkIcons) {
        // Dark icons are what the light-status-bar flag produces, so the two names mean the same
        // call.
        setLightStatusBar(activity, darkIcons);
    }

    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Returns 0 when the platform has no such dimension.
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * 已安装的版本与给定版本相同或更新时为true，按点分隔的数字逐段比较，缺少的段按0计
     */
    public static boolean isLatestVersion(Context context, String version) {
        String[] installed = getVersionName(context).split("\\.");
        String[] given = version.split("\\.");
        // Example: installed "1.2" against "1.10" gives segments 1=1, then 2 versus 10, so false;
        // "2.0" against "2" pads the missing segment with 0 and returns true.
        for (int i = 0; i < Math.max(installed.length, given.length); i++) {
            // A segment that is not a number throws NumberFormatException.
            int a = i < installed.length ? Integer.parseInt(installed[i].trim()) : 0;
            int b = i < given.length ? Integer.parseInt(given[i].trim()) : 0;
            if (a != b) {
                return a > b;
            }
        }
        // All segments equal, so the installed version counts as current.
        return true;
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // Null when the package lookup fails.
            return null;
        }
    }

    public static void copyToClipboard(Context context, String text) {
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip label is fixed to "url" whatever the text is.
        clipboardManager.setPrimaryClip(ClipData.newPlainText("url", text));
    }
}

/*
 * Reads screen size and converts between dp and px using the display metrics of the given context.
 */
package com.brivanix.browser.cache;

import android.content.Context;

/**
 * Screen size and dp/px conversion from the display metrics of the given context.
 */
public class DensityUtils {

    /**
     * Pixel width for the current orientation, since display metrics follow the rotation.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * dp转px，四舍五入
     */
    public static int dpToPx(Context context, float dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        // The cast truncates toward zero, so adding 0.5 rounds non-negative results: 10dp at
        // density 2.75 gives 27.5 + 0.5 = 28.0, so 28.
        return (int) (dpValue * density + 0.5f);
    }

    /**
     * px转dp，四舍五入
     */
    public static int px2dp(Context context, float pxValue) {
        float density = context.getResources().getDisplayMetrics().density;
        // Same rounding: 28px at density 2.75 gives about 10.18 + 0.5, truncated to 10.
        return (int) (pxValue / density + 0.5f);
    }
}

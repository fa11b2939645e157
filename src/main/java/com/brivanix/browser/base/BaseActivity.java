/*
 * Sets up every screen built on it in one onCreate: it loads the layout the subclass names, binds
 * views with ButterKnife and reads the saved night-mode flag. It then makes the status bar
 * transparent and translucent, and lays a full-screen mask over the content when night mode is on.
 * The ButterKnife bindings made in onCreate are released in onDestroy.
 */
package com.brivanix.browser.base;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.brivanix.browser.R;
import com.brivanix.browser.cache.SharedPrefs;
import com.brivanix.browser.cache.StatusBarUtil;

public abstract class BaseActivity extends AppCompatActivity {
    private Unbinder unbinder;
    /** The night-mode setting, read in onCreate. */
    protected boolean nightMode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView has to run before ButterKnife.bind, because binding looks up views inside
        // the layout that was just set.
        setContentView(getLayoutId());
        unbinder = ButterKnife.bind(this);
        // Falls back to false when nothing was stored, so a first run shows day mode.
        nightMode = SharedPrefs.open(this, "nightAndDayMode").get("isNightMode", false);
        StatusBarUtil.setStatusBarColor(this, R.color.transparent);
        StatusBarUtil.setTranslucentStatusBar(this);
        if (nightMode) {
            // addContentView places the mask on top of the existing content instead of replacing
            // it, and MATCH_PARENT in both directions makes it cover the whole window.
            addContentView(LayoutInflater.from(this).inflate(R.layout.night_mode_mask, null, false), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // From API 23 the status bar is made light in both modes. Below that, only day mode gets
        // the app-bar colour, so night mode keeps the transparent colour set above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarUtil.setLightStatusBar(this, true);
        } else if (!nightMode) StatusBarUtil.setStatusBarColor(this, R.color.appBarColor_version5_0);
    }

    /**
     * 获取布局id（必须实现）
     */
    public abstract int getLayoutId();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the bindings made in onCreate.
        unbinder.unbind();
    }
}

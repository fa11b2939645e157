/*
 * Fills a DetailPageFragment's view fields from an inflated layout root and sends clicks on the
 * site title and refresh views to the fragment's detailPageTitleBar method; unbind undoes both.
 * The constructor needs the layout already inflated. unbind may run only once: it clears target
 * first, so a second call throws.
 */
package com.brivanix.browser.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivanix.browser.R;
import com.brivanix.browser.widgets.DetailWebView;

public class DetailPageFragment_ViewBinding implements Unbinder {
    private DetailPageFragment target;

    /**
     * Kept, like refreshView, only so unbind can remove the click listener set on it, because that
     * listener holds a reference to the fragment.
     */
    private View siteTitleView;

    private View refreshView;

    @UiThread
    public DetailPageFragment_ViewBinding(final DetailPageFragment target, View source) {
        this.target = target;

        View view;
        target.detailPageTitleBar = Utils.findRequiredViewAsType(source, R.id.detailPageTitleBar, "field 'detailPageTitleBar'", LinearLayout.class);
        target.detailPageLayout = Utils.findRequiredViewAsType(source, R.id.detailPageLayout, "field 'detailPageLayout'", LinearLayout.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", DetailWebView.class);
        // findRequiredView throws if the id is absent, and this description names both the field
        // and the click method in that error.
        view = Utils.findRequiredView(source, R.id.siteTitle, "field 'siteTitle' and method 'detailPageTitleBar'");
        target.siteTitle = Utils.castView(view, R.id.siteTitle, "field 'siteTitle'", TextView.class);
        siteTitleView = view;
        // Butter Knife's debouncing listener drops a click that comes too soon after another
        // debounced click, so a quick double tap does not call the handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.detailPageTitleBar(v);
            }
        });
        // Refresh and site title share one handler, so detailPageTitleBar must tell them apart by
        // the view it receives.
        view = Utils.findRequiredView(source, R.id.refresh, "field 'refresh' and method 'detailPageTitleBar'");
        target.refresh = Utils.castView(view, R.id.refresh, "field 'refresh'", ImageView.class);
        refreshView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.detailPageTitleBar(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DetailPageFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.detailPageTitleBar = null;
        target.detailPageLayout = null;
        target.progressBar = null;
        target.webView = null;
        target.siteTitle = null;
        target.refresh = null;

        // Clearing the listeners drops the anonymous classes that capture target, so the views no
        // longer reach the fragment.
        siteTitleView.setOnClickListener(null);
        siteTitleView = null;
        refreshView.setOnClickListener(null);
        refreshView = null;
    }
}

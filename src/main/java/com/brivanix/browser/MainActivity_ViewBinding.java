/*
 * Wires MainActivity's bottom navigation to its layout. The constructor looks up each required
 * view in source, stores the image and layout views in MainActivity's fields, and gives back,
 * forward, home, multi-window and menu one listener each that calls detailBottomNav with the
 * tapped view. It also reads the night-mode color once. unbind must be called at most once, after
 * which the fields and listeners are cleared.
 */
package com.brivanix.browser;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds MainActivity's bottom navigation: the icon and history-button fields, the night mode
 * color, and the clicks on home, back, forward, multi-window and menu, which all go to
 * detailBottomNav.
 */
public class MainActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind; unbind uses this to detect a second call.
     */
    private MainActivity target;

    /**
     * The clickable views are kept here only so unbind can remove their listeners.
     */
    private View backPageHistoryView;
    private View nextPageHistoryView;
    private View homeView;
    private View multiWindowView;
    private View menuBarView;

    public MainActivity_ViewBinding(final MainActivity target, View source) {
        this.target = target;

        View view;
        // A missing view or a view of another type fails binding with an exception; the quoted
        // text names the field in that message.
        target.multiWindowImg = Utils.findRequiredViewAsType(source, R.id.multiWindowImg, "field 'multiWindowImg'", ImageView.class);
        target.nextIcon = Utils.findRequiredViewAsType(source, R.id.nextIcon, "field 'nextIcon'", ImageView.class);
        target.backIcon = Utils.findRequiredViewAsType(source, R.id.backIcon, "field 'backIcon'", ImageView.class);
        // backPageHistory is both a field and a click source, so the view is found once, cast for
        // the field, and kept for the listener.
        view = Utils.findRequiredView(source, R.id.backPageHistory, "field 'backPageHistory' and method 'detailBottomNav'");
        target.backPageHistory = Utils.castView(view, R.id.backPageHistory, "field 'backPageHistory'", LinearLayout.class);
        backPageHistoryView = view;
        // A debouncing listener, so rapid repeated taps do not each reach detailBottomNav.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.detailBottomNav(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.nextPageHistory, "field 'nextPageHistory' and method 'detailBottomNav'");
        target.nextPageHistory = Utils.castView(view, R.id.nextPageHistory, "field 'nextPageHistory'", LinearLayout.class);
        nextPageHistoryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.detailBottomNav(v);
            }
        });
        // home has no field in MainActivity; only its click is bound.
        view = Utils.findRequiredView(source, R.id.home, "method 'detailBottomNav'");
        homeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.detailBottomNav(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.multiWindow, "method 'detailBottomNav'");
        multiWindowView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.detailBottomNav(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.menuBar, "method 'detailBottomNav'");
        menuBarView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.detailBottomNav(v);
            }
        });

        // Read once at bind time from the layout's context; a later theme change does not update
        // it.
        target.appNightMode = ContextCompat.getColor(source.getContext(), R.color.appNightMode);
    }

    @Override
    public void unbind() {
        MainActivity target = this.target;
        // A second unbind throws rather than clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first, so any later unbind fails at the check above.
        this.target = null;

        target.multiWindowImg = null;
        target.nextIcon = null;
        target.backIcon = null;
        target.backPageHistory = null;
        target.nextPageHistory = null;

        // Removing the listeners drops the anonymous classes that hold the MainActivity reference.
        backPageHistoryView.setOnClickListener(null);
        backPageHistoryView = null;
        nextPageHistoryView.setOnClickListener(null);
        nextPageHistoryView = null;
        homeView.setOnClickListener(null);
        homeView = null;
        multiWindowView.setOnClickListener(null);
        multiWindowView = null;
        menuBarView.setOnClickListener(null);
        menuBarView = null;
    }
}

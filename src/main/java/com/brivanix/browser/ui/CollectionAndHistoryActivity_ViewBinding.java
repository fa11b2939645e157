/*
 * Wires CollectionAndHistoryActivity's annotated fields to the views found under rootView and
 * sends clicks on five of those views to its clickHandler. Every click listener is a
 * DebouncingOnClickListener, which in ButterKnife drops repeated clicks that arrive within the
 * same frame. unSelectColor is resolved as a plain int from resources. unbind reverses all of this
 * and may be called only once.
 */
package com.brivanix.browser.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivanix.browser.R;
import com.brivanix.browser.widgets.RecordViewPager;
import com.google.android.material.tabs.TabLayout;

public class CollectionAndHistoryActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, and that null is how a second unbind call is detected.
     */
    private CollectionAndHistoryActivity target;

    /**
     * The five clickable views are kept separately so that unbind can detach their listeners after
     * the target fields have been cleared.
     */
    private View exitRecordPageView;
    private View editTextView;
    private View selectAllView;
    private View deleteView;
    private View completeView;

    public CollectionAndHistoryActivity_ViewBinding(final CollectionAndHistoryActivity target, View rootView) {
        this.target = target;

        View view;
        // findRequiredView throws an IllegalStateException that names this description if the id
        // is missing from the layout, so a layout change fails at bind time rather than later.
        view = Utils.findRequiredView(rootView, R.id.exitRecordPage, "field 'exitRecordPage' and method 'clickHandler'");
        target.exitRecordPage = Utils.castView(view, R.id.exitRecordPage, "field 'exitRecordPage'", ImageView.class);
        exitRecordPageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clickHandler(clickedView);
            }
        });
        // The tab strip and pager get no listener here, because the activity wires them itself in
        // setupPagers.
        target.tabLayout = Utils.findRequiredViewAsType(rootView, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
        target.recordViewPager = Utils.findRequiredViewAsType(rootView, R.id.recordViewPager, "field 'recordViewPager'", RecordViewPager.class);
        view = Utils.findRequiredView(rootView, R.id.editText, "field 'editText' and method 'clickHandler'");
        target.editText = Utils.castView(view, R.id.editText, "field 'editText'", TextView.class);
        editTextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clickHandler(clickedView);
            }
        });
        target.editBar = Utils.findRequiredViewAsType(rootView, R.id.editBar, "field 'editBar'", RelativeLayout.class);
        view = Utils.findRequiredView(rootView, R.id.selectAll, "field 'selectAll' and method 'clickHandler'");
        target.selectAll = Utils.castView(view, R.id.selectAll, "field 'selectAll'", TextView.class);
        selectAllView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clickHandler(clickedView);
            }
        });
        view = Utils.findRequiredView(rootView, R.id.delete, "field 'delete' and method 'clickHandler'");
        target.delete = Utils.castView(view, R.id.delete, "field 'delete'", TextView.class);
        deleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clickHandler(clickedView);
            }
        });
        view = Utils.findRequiredView(rootView, R.id.complete, "field 'complete' and method 'clickHandler'");
        target.complete = Utils.castView(view, R.id.complete, "field 'complete'", TextView.class);
        completeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clickHandler(clickedView);
            }
        });

        // The color is read from the root view's context through ContextCompat, so it follows the
        // current theme and configuration.
        target.unSelectColor = ContextCompat.getColor(rootView.getContext(), R.color.unSelectColor);
    }

    /**
     * Clears this.target first so that a second call throws. It then nulls the view fields and
     * removes each click listener so the views no longer hold the activity.
     */
    @Override
    public void unbind() {
        CollectionAndHistoryActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.exitRecordPage = null;
        target.tabLayout = null;
        target.recordViewPager = null;
        target.editText = null;
        target.editBar = null;
        target.selectAll = null;
        target.delete = null;
        target.complete = null;

        exitRecordPageView.setOnClickListener(null);
        exitRecordPageView = null;
        editTextView.setOnClickListener(null);
        editTextView = null;
        selectAllView.setOnClickListener(null);
        selectAllView = null;
        deleteView.setOnClickListener(null);
        deleteView = null;
        completeView.setOnClickListener(null);
        completeView = null;
    }
}

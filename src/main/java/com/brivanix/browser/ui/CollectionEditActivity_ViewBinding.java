/*
 * Wires CollectionEditActivity's title label, confirm button and two input fields to views under
 * rootView. Clicks on the confirm and back views both go to onClickListener through debouncing
 * listeners. unbind clears the fields and detaches both listeners, and it may be called only once.
 */
package com.brivanix.browser.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivanix.browser.R;

public class CollectionEditActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, and that null is how a second unbind call is detected.
     */
    private CollectionEditActivity target;

    private View confirmBtnView;
    private View backView;

    public CollectionEditActivity_ViewBinding(final CollectionEditActivity target, View rootView) {
        this.target = target;

        View view;
        // Throws if the view is missing or is not a TextView, with the description naming the
        // field.
        target.titleText = Utils.findRequiredViewAsType(rootView, R.id.titleText, "field 'titleText'", TextView.class);
        view = Utils.findRequiredView(rootView, R.id.confirmBtn, "field 'confirmBtn' and method 'onClickListener'");
        target.confirmBtn = Utils.castView(view, R.id.confirmBtn, "field 'confirmBtn'", TextView.class);
        confirmBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickListener(clickedView);
            }
        });
        target.titleEditText = Utils.findRequiredViewAsType(rootView, R.id.title, "field 'titleEditText'", EditText.class);
        target.urlEditText = Utils.findRequiredViewAsType(rootView, R.id.url, "field 'urlEditText'", EditText.class);
        // Back has no activity field, only a click route, so this view is held only in backView so
        // that unbind can detach its listener.
        view = Utils.findRequiredView(rootView, R.id.back, "method 'onClickListener'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickListener(clickedView);
            }
        });
    }

    /**
     * Nulls this.target first so that a repeat call throws. It then clears the four view fields
     * and removes both click listeners.
     */
    @Override
    public void unbind() {
        CollectionEditActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.titleText = null;
        target.confirmBtn = null;
        target.titleEditText = null;
        target.urlEditText = null;

        confirmBtnView.setOnClickListener(null);
        confirmBtnView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}

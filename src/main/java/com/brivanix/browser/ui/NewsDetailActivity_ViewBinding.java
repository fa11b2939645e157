/*
 * Wires NewsDetailActivity's container, titleText and listView fields to views under rootView, and
 * sends clicks on the back view to pageHeaderClickListener through a debouncing listener. unbind
 * clears these fields and the listener, and it may be called only once.
 */
package com.brivanix.browser.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivanix.browser.R;

public class NewsDetailActivity_ViewBinding implements Unbinder {
    private NewsDetailActivity target;

    private View backView;

    public NewsDetailActivity_ViewBinding(final NewsDetailActivity target, View rootView) {
        this.target = target;

        View view;
        // Each lookup throws if the id is absent or the view has a different type, with the
        // description naming the field.
        target.container = Utils.findRequiredViewAsType(rootView, R.id.container, "field 'container'", LinearLayout.class);
        target.titleText = Utils.findRequiredViewAsType(rootView, R.id.titleText, "field 'titleText'", TextView.class);
        target.listView = Utils.findRequiredViewAsType(rootView, R.id.listView, "field 'listView'", ListView.class);
        // Back is bound only as a click route, with no field, so its view is held in backView for
        // unbind.
        view = Utils.findRequiredView(rootView, R.id.back, "method 'pageHeaderClickListener'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.pageHeaderClickListener(clickedView);
            }
        });
    }

    /**
     * Nulls this.target first so that a second call throws. It then clears the three fields and
     * removes the back listener.
     */
    @Override
    public void unbind() {
        NewsDetailActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.container = null;
        target.titleText = null;
        target.listView = null;

        backView.setOnClickListener(null);
        backView = null;
    }
}

/*
 * Binds the title text, list view and clear-all button of ClearDataActivity, and routes taps on
 * the clear-all and back views to clearAllListener and comeBackListener, passing the tapped view.
 * unbind nulls the fields and detaches both listeners. Like the other bindings, it can run once
 * only; a second call throws.
 */
package com.brivanix.browser.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivanix.browser.R;

public class ClearDataActivity_ViewBinding implements Unbinder {
  private ClearDataActivity target;

  private View clearAllView;

  private View backView;

  public ClearDataActivity_ViewBinding(final ClearDataActivity target, View source) {
    this.target = target;

    View view;
    target.titleText = Utils.findRequiredViewAsType(source, R.id.titleText, "field 'titleText'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    // A single lookup serves both the button field and its click handler. castView then checks
    // that it really is a Button and uses the description text in its error.
    view = Utils.findRequiredView(source, R.id.clearAll, "field 'clearAll' and method 'clearAllListener'");
    target.clearAll = Utils.castView(view, R.id.clearAll, "field 'clearAll'", Button.class);
    clearAllView = view;
    // Debouncing drops rapid repeat taps, so one gesture does not run clearAllData twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clearAllListener(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'comeBackListener'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.comeBackListener(v);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied locally and the field cleared before any other work, so a repeated call
    // sees null and throws "Bindings already cleared."
    ClearDataActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleText = null;
    target.listView = null;
    target.clearAll = null;

    // The listeners are removed because each anonymous listener holds the activity; the views
    // could otherwise keep it alive after unbinding.
    clearAllView.setOnClickListener(null);
    clearAllView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}

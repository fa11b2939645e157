/*
 * Binds the title text and list view fields of AdvancedSettingActivity and routes taps on the back
 * view to comeBackListener. unbind nulls both fields, detaches the click listener and throws if it
 * is called a second time.
 */
package com.brivanix.browser.ui;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivanix.browser.R;

public class AdvancedSettingActivity_ViewBinding implements Unbinder {
  private AdvancedSettingActivity target;

  /**
   * Kept so that unbind can remove the click listener it set. That anonymous listener holds a
   * reference to the activity.
   */
  private View backView;

  public AdvancedSettingActivity_ViewBinding(final AdvancedSettingActivity target, View source) {
    this.target = target;

    View view;
    target.titleText = Utils.findRequiredViewAsType(source, R.id.titleText, "field 'titleText'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'comeBackListener'");
    backView = view;
    // The debouncing listener filters rapid repeat taps so that comeBackListener does not save and
    // finish twice for one gesture.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.comeBackListener();
      }
    });
  }

  @Override
  public void unbind() {
    AdvancedSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleText = null;
    target.listView = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}

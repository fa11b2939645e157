/*
 * Binds PrivacyAndSecurity to its layout, filling titleText and listView from required views by id
 * and sending debounced clicks on back to backHomeListener. unbind clears those fields and the
 * listener once, and throws if it is called again.
 */
package com.brivanix.browser.ui;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivanix.browser.R;

public class PrivacyAndSecurity_ViewBinding implements Unbinder {
  private PrivacyAndSecurity target;

  private View viewBack;

  public PrivacyAndSecurity_ViewBinding(final PrivacyAndSecurity target, View source) {
    this.target = target;

    View view;
    target.titleText = Utils.findRequiredViewAsType(source, R.id.titleText, "field 'titleText'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    // Back is the only click bound here; the list's item clicks are set up in initSettings.
    view = Utils.findRequiredView(source, R.id.back, "method 'backHomeListener'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.backHomeListener(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    PrivacyAndSecurity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleText = null;
    target.listView = null;

    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}

/*
 * Binds GrantFragment's agreement text and its agree and disagree buttons from the layout root,
 * and clears them in unbind. If any id is missing or of the wrong type, it fails with an exception
 * that names the field.
 */
package com.brivanix.browser.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivanix.browser.R;

public class GrantFragment_ViewBinding implements Unbinder {
  private GrantFragment target;

  @UiThread
  public GrantFragment_ViewBinding(GrantFragment target, View source) {
    this.target = target;

    target.grantTip = Utils.findRequiredViewAsType(source, R.id.grantTip, "field 'grantTip'", TextView.class);
    target.agree = Utils.findRequiredViewAsType(source, R.id.agree, "field 'agree'", Button.class);
    target.disagree = Utils.findRequiredViewAsType(source, R.id.disagree, "field 'disagree'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GrantFragment target = this.target;
    // unbind is single-use: target is nulled first, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.grantTip = null;
    target.agree = null;
    target.disagree = null;
  }
}

/*
 * Copies the menu fragment's four views from the inflated layout into its fields by id, and clears
 * those fields again in unbind. Each lookup fails at once if an id is missing or the view has
 * another type. Calling unbind a second time throws.
 */
package com.brivanix.browser.fragment;

import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivanix.browser.R;

public class BrowserMenuFragment_ViewBinding implements Unbinder {
  private BrowserMenuFragment target;

  public BrowserMenuFragment_ViewBinding(BrowserMenuFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view is not of the given class;
    // the quoted field name goes into that error message.
    target.otherArea = Utils.findRequiredViewAsType(source, R.id.otherArea, "field 'otherArea'", LinearLayout.class);
    target.menu_container = Utils.findRequiredViewAsType(source, R.id.menu_container, "field 'menu_container'", LinearLayout.class);
    target.closeMenu = Utils.findRequiredViewAsType(source, R.id.closeMenu, "field 'closeMenu'", LinearLayout.class);
    target.menuItem = Utils.findRequiredViewAsType(source, R.id.menuItem, "field 'menuItem'", GridView.class);
  }

  @Override
  public void unbind() {
    BrowserMenuFragment target = this.target;
    // target is set to null below, so this check stops a second unbind from running.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.otherArea = null;
    target.menu_container = null;
    target.closeMenu = null;
    target.menuItem = null;
  }
}

/*
 * Copies the collection fragment's list view and empty-tip view from the inflated layout into its
 * fields, failing if either id is missing or has another type. unbind clears both fields, and
 * calling it a second time throws.
 */
package com.brivanix.browser.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivanix.browser.R;

public class CollectionFragment_ViewBinding implements Unbinder {
  private CollectionFragment target;

  public CollectionFragment_ViewBinding(CollectionFragment target, View source) {
    this.target = target;

    target.collectionListView = Utils.findRequiredViewAsType(source, R.id.collectionListView, "field 'collectionListView'", ListView.class);
    target.tip = Utils.findRequiredViewAsType(source, R.id.tip, "field 'tip'", TextView.class);
  }

  @Override
  public void unbind() {
    CollectionFragment target = this.target;
    // target is set to null right after, so this check makes a repeated unbind throw instead of
    // running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.collectionListView = null;
    target.tip = null;
  }
}

/*
 * Binds the refresh layout and list view fields of a RecommendContentFragment from a view tree and
 * sets them back to null in unbind. unbind works only once: it nulls its own target first, so a
 * second call throws.
 */
package com.brivanix.browser.fragment.home;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivanix.browser.R;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

public class RecommendContentFragment_ViewBinding implements Unbinder {
  private RecommendContentFragment target;

  public RecommendContentFragment_ViewBinding(RecommendContentFragment target, View source) {
    this.target = target;

    // The lookup throws when the id is absent or the view has the wrong type; the quoted text
    // names the field in that error.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
  }

  @Override
  public void unbind() {
    RecommendContentFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.listView = null;
  }
}

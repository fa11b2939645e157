/*
 * Points the fragment's refreshLayout and listView fields at the views with those ids under the
 * given root view, and clears them again on unbind. The field name passed to
 * findRequiredViewAsType is used in its error when a view is absent or has the wrong type.
 */
package com.brivanix.browser.fragment.home;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivanix.browser.R;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

public class CommonContentFragment_ViewBinding implements Unbinder {
    private CommonContentFragment target;

    public CommonContentFragment_ViewBinding(CommonContentFragment target, View source) {
        this.target = target;
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
        target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);

    }

    @Override
    public void unbind() {
        CommonContentFragment target = this.target;
        // A binding can be cleared only once, because the first unbind nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.refreshLayout = null;
        target.listView = null;
    }
}

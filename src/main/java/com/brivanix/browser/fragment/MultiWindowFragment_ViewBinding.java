/*
 * Binds MultiWindowFragment's container, window list, orientation label, add button and exit label
 * from the layout root, and clears them in unbind. Each lookup throws with the field name if its
 * id is absent or the view is of another type.
 */
package com.brivanix.browser.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivanix.browser.R;

public class MultiWindowFragment_ViewBinding implements Unbinder {
    private MultiWindowFragment target;

    @UiThread
    public MultiWindowFragment_ViewBinding(MultiWindowFragment target, View source) {
        // target is stored so that unbind can later clear the fields of this same fragment.
        this.target = target;

        target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", LinearLayout.class);
        target.windowRecyclerView = Utils.findRequiredViewAsType(source, R.id.windowRecyclerView, "field 'windowRecyclerView'", RecyclerView.class);
        target.direction = Utils.findRequiredViewAsType(source, R.id.direction, "field 'direction'", TextView.class);
        target.addWindow = Utils.findRequiredViewAsType(source, R.id.addWindow, "field 'addWindow'", ImageView.class);
        target.exitMultiWindow = Utils.findRequiredViewAsType(source, R.id.exitMultiWindow, "field 'exitMultiWindow'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MultiWindowFragment target = this.target;
        // unbind works once: target is nulled before the fields, so a repeat call throws instead
        // of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.container = null;
        target.windowRecyclerView = null;
        target.direction = null;
        target.addWindow = null;
        target.exitMultiWindow = null;
    }
}

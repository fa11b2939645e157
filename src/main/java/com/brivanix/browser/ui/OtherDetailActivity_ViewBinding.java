/*
 * Connects OtherDetailActivity to its inflated layout. The constructor looks up the title text,
 * WebView and progress bar by id, stores them in the activity's fields, and routes clicks on back
 * and refresh to onClickListener. Required lookups throw if a view is missing or has the wrong
 * type. unbind reverses this once, clearing the fields and click listeners; a second call throws
 * IllegalStateException.
 */
package com.brivanix.browser.ui;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivanix.browser.R;
import com.tencent.smtt.sdk.WebView;

public class OtherDetailActivity_ViewBinding implements Unbinder {
  private OtherDetailActivity target;

  /**
   * Kept so that unbind can remove the listener it set.
   */
  private View viewBack;

  private View viewRefresh;

  public OtherDetailActivity_ViewBinding(final OtherDetailActivity target, View source) {
    this.target = target;

    View view;
    target.titleText = Utils.findRequiredViewAsType(source, R.id.titleText, "field 'titleText'", TextView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onClickListener'");
    viewBack = view;
    // Clicks are wrapped in a debouncing listener that drops repeat clicks arriving before it
    // re-enables on the next main-thread pass.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickListener(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.refresh, "method 'onClickListener'");
    viewRefresh = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickListener(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    OtherDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleText = null;
    target.webView = null;
    target.progressBar = null;

    viewBack.setOnClickListener(null);
    viewBack = null;
    viewRefresh.setOnClickListener(null);
    viewRefresh = null;
  }
}

/*
 * Connects HomePageChannelFragment to its layout. It looks up the hint text, grid, tab layout and
 * pager by id, stores them in the fragment's fields, and routes clicks on the hint text, search
 * icon and hot views to onSearchClick. unbind reverses this and can succeed only once.
 */
package com.brivanix.browser.channel;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivanix.browser.R;
import com.brivanix.browser.widgets.ContentViewPager;
import com.google.android.material.tabs.TabLayout;

public class HomePageChannelFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the bindings as already released.
   */
  private HomePageChannelFragment target;

  /**
   * The clickable views are kept so that unbind can remove their listeners.
   */
  private View searchTipsView;

  private View searchIconView;

  private View hotView;

  public HomePageChannelFragment_ViewBinding(final HomePageChannelFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout, naming the field and method in
    // its message; castView then checks the view's type.
    view = Utils.findRequiredView(source, R.id.searchTips, "field 'searchTips' and method 'onSearchClick'");
    target.searchTips = Utils.castView(view, R.id.searchTips, "field 'searchTips'", TextView.class);
    searchTipsView = view;
    // The debouncing listener filters rapid repeat clicks before calling onSearchClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSearchClick(clicked);
      }
    });
    target.gridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'gridView'", GridView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ContentViewPager.class);
    view = Utils.findRequiredView(source, R.id.searchIcon, "method 'onSearchClick'");
    searchIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSearchClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.hot, "method 'onSearchClick'");
    hotView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSearchClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    HomePageChannelFragment target = this.target;
    // A second call fails here instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchTips = null;
    target.gridView = null;
    target.tabLayout = null;
    target.viewPager = null;

    searchTipsView.setOnClickListener(null);
    searchTipsView = null;
    searchIconView.setOnClickListener(null);
    searchIconView = null;
    hotView.setOnClickListener(null);
    hotView = null;
  }
}

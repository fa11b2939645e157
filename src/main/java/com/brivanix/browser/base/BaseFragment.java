/*
 * Base for fragments: it inflates the layout named by getLayoutId, binds views with ButterKnife
 * once the view exists in onViewCreated, and unbinds in onDestroyView.
 */
package com.brivanix.browser.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import org.greenrobot.eventbus.Subscribe;

public abstract class BaseFragment extends Fragment {
    private Unbinder unbinder;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    /**
     * 获取布局id（必须实现）
     */
    protected abstract int getLayoutId();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the bind in onViewCreated. Each new view gets a fresh Unbinder, so a fragment
        // whose view is rebuilt binds again against the new view.
        unbinder.unbind();
    }

    @Override
    @Subscribe
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
    }

}

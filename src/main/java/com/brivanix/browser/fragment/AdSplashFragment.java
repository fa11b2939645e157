/*
 * Shows a splash screen that hosts an ad view supplied from outside. A caller creates the fragment
 * with newInstance, hands it the view through setAdView, and onViewCreated inserts that view at
 * the top of the inflated layout's container. When no view was set, the layout is shown without an
 * ad.
 */
package com.brivanix.browser.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.brivanix.browser.R;
import com.brivanix.browser.cache.DensityUtils;

public class AdSplashFragment extends Fragment {

    /**
     * Kept only in this field and not in the arguments Bundle, so it must be set before
     * onViewCreated runs for the ad to appear.
     */
    private View adView;

    public AdSplashFragment() {
    }

    public static AdSplashFragment newInstance() {
        Bundle args = new Bundle();
        AdSplashFragment fragment = new AdSplashFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setAdView(View adView) {
        this.adView = adView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ad_splash_view, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LinearLayout container = view.findViewById(R.id.container);
        if (adView != null) {
            //广告宽度铺满，高度为屏幕宽度的 0.9 倍
            int screenWidth = DensityUtils.getScreenWidth(getContext());
            // Index 0 places the ad above the container's other children; a screen 1080 px wide
            // gives an ad 972 px tall.
            container.addView(adView, 0, new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            (int) (screenWidth * 0.9))
            );
        }
    }
}

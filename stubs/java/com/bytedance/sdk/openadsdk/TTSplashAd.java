// Stand-in for the ad SDK's splash ad (com.bytedance.sdk.openadsdk.TTSplashAd): a plain view.
package com.bytedance.sdk.openadsdk;

import android.view.View;

public class TTSplashAd {
    private final View view;
    private AdInteractionListener listener;

    TTSplashAd(View view) {
        this.view = view;
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }

    public View getSplashView() {
        return view;
    }

    /**
     * Only onAdTimeOver fires here; the SDK also reports onAdShow.
     */
    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    void timeOver() {
        if (listener != null) listener.onAdTimeOver();
    }
}

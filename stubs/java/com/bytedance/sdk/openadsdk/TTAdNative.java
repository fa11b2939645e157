// Stand-in for the ad SDK's loader (com.bytedance.sdk.openadsdk.TTAdNative): answers on the main
// looper with plain local ad views, no network.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class TTAdNative {
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());

    TTAdNative(Context context) {
        this.context = context;
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onSplashAdLoad(TTSplashAd ad);

        void onTimeout();
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    /**
     * Answers with a plain splash view, then reports onAdTimeOver 3 s later. With the system
     * property ttad.splash=timeout no ad comes and onTimeout is reported after the timeout.
     */
    public void loadSplashAd(AdSlot slot, final SplashAdListener listener, int timeout) {
        if ("timeout".equals(System.getProperty("ttad.splash"))) {
            main.postDelayed(listener::onTimeout, timeout);
            return;
        }
        main.post(() -> {
            TextView view = new TextView(context);
            view.setText("广告");
            view.setTextSize(32);
            view.setTextColor(Color.WHITE);
            view.setBackgroundColor(0xFF3F51B5);
            view.setGravity(Gravity.CENTER);
            final TTSplashAd ad = new TTSplashAd(view);
            listener.onSplashAdLoad(ad);
            main.postDelayed(ad::timeOver, 3000);
        });
    }

    /** Answers with the slot's ad count of plain ads. */
    public void loadNativeExpressAd(final AdSlot slot, final NativeExpressAdListener listener) {
        // This never reports onError, unlike the SDK, which does when loading fails.
        main.post(() -> {
            List<TTNativeExpressAd> ads = new ArrayList<>();
            for (int i = 0; i < slot.adCount; i++)
                ads.add(new TTNativeExpressAd(context, slot.expressWidth, slot.expressHeight));
            listener.onNativeExpressAdLoad(ads);
        });
    }
}

// Stand-in for the ad SDK's feed ad (com.bytedance.sdk.openadsdk.TTNativeExpressAd): a plain view
// whose close word calls the dislike callback's onSelected.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TTNativeExpressAd {
    private final LinearLayout view;
    private final float width;
    private final float height;
    private AdInteractionListener listener;
    private TTAdDislike.DislikeInteractionCallback dislikeCallback;

    TTNativeExpressAd(Context context, float width, float height) {
        this.width = width;
        this.height = height > 0 ? height : 60;
        view = new LinearLayout(context);
        view.setBackgroundColor(0xFFFFE0B2);
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setPadding(24, 24, 24, 24);
        TextView label = new TextView(context);
        label.setText("广告");
        label.setTextColor(Color.DKGRAY);
        view.addView(label, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        TextView close = new TextView(context);
        close.setText("关闭");
        close.setTextColor(Color.DKGRAY);
        close.setOnClickListener(v -> {
            if (dislikeCallback != null) dislikeCallback.onSelected(0, "不感兴趣");
        });
        view.addView(close);
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdDismiss();

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public View getExpressAdView() {
        return view;
    }

    public void setExpressInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        this.dislikeCallback = callback;
    }

    /** Reports onRenderSuccess on the main looper. */
    public void render() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onRenderSuccess(view, width, height);
        });
    }

    /**
     * Does nothing in this stub, unlike the ad SDK, whose destroy releases the ad.
     */
    public void destroy() {
    }
}

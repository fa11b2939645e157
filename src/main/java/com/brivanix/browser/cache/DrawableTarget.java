/*
 * Glide target for animated GIFs: it sets the GifDrawable on the ImageView, then resizes the view
 * to full width with a height that keeps the GIF's intrinsic aspect ratio and a 10 px bottom
 * margin.
 */
package com.brivanix.browser.cache;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.ImageViewTarget;

/**
 * 设置gif图看的target
 *
 */
public class DrawableTarget extends ImageViewTarget<GifDrawable> {
    private final ImageView imageView;
    public DrawableTarget(ImageView view) {
        super(view);
        imageView = view;
    }

    @Override
    protected void setResource(GifDrawable resource) {
        view.setImageDrawable(resource);

        if (resource != null) {
            int resourceWidth = resource.getIntrinsicWidth();
            int resourceHeight = resource.getIntrinsicHeight();
            // Same rule as for bitmaps: a 720 px view and a 360×200 GIF give scale 2.0 and height
            // 400.
            float scale = ((float) (imageView.getWidth() * 0.1) / (float) (resourceWidth * 0.1));
            int height = (int) (resourceHeight * scale);
            RelativeLayout.LayoutParams para = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            para.bottomMargin = 10;
            imageView.setLayoutParams(para);
        }
    }
}

/*
 * Glide target that shows a loaded bitmap in an ImageView, then resizes the view to full width
 * with a height that keeps the bitmap's aspect ratio and a 10 px bottom margin.
 */
package com.brivanix.browser.cache;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.request.target.ImageViewTarget;

/**
 * 设置普通图像为target
 *
 */
public class BitmapTarget extends ImageViewTarget<Bitmap> {

    private final ImageView imageView;
    public BitmapTarget(ImageView view) {
        super(view);
        imageView = view;
    }

    @Override
    protected void setResource(Bitmap resource) {
        view.setImageBitmap(resource);

        if (resource != null) {
            int resourceWidth = resource.getWidth();
            int resourceHeight = resource.getHeight();
            // Scale is view width over bitmap width, because the two 0.1 factors cancel: a 1080 px
            // wide view and a 540×300 bitmap give scale 2.0 and height 600.
            float scale = ((float) (imageView.getWidth() * 0.1) / (float) (resourceWidth * 0.1));
            int height = (int) (resourceHeight * scale);
            RelativeLayout.LayoutParams para = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            para.bottomMargin = 10;
            imageView.setLayoutParams(para);

        }
    }
}

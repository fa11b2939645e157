/*
 * Shows a list of bitmaps and turns taps and swipe removals into EventBus events that carry the
 * item's position. ItemSwipeCallback calls onItemRemoved when a row is swiped away; the adapter
 * then drops the bitmap from the shared list, refreshes, and posts WindowRemoved. A tap posts
 * WindowSelected instead. Both events carry a plain index into bitmaps as it stood at that moment.
 */
package com.brivanix.browser.gallery;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivanix.browser.R;
import com.brivanix.browser.state.WindowSelected;
import com.brivanix.browser.state.WindowRemoved;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ImageAdapter extends RecyclerView.Adapter implements ItemSwipeCallback.OnItemRemovedListener {
    /**
     * Shared with the caller and shrunk in place on each removal.
     */
    private final List<Bitmap> bitmaps;

    public ImageAdapter(List<Bitmap> bitmaps) {
        this.bitmaps = bitmaps;
    }

    public ImageHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.window_img, parent, false);
        return new ImageHolder(view);
    }

    @Override
    public void onItemRemoved(int position){
        bitmaps.remove(position);
        notifyItemRemoved(position);
        // The full refresh rebinds every visible row, so each click listener captures its new
        // index: removing index 1 of three rebinds the old index 2 as 1.
        notifyDataSetChanged();
        // Posted after the list has shrunk, carrying the index the bitmap had before removal.
        EventBus.getDefault().post(new WindowRemoved(position));
    }

    @SuppressLint("ClickableViewAccessibility")
    public void bindHolder(ImageHolder holder, final int position) {
        holder.image.setImageBitmap(bitmaps.get(position));
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("appLog", "onClick: " + position);
                Log.i("appLog", "onItemDelete: " + bitmaps);
                // position is fixed when the row is bound; it stays current because every removal
                // triggers a full rebind.
                EventBus.getDefault().post(new WindowSelected(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return bitmaps.size();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ImageHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    static class ImageHolder extends RecyclerView.ViewHolder{
        ImageView image;
        public ImageHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.windowImg);
        }
    }

}

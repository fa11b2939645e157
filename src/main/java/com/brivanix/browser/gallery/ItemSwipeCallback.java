/*
 * Configures ItemTouchHelper so rows can be swiped away to the left or right but never dragged.
 * Each completed swipe is forwarded to an OnItemRemovedListener with the row's adapter position.
 * The listener, ImageAdapter here, does the actual removal and refresh.
 */
package com.brivanix.browser.gallery;

import android.graphics.Canvas;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class ItemSwipeCallback extends ItemTouchHelper.Callback {
    private final OnItemRemovedListener listener;

    public ItemSwipeCallback(OnItemRemovedListener listener) {
        this.listener = listener;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Zero drag flags turn off drag reordering, which is why onMove never has work to do and
        // returns false.
        final int dragFlags = 0;
        final int swipeFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // The position is read when the swipe finishes, so it already reflects any earlier
        // removals.
        listener.onItemRemoved(viewHolder.getAdapterPosition());
    }

    @Override
    public float getSwipeVelocityThreshold(float defaultValue) {
        return super.getSwipeVelocityThreshold(defaultValue);
    }

    public interface OnItemRemovedListener{
        void onItemRemoved(int position);
    }
}

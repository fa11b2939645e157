/*
 * Shows snapshots of open windows as bitmaps in a RecyclerView that can be swiped through
 * ItemSwipeCallback and switched between vertical and horizontal layout. The host feeds images in
 * through addWindowImage and replaceWindowImage. The add and exit buttons only post
 * AddWindowRequest and MultiWindowVisibility events on the default EventBus. Both image methods
 * use the list and adapter built in onViewCreated, so they must be called after it.
 */
package com.brivanix.browser.fragment;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.brivanix.browser.R;
import com.brivanix.browser.gallery.ImageAdapter;
import com.brivanix.browser.gallery.ItemSwipeCallback;
import com.brivanix.browser.base.BaseFragment;
import com.brivanix.browser.cache.StatusBarUtil;
import com.brivanix.browser.state.MultiWindowVisibility;
import com.brivanix.browser.state.AddWindowRequest;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

public class MultiWindowFragment extends BaseFragment {
    /**
     * Window images in display order; every change to this list is followed by
     * notifyDataSetChanged on windowAdapter.
     */
    private ArrayList<Bitmap> windowBitmaps;
    private ImageAdapter windowAdapter;
    private LinearLayoutManager layoutManager;

    public static MultiWindowFragment newInstance() {
        return new MultiWindowFragment();
    }

    @BindView(R.id.container)
    LinearLayout container;

    @BindView(R.id.windowRecyclerView)
    RecyclerView windowRecyclerView;

    @BindView(R.id.direction)
    TextView direction;

    @BindView(R.id.addWindow)
    ImageView addWindow;

    @BindView(R.id.exitMultiWindow)
    TextView exitMultiWindow;

    @Override
    protected int getLayoutId() {
        return R.layout.multi_window;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Top padding equal to the status bar height keeps the content below the status bar.
        container.setPadding(0, StatusBarUtil.getStatusBarHeight(getActivity()), 0, 0);
        initRecyclerView();
        initListeners();
    }

    private void initRecyclerView() {
        windowBitmaps = new ArrayList<>();
        windowAdapter = new ImageAdapter(windowBitmaps);
        layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        windowRecyclerView.setLayoutManager(layoutManager);
        windowRecyclerView.setAdapter(windowAdapter);
        // The ItemTouchHelper handles swipe gestures on the list through this callback, which is
        // given the adapter.
        ItemSwipeCallback gridSwipeCallback = new ItemSwipeCallback(windowAdapter);
        ItemTouchHelper swipeTouchHelper = new ItemTouchHelper(gridSwipeCallback);
        swipeTouchHelper.attachToRecyclerView(windowRecyclerView);
    }

    private void initListeners() {
        direction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label names the orientation the next tap switches to. While it reads 纵向排列, a
                // tap sets VERTICAL and the label becomes 横向排列; while it reads 横向排列, a tap sets
                // HORIZONTAL and the label becomes 纵向排列. Any other text leaves the layout
                // unchanged.
                if (direction.getText().equals("纵向排列")) {
                    direction.setText("横向排列");
                    layoutManager.setOrientation(RecyclerView.VERTICAL);
                    windowRecyclerView.setLayoutManager(layoutManager);
                    windowAdapter.notifyDataSetChanged();
                } else if (direction.getText().equals("横向排列")) {
                    layoutManager.setOrientation(RecyclerView.HORIZONTAL);
                    windowRecyclerView.setLayoutManager(layoutManager);
                    windowAdapter.notifyDataSetChanged();
                    direction.setText("纵向排列");
                }
            }

        });

        addWindow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current image count goes with the request, and whatever subscribes to
                // AddWindowRequest handles it.
                EventBus.getDefault().post(new AddWindowRequest(windowBitmaps.size()));
            }
        });

        exitMultiWindow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new MultiWindowVisibility(false));
            }
        });
    }

    public void addWindowImage(int currentWindowId, Bitmap windowBitmap) {
        // currentWindowId is 1-based. With 2 images, id 3 appends a third and id 2 replaces index
        // 1; an id well past the end still appends just one image at the end.
        if (windowBitmaps.size() < currentWindowId) {
            windowBitmaps.add(windowBitmap);
            windowAdapter.notifyDataSetChanged();
            // Scrolling by Integer.MAX_VALUE moves the list to its end in either orientation, so
            // the newly added window is visible.
            windowRecyclerView.scrollBy(Integer.MAX_VALUE, Integer.MAX_VALUE);
            Log.i("appLog", "setImgData: " + windowBitmaps.size());
        } else {
            replaceWindowImage(currentWindowId - 1, windowBitmap);
        }
    }

    public void replaceWindowImage(int windowIndex, Bitmap windowBitmap) {
        // windowIndex is a 0-based index here. An index outside 0 to size - 1 throws.
        windowBitmaps.set(windowIndex, windowBitmap);
        windowAdapter.notifyDataSetChanged();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Below API 23 nothing changes; otherwise the status bar mode is set to false while
            // the fragment is shown and true while it is hidden.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                return;
            }
            StatusBarUtil.setStatusBarMode(getActivity(), false);
        } else {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                return;
            }
            StatusBarUtil.setStatusBarMode(getActivity(), true);
        }
    }


}

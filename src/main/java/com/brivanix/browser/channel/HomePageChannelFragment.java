/*
 * Builds a home page with a grid of site shortcuts, a search hint that changes every 5 seconds,
 * and a 32-channel tab strip over a pager whose paging is locked while the grid is open. Dragging
 * on the grid moves its top margin between 0 (open) and minus its measured height (collapsed), and
 * the tab strip's height grows from 0 to 40dp in proportion. On release the grid snaps open or
 * closed through expandGrid or collapseGrid. The open state goes through setExpanded(true), which
 * returns the pager to its first page, refreshes it and calls resetSlideState. The touch listener
 * and the animations share the grid's layout-params object, gridHeight and the clickEnabled flag.
 */
package com.brivanix.browser.channel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.brivanix.browser.R;
import com.brivanix.browser.adapter.HomePagerAdapter;
import com.brivanix.browser.adapter.SiteGridAdapter;
import com.brivanix.browser.base.BaseFragment;
import com.brivanix.browser.bean.SearchHotBean;
import com.brivanix.browser.state.OpenLinkRequest;
import com.brivanix.browser.ui.OtherDetailActivity;
import com.brivanix.browser.cache.DensityUtils;
import com.brivanix.browser.widgets.ContentViewPager;
import com.google.android.material.tabs.TabLayout;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class HomePageChannelFragment extends BaseFragment {

    @BindView(R.id.searchTips)
    TextView searchTips;
    @BindView(R.id.gridView)
    public GridView gridView;

    @BindView(R.id.tabLayout)
    public TabLayout tabLayout;


    @BindView(R.id.viewPager)
    public ContentViewPager viewPager;

    /**
     * Index of the next hint to show in startSearchTips; it wraps to 0 after the last item and is
     * set back to 0 by a reset call.
     */
    private int searchTipIndex = 0;

    private HomePagerAdapter pagerAdapter;

    private int currentPage = 0;
    /**
     * Cleared once a drag moves more than 2 px and set again on the next ACTION_DOWN, so releasing
     * a drag over a grid cell does not also open that cell's link.
     */
    private boolean clickEnabled = true;


    /**
     * Opens the given address in OtherDetailActivity, passed as the "url" extra.
     */
    private void openUrl(String h5) {
        Intent intent = new Intent(getActivity(), OtherDetailActivity.class);
        intent.putExtra("url", h5);
        startActivity(intent);
    }

    public static HomePageChannelFragment newInstance() {
        Bundle args = new Bundle();
        HomePageChannelFragment fragment = new HomePageChannelFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Bound to the Looper of the thread that creates the fragment; it carries the search-hint
     * loop, and clearing all its callbacks stops that loop.
     */
    private final Handler handler = new Handler();
    /**
     * Raw screen Y of the previous touch event, updated on DOWN and on each consumed MOVE, so
     * touchDelta is measured per event, not per gesture.
     */
    private int lastTouchY;

    @SuppressLint("ClickableViewAccessibility")
    private void setupViews() {
        gridView.setAdapter(new SiteGridAdapter(context));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Suppresses the tap that ends a drag; see clickEnabled.
                if (!clickEnabled) return;
                // Positions 0, 2 and 3 open a page in OtherDetailActivity, 1 and 4 post an
                // OpenLinkRequest on the default EventBus, and any other position does nothing.
                switch (position) {
                    case 0:
                        openUrl("http://static.portal.example/url/top_menu2.html");
                        break;
                    case 1:
                        EventBus.getDefault().post(new OpenLinkRequest("http://static.portal.example/url/top_menu3.html"));
                        break;
                    case 2:
                        openUrl("http://static.portal.example/url/top_menu4.html");

                        break;
                    case 3:
                        openUrl("http://static.portal.example/url/top_menu8.html");
                        break;
                    case 4:
                        EventBus.getDefault().post(new OpenLinkRequest("http://static.portal.example/url/top_menu10.html"));
                        break;
                }
            }
        });
        // Titles and channelKeys are parallel arrays of 32 entries: the title at index i labels
        // the key at index i, so adding, removing or reordering an entry in one array must be
        // mirrored in the other.
        String[] strTitles = {"推荐", "娱乐", "国际", "视频", "图片", "战疫情", "汽车", "体育", "游戏",
                "科技", "房产", "财经", "新时代", "精选", "国内", "旅游", "动漫", "历史", "辟谣", "养生", "育儿",
                "股票", "教育", "汉服", "影视", "电竞", "萌宠", "漫谈", "时尚", "文化", "职场", "社会"};
        channelKeys = new String[]{"youlike", "fun", "international", "cls_video", "photoGallery", "newhot2019nCoV", "car",
                "sport", "game", "science", "estate", "economy", "good_safe2toera", "outstanding", "domestic", "travel",
                "proanime", "history", "refuteRumour", "healthcare", "child", "stock", "education", "hanclothing",
                "movieNtv", "Esport", "pet", "story", "fashion", "culture", "workplace", "social"};
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the page being shown reaches the resumed
        // state; other cached pages stop at started.
        pagerAdapter = new HomePagerAdapter(getChildFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, strTitles, channelKeys);
        viewPager.setAdapter(pagerAdapter);
        // Paging starts locked because the grid starts open; it is unlocked only when the grid is
        // fully collapsed.
        viewPager.setCanScroll(false);
        // The true flag makes the tabs rebuild whenever the adapter's data changes.
        tabLayout.setupWithViewPager(viewPager, true);

        //tab完全展开时的高度
        int tabInitHeight = DensityUtils.dpToPx(context, 40.0F);
        // The touch listener writes heights into this same object and reapplies it on each move.
        ViewGroup.LayoutParams tabLayoutParams = tabLayout.getLayoutParams();

        //获得gridview的高度，为百分之百显示的高度
        gridView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Runs once after the first layout and then removes itself. Until then gridHeight
                // is 0, so a margin of 0 already counts as fully collapsed and every MOVE goes
                // unconsumed.
                gridView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                gridHeight = gridView.getHeight();
            }
        });
        // Captured once and shared by every touch event; expandGrid, collapseGrid and
        // resetSlideState fetch the grid's params again and change them in place.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) gridView.getLayoutParams();
        // Turns vertical drags on the grid into margin and tab-height changes; the return value
        // tells the grid whether the event was consumed here.
        gridView.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        lastTouchY = (int) event.getRawY();
                        clickEnabled = true;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Positive when the finger moves up (collapsing) and negative when it
                        // moves down (opening); for example, a last Y of 500 and a new raw Y of
                        // 480 give 20.
                        touchDelta = (int) (lastTouchY - event.getRawY());
                        if (Math.abs(touchDelta) > 2) {
                            clickEnabled = false;
                        }
                        //网格
                        if (layoutParams.topMargin <= -gridHeight) { //到极值，停止滚动
                            // Fully collapsed: the move is left to the grid and the margin is not
                            // changed, whichever way the finger moves.
                            return false;
                        } else if (touchDelta < 0 && layoutParams.topMargin >= 0) { //到极值，停止滚动
                            // Fully open and pulling down: the move is consumed but nothing
                            // changes.
                            return true;
                        }
                        // An upward move lowers the margin, clamped at -gridHeight; for example,
                        // with gridHeight 300, a margin of -290 and a delta of 20 give -310, which
                        // is clamped to -300.
                        if (touchDelta > 0) {
                            layoutParams.topMargin -= touchDelta;
                            if (layoutParams.topMargin <= -gridHeight) {
                                layoutParams.topMargin = -gridHeight;
                            }
                        }
                        // A downward move raises the margin, clamped at 0.
                        if (touchDelta < 0) {
                            layoutParams.topMargin += Math.abs(touchDelta);
                            if (layoutParams.topMargin >= 0) {
                                layoutParams.topMargin = 0;
                            }
                        }
                        //导航栏
                        if (layoutParams.topMargin <= 0) {
                            // Fraction collapsed: 0 when open, 1 when fully collapsed. The float
                            // cast keeps integer division from truncating it to 0. With gridHeight
                            // 300 and a margin of -150 it is 0.5, so the tab strip gets half of
                            // its 40dp height.
                            float dynamicHeight = (float) Math.abs(layoutParams.topMargin) / gridHeight;
                            Log.i("TAG", "onTouch: dynamicHeight" + dynamicHeight + " height" + tabInitHeight * dynamicHeight);
                            tabLayoutParams.height = (int) (tabInitHeight * dynamicHeight);
                            tabLayout.setLayoutParams(tabLayoutParams);
                        }
                        gridView.setLayoutParams(layoutParams);
                        // Resetting the reference after each applied move makes the next delta
                        // relative to this event.
                        lastTouchY = (int) event.getRawY();
                        return true;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // Snap on release. A margin of -10 or lower that is not already fully
                        // collapsed animates closed, and -9 to -1 animates back open; for example,
                        // -50 collapses and -5 opens.
                        if (layoutParams.topMargin <= -10 && layoutParams.topMargin != -gridHeight) { //收缩
                            collapseGrid();
                        } else if (layoutParams.topMargin > -10 && layoutParams.topMargin < 0) { //展开
                            expandGrid();
                        }
                        // These checks read the margin before any snap animation above has moved
                        // it, so they act only when the drag itself ended exactly at 0 or
                        // -gridHeight.
                        if (layoutParams.topMargin == 0) {
                            viewPager.setCanScroll(false);
                            setExpanded(true);
                        } else if (layoutParams.topMargin == -gridHeight) {
                            viewPager.setCanScroll(true);
                            setExpanded(false);
                        }
                        break;
                    default:
                        return true;
                }
                // UP and CANCEL are reported unconsumed, so the grid's own touch handling still
                // processes the release.
                return false;
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home_page;
    }

    private String[] channelKeys;


    /**
     * Starts or restarts the hint rotation. Each run shows the next title after 5 seconds and then
     * schedules itself again, so the loop lasts until the handler's callbacks are cleared. With
     * three tips the order shown is 0, 1, 2, 0, and so on.
     */
    public void startSearchTips(List<SearchHotBean> tips, boolean reset) {
        if (reset) {
            // A reset drops every pending callback on this handler, including an older rotation,
            // so only the new chain remains. Calling with reset false while a chain is pending
            // adds a second chain.
            handler.removeCallbacksAndMessages(null);
            searchTipIndex = 0;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Animation nextInAnim = AnimationUtils.loadAnimation(context, R.anim.search_bar_translate);
                // An empty list throws here on the first run, since index 0 does not exist.
                searchTips.setText(tips.get(searchTipIndex).getTitle());
                searchTipIndex++;
                if (searchTipIndex >= tips.size()) searchTipIndex = 0;
                searchTips.startAnimation(nextInAnim);
                // Passing false keeps the current index, continuing the same rotation.
                startSearchTips(tips, false);
            }
        }, 5 * 1000);
    }

    private boolean expanded = true;

    /**
     * Only true has side effects. When the pager exists, it jumps to the first page without
     * animation, asks the adapter to refresh its recommend page, and animates the grid and tab
     * strip back to the open layout.
     */
    public void setExpanded(boolean expanded) {
        if (expanded) { //重置首页
            if (pagerAdapter != null) {
                viewPager.setCurrentItem(0, false);
                pagerAdapter.refreshRecommend();
                resetSlideState();
            }
        }
        this.expanded = expanded;
    }


    public void refreshCurrentPage() {
        if (pagerAdapter != null) {
            // Refreshes whichever page the pager shows now; this does nothing before setupViews
            // has created the adapter.
            int currentPage = viewPager.getCurrentItem();
            pagerAdapter.refreshPage(currentPage);
        }
    }

    /**
     * Full measured grid height in pixels, set after the first layout; the collapsed margin is its
     * negative.
     */
    private int gridHeight;
    /**
     * Per-move vertical distance in pixels from the touch listener, positive for upward moves.
     */
    private int touchDelta;

    /**
     * Animates the margin from its current value to 0 over 200 ms. Paging is locked and
     * setExpanded(true) runs at once, not when the animation ends. If the margin is still negative
     * at that moment, resetSlideState also starts its own animations, and those bring the tab
     * strip down to 0.
     */
    public void expandGrid() {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) gridView.getLayoutParams();
        ValueAnimator slideInAnim = ValueAnimator.ofInt(layoutParams.topMargin, 0);
        slideInAnim.setDuration(200);
        slideInAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                layoutParams.topMargin = (Integer) animation.getAnimatedValue();
                gridView.setLayoutParams(layoutParams);
            }
        });
        slideInAnim.start();
        viewPager.setCanScroll(false);
        setExpanded(true);
    }

    /**
     * Animates the grid to fully collapsed and the tab strip to 40dp, each over 200 ms. Paging is
     * unlocked and the state is flagged as collapsed only when the tab animation ends.
     */
    public void collapseGrid() {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) this.gridView.getLayoutParams();
        // Does nothing when the grid is fully open or already fully collapsed, so it only
        // completes a partial drag.
        if (layoutParams.topMargin >= 0 || layoutParams.topMargin == -gridHeight) {
            return;
        }
        ValueAnimator slideOutAnim = ValueAnimator.ofInt(layoutParams.topMargin, -gridHeight);
        slideOutAnim.setDuration(200);
        slideOutAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                layoutParams.topMargin = (Integer) animation.getAnimatedValue();
                gridView.setLayoutParams(layoutParams);
            }
        });
        slideOutAnim.start();

        ViewGroup.LayoutParams tabLayoutParams = tabLayout.getLayoutParams();

        // Starts from the tab strip's current height, which the drag left at a proportional value.
        ValueAnimator tabViewWHAnim = ValueAnimator.ofInt(tabLayoutParams.height, DensityUtils.dpToPx(getContext(), 40.0F));
        tabViewWHAnim.setDuration(200);
        tabViewWHAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int height = (int) valueAnimator.getAnimatedValue();
                tabLayoutParams.height = height;
                tabLayout.setLayoutParams(tabLayoutParams);
            }
        });
        tabViewWHAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                viewPager.setCanScroll(true);
                setExpanded(false);
            }
        });
        tabViewWHAnim.start();
    }

    /***
     * 重置网格跟导航栏
     */

    public void resetSlideState() {
        // Returns the grid margin and the tab height to the open layout with 200 ms animations,
        // but only when the grid is at least partly collapsed. Paging is locked once the grid
        // animation finishes.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) gridView.getLayoutParams();
        Log.i("appLog", "slideInitStatus: gridView" + layoutParams.topMargin);

        if (layoutParams.topMargin < 0) {
            ValueAnimator animator = ValueAnimator.ofInt(layoutParams.topMargin, 0);
            animator.setDuration(200);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    layoutParams.topMargin = (Integer) animation.getAnimatedValue();
                    gridView.setLayoutParams(layoutParams);
                }
            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    viewPager.setCanScroll(false);
                }
            });
            animator.start();

            ViewGroup.MarginLayoutParams tabLayoutParams = (ViewGroup.MarginLayoutParams) tabLayout.getLayoutParams();
            Log.i("appLog", "slideInitStatus: tablayout height" + tabLayoutParams.height);

            // The tab strip goes to 0 height, matching the collapsed fraction of 0 used during
            // drags.
            ValueAnimator tabAnimator = ValueAnimator.ofInt(tabLayoutParams.height, 0);
            tabAnimator.setDuration(200);
            tabAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    tabLayoutParams.height = (Integer) animation.getAnimatedValue();
                    tabLayout.setLayoutParams(tabLayoutParams);
                }
            });
            tabAnimator.start();
        }

    }

    /**
     * Set in onAttach; setupViews, the hint loop and onStop read it.
     */
    private Context context;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the hint rotation so no pending run touches searchTips after the view is gone.
        handler.removeCallbacksAndMessages(null);

    }

    @OnClick({R.id.hot, R.id.searchIcon, R.id.searchTips})
    public void onSearchClick(View view) {
        // The hot view opens a fixed page in OtherDetailActivity; the search icon and the hint
        // text both post the plain string event "showSearchPage" on the default EventBus.
        switch (view.getId()) {
            case R.id.hot: //热点
                Intent intent = new Intent(getActivity(), OtherDetailActivity.class);
                intent.putExtra("url", "https://i.snssdk.com/feoffline/hot_list/template/hot_list/");
                getActivity().startActivity(intent);
                break;
            case R.id.searchIcon:
            case R.id.searchTips:
                EventBus.getDefault().post("showSearchPage");
                break;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // On every stop, sets each channel key to true in the private "setting_file" preferences;
        // apply() writes to disk asynchronously.
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences("setting_file", Context
                .MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        for (String channelKey : channelKeys) {
            edit.putBoolean(channelKey, true);
        }
        edit.apply();
        Log.i("appLog", "onStop:初始化导航栏 ");
    }

}

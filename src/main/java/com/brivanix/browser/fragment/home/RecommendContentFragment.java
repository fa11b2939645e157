/*
 * Shows the news feed for one category in a ListView, built from a headline feed and two channel
 * feeds fetched over HTTP with OkGo, or from a cached copy of the list read in the background.
 * Each network callback posts a message to a Handler. Once the headline feed and both channel
 * feeds are in (or only the two channels during load-more), mergeAndShow shuffles the channel
 * items, replaces or extends dataList, caches it, and requests express ads that are spliced into
 * the list. Vertical drags on the list collapse the parent fragment's GridView header by shrinking
 * its top margin and grow its TabLayout in step; animations finish a partial drag on release.
 * onViewCreated reads the category, then runs initViews before initData, because the handler and
 * adapter built in initViews are used by the requests and by the cache reader.
 */
package com.brivanix.browser.fragment.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.brivanix.browser.R;
import com.brivanix.browser.adapter.HomeListAdapter;
import com.brivanix.browser.base.BaseFragment;
import com.brivanix.browser.bean.HomePageListBean;
import com.brivanix.browser.cache.BackgroundTask;
import com.brivanix.browser.cache.BrowserUtils;
import com.brivanix.browser.cache.DensityUtils;
import com.brivanix.browser.cache.SharedPrefs;
import com.brivanix.browser.channel.HomePageChannelFragment;
import com.brivanix.browser.state.HomeSlideChange;
import com.brivanix.browser.state.DetailPageRequest;
import com.brivanix.browser.ui.NewsDetailActivity;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.google.android.material.tabs.TabLayout;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页fragment，用于展示资讯文章列表
 */
public class RecommendContentFragment extends BaseFragment {
    /**
     * Set in onAttach, and used for inflating, for dp conversion and to get the application
     * context for cache files and prefs.
     */
    private Context context;  // Fragment关联的上下文对象
    /**
     * Created in initViews. Every request callback reports through it, so the completion flags and
     * mergeAndShow are only touched inside handleMessage.
     */
    private Handler handler;  // 用于处理消息的Handler对象
    @BindView(R.id.listView)
    public ListView listView;  // ListView控件，用于展示资讯列表
    private HomeListAdapter adapter;  // ListView的适配器对象
    private TextView loadMoreTip;  // 加载更多数据的提示文本
    /**
     * Opened in onViewCreated. Under the key newsCategory it stores whether this category still
     * needs its first automatic network load.
     */
    private SharedPrefs prefs;  // 用于存储和读取Fragment的配置信息
    // 下拉刷新组件
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    /**
     * The parent fragment, cast in initViews. It supplies the gridView header, the tabLayout and
     * the viewPager that the touch handling drives.
     */
    private HomePageChannelFragment channelFragment;  // 频道Fragment对象
    private String newsCategory;  // Fragment展示的资讯分类
    /**
     * Raw screen Y of the last touch event handled. It is reset after every handled ACTION_MOVE,
     * so each move applies only the distance since the previous one.
     */
    private int touchStartY;  // 触摸事件的起始位置
    /**
     * Cleared on the first drag after the header is fully collapsed, which is also when the list
     * jumps to its first item. scrollToTop sets it back to true.
     */
    private boolean listAtTop = true;  // ListView是否滚动到了顶部
    /**
     * GridView height from its first layout pass, and 0 until that pass. The header's topMargin is
     * kept between -headerHeight (collapsed) and 0 (shown).
     */
    private int headerHeight;  // Header View的高度
    /**
     * Set to false once a drag moves 5px or more, so the drag is not treated as a tap on an item.
     */
    private boolean itemClickEnabled = true;  // ListView的条目是否可点击
    /**
     * Each flag is set by its own handler message, and all three are cleared together at the end
     * of mergeAndShow.
     */
    private boolean topLoaded, youlikeLoaded, photoGalleryLoaded;  // 是否加载了头条、youlike和photo gallery资讯
    private boolean firstLoad = true;  // 是否第一次加载Fragment的数据
    /**
     * MD5 of newsCategory, used as the file name in the external cache directory.
     */
    private String cacheFileName;  // 缓存文件的文件名
    /**
     * 保存数据所需要的三个Arraylist，分别用于展示数据，存放头条资讯，临时存储数据以做混乱处理
     */
    private final ArrayList<HomePageListBean> dataList = new ArrayList<>();  // 展示资讯列表的ArrayList
    /**
     * Headline items from requestTopNews. A full refresh moves them to the front of dataList and
     * then empties this list.
     */
    private final ArrayList<HomePageListBean> topList = new ArrayList<>();  // 头条资讯列表的ArrayList
    /**
     * Items from both channel requests pile up here. mergeAndShow empties it in random order.
     */
    private final ArrayList<HomePageListBean> shuffleList = new ArrayList<>();  // 混乱处理资讯列表的ArrayList
    /**
     * The three codes must stay distinct, because handleMessage switches on them to tell which
     * response arrived.
     */
    private final int MSG_TOP_LOADED = 0;  // 头条资讯加载完成的消息号
    private final int MSG_YOULIKE = 1;  // youlike资讯加载完成的消息号
    private final int MSG_PHOTO_GALLERY = 2;  // photo gallery资讯加载完成的消息号
    /**
     * True while a load-more round is in progress. mergeAndShow then appends instead of replacing,
     * and the two channel messages are enough to trigger a merge without headlines.
     */
    private boolean loadingMore;  // 是否正在加载更多资讯
    /**
     * The ad positions count the ads already inserted. With an ad at 6, the item that was at 6
     * moves to 7, and the next ad at 10 leaves three articles (7, 8, 9) between the ads. A full
     * refresh resets this to 6.
     */
    private int insertIndex = 6;  // 广告插入的位置，默认从索引6开始

    /**
     * 广告信息流
     */
    private int pendingAdCount;  // 待渲染的广告数量

// AD 穿山甲信息流广告

// 在类中定义一个新的方法，用于请求广告
    private void loadExpressAds(final Activity activity, int count) {
        // A page no longer attached has no activity and loads no ads.
        if (activity == null) return;
        // 创建 TTAdNative 对象
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity);

        // 将屏幕宽度换算后减去30作为广告宽度
        int expressViewWidth = DensityUtils.px2dp(activity, DensityUtils.getScreenWidth(activity)) - 30;

        // 创建广告位参数并设置相应属性
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_AD_CODE_ID")  // 指定广告位代码ID
                .setSupportDeepLink(true)  // 是否支持深度链接
                .setAdCount(count)  // 请求广告数量
                .setExpressViewAcceptedSize(expressViewWidth, 0)  // 设置期望个性化模板广告view的size,单位dp
                .build();

        // 请求广告，并设置相应的回调监听器
        mTTAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            // A failed ad request is only logged; the list keeps its items without ads.
            @Override
            public void onError(int i, String s) {
                Log.i("appLog", "onError: 广告信息流请求失败  i:" + i + " s:" + s);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                // Holds how many renders are still outstanding; both render callbacks count it
                // down, and the follow-up request fires only when it reaches zero. It is set to
                // the ads that came back, which may be fewer than were asked for.
                pendingAdCount = list.size();
                // 渲染广告视图
                for (final TTNativeExpressAd ad : list) {
                    // 设置广告交互监听器
                    ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, int i) {
                            Log.i("appLog", "onAdClicked: 广告被点击");
                        }

                        @Override
                        public void onAdDismiss() {
                            Log.i("appLog", "onAdDismiss: 广告被关闭");
                        }

                        @Override
                        public void onAdShow(View view, int i) {
                            Log.i("appLog", "onAdShow: 广告展示");
                        }

                        @Override
                        public void onRenderFail(View view, String s, int i) {
                            Log.i("appLog", "onRenderFail: 广告渲染失败");
                            // The failed ad is counted as settled but is not placed in the list.
                            pendingAdCount--;
                        }

                        @SuppressLint("NotifyDataSetChanged")
                        @Override
                        public void onRenderSuccess(View view, float v, float v1) {
                            pendingAdCount--;
                            // An ad is placed only when the list already reaches past insertIndex.
                            // With 8 items and insertIndex 6, the ad goes to 6 (9 items) and
                            // insertIndex becomes 10. A second ad in the same batch then finds 9
                            // items, not more than 10, and is dropped.
                            if (dataList.size() > insertIndex) {
                                Log.i("appLog", "onNativeExpressAdLoad: 插入数据的位置insertIndex" + insertIndex);
                                // 创建 HomePageListBean 对象
                                HomePageListBean bean = new HomePageListBean(null, null, null, null, null, ad);
                                dataList.add(insertIndex, bean);
                                insertIndex = insertIndex + 4;  // 改变后续插入数据位置
                                adapter.notifyDataSetChanged();
                            }
                            // After the last render of a batch succeeds, one more ad is requested
                            // if the list still extends past the next slot. This repeats one ad at
                            // a time, filling every fourth slot down to the end of the list.
                            if (pendingAdCount == 0) {
                                if (dataList.size() > insertIndex) {
                                    loadExpressAds(activity, 1);
                                }
                            }
                            Log.i("appLog", "onRenderSuccess: 广告渲染成功");
                        }
                    });
                    // 渲染广告
                    ad.render();
                }
            }
        });
    }

    /**
     * 保存刷新后的资讯数据到缓存
     *
     * @param newsList 资讯数据列表
     * @param filename 缓存文件名称
     */
    @SuppressLint("StaticFieldLeak")
    private void saveNewsCache(final ArrayList<HomePageListBean> newsList, final String filename) {
        // The file write runs off the calling thread, so the caller passes a copy that the list's
        // later changes do not reach.
        new BackgroundTask() {
            // No work is needed before or after the write; the background step does it all.
            @Override
            public void onStart() {
            }

            @Override
            public Object runInBackground() {
                // Uses the application context from onAttach.
                BrowserUtils.writeObjectCache(context.getApplicationContext(),
                        newsList, filename);  // 将资讯数据保存到本地缓存文件中
                return null;
            }

            @Override
            public void onResult(Object result) {
            }
        }.execute();
    }

    /**
     * 读取cache缓存，并在需要时请求数据
     */
    private void initData() {
        // firstLoad comes from prefs saved per category, so the network is hit automatically only
        // on the first visit to a category, or when it has no cache. After that, the cache and
        // pull-to-refresh are the only sources.
        Log.i("appLog", "intData: isFirstLoad" + firstLoad);
        // 判断外部存储是否可用
        if (BrowserUtils.isExternalStorageMounted()) {
            // 获取缓存文件
            File file = new File(context.getApplicationContext().getExternalCacheDir(), cacheFileName);  // 获取该fragment展示资讯对象的缓存文件
            // If reading the cache fails, the file is deleted so that the next visit takes the
            // no-cache branch and requests from the network.
            if (file.exists()) {  // 如果缓存文件存在
                try {
                    readCache(cacheFileName);  // 读取缓存文件中的资讯数据
                } catch (Exception e) {
                    e.printStackTrace();
                    file.delete();  // 删除缓存文件
                }
            } else {
                // No cache, e.g. the first visit's requests failed: request as on a first visit.
                firstLoad = true;
            }
        } else {  // 如果外部存储不可用
            // Without external storage there is no cache to read, so the data is requested now and
            // firstLoad is cleared. Clearing it stops the block below from sending the same
            // requests a second time.
            firstLoad = false;  // 设置已经加载过
            prefs.put(newsCategory, false);  // 设置已经加载过
            Log.i("appLog", "intData:不能读取缓存的情况 ");
            // 重新加载头条资讯数据和频道数据
            requestTopNews();
            requestChannels();
        }
        // 如果是第一次加载
        if (firstLoad) {
            // The flag is saved as false before any response arrives. If these requests fail, the
            // next visit relies on the missing cache file to request again.
            firstLoad = false;  // 设置已经加载过
            prefs.put(newsCategory, false);  // 设置已经加载过
            Log.i("appLog", "intData:初始化请求数据 ");
            // 请求头条资讯数据和频道数据
            requestTopNews();
            requestChannels();
        }
    }

    /**
     * 读取本地缓存中的数据
     *
     * @param filename 缓存文件名
     */
    @SuppressLint("StaticFieldLeak")
    private void readCache(final String filename) {
        // Reads the cached list off the main thread and hands it back in onResult, where dataList
        // and the adapter are updated.
        new BackgroundTask() {
            @Override
            public void onStart() {
            }

            @Override
            public Object runInBackground() {
                // 读取缓存文件中的资讯数据
                return BrowserUtils.readObjectCache(context.getApplicationContext(), filename);
            }

            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onResult(Object result) {
                // 获取缓存文件中的数据列表
                final ArrayList<HomePageListBean> list = (ArrayList) result;
                Log.i("appLog", "completeAsyncTaskListener: 读取缓存数据得到的结果" + list.size());
                // 如果资讯列表已有数据，则不需要重新加载数据
                if (dataList.size() != 0) return;
                // 将缓存文件中的数据添加到资讯列表中
                dataList.addAll(list);
                // 刷新ListView
                adapter.notifyDataSetChanged();
            }
        }.execute();
    }

    /**
     * 初始化Fragment的各个View控件和事件监听器
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initViews() {

        // The order in which the three responses arrive does not matter. For example: photo
        // gallery arrives first (flag only), then headlines (youlike still missing), then youlike,
        // and now headlines and photo gallery are both set, so the merge runs.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_TOP_LOADED:  // 头条资讯加载完成
                        topLoaded = true;
                        if (youlikeLoaded && photoGalleryLoaded) {  // 如果youlike和photo gallery都加载完成
                            mergeAndShow();  // 合并数据并显示在ListView上
                        }
                        break;
                    case MSG_YOULIKE:  // youlike加载完成
                        youlikeLoaded = true;
                        // Load-more requests only the two channels, so during load-more the other
                        // channel's flag alone is enough to trigger the merge.
                        if (topLoaded && photoGalleryLoaded || (photoGalleryLoaded && loadingMore)) {
                            mergeAndShow();
                        }
                        break;
                    case MSG_PHOTO_GALLERY:  // photo gallery资讯加载完成
                        photoGalleryLoaded = true;
                        if (topLoaded && youlikeLoaded || (youlikeLoaded && loadingMore)) {
                            mergeAndShow();
                        }
                        break;
                }
                // Returning false passes the message on to the Handler's own handleMessage, which
                // a plain Handler leaves empty.
                return false;
            }
        });

        // 下拉刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            // A pull-down is a full refresh. loadingMore is not set, so the merge replaces
            // dataList instead of appending to it.
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                Log.i("appLog", "onRefresh:下拉刷新！！ ");
                requestTopNews();
                requestChannels();
            }
        });

        // This fragment must be hosted inside a HomePageChannelFragment, because its header views
        // are used directly below.
        channelFragment = (HomePageChannelFragment) getParentFragment();  // 获取父Fragment

        GridView gridView = channelFragment.gridView;  // 获取 GridView
        final ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) gridView.getLayoutParams();  // 获取 GridView 中的 LayoutParams

        // The height is only known after layout. The listener removes itself, so headerHeight is
        // measured once.
        gridView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                gridView.getViewTreeObserver().removeOnGlobalLayoutListener(this);  // 移除 ViewTreeObserver 中的 OnGlobalLayoutListener
                headerHeight = gridView.getHeight();  // 获取 Header View 的高度并赋值给 headerHeight
            }
        });

        // 40dp is the full tab height, reached when the header is fully collapsed.
        final int tabHeight = DensityUtils.dpToPx(context, 40.0f);
        final TabLayout tabLayout = channelFragment.tabLayout;
        ViewGroup.LayoutParams tabLayoutParams = tabLayout.getLayoutParams();
        gridView.setPadding(0, -headerHeight, 0, 0);  // 设置 GridView 的 Padding

        // 为 ListView 添加手势操作（上下滑动）的响应
        listView.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("SwitchIntDef")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // scrollY is positive when the finger moves up. For example, touchStartY 800 and
                // raw Y 780 give scrollY 20, so topMargin drops by 20 and the header slides up.
                int scrollY;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:  // 按下时初始化参数
                        touchStartY = (int) event.getRawY();
                        itemClickEnabled = true;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        scrollY = (int) (touchStartY - event.getRawY());
                        if (Math.abs(scrollY) >= 5) itemClickEnabled = false;
                        // Once the header is fully collapsed, the move is passed to the list so it
                        // scrolls normally. On the first such move the list jumps to its first
                        // item.
                        if (layoutParams.topMargin <= -headerHeight) {
                            if (listAtTop) {
                                listAtTop = false;
                                listView.setSelection(0);
                            }
                            return false;
                        }
                        // A downward drag with the header fully shown is consumed here, so the
                        // list does not scroll.
                        if (scrollY < 0 && layoutParams.topMargin >= 0) {
                            return true;
                        }
                        if (scrollY > 0) {
                            layoutParams.topMargin -= scrollY;
                        } else if (scrollY < 0) {
                            layoutParams.topMargin += Math.abs(scrollY);
                        }
                        // topMargin is kept within the range -headerHeight..0. Reaching full
                        // collapse posts HomeSlideChange(false) on the event bus.
                        if (layoutParams.topMargin >= 0) {
                            layoutParams.topMargin = 0;
                        } else if (layoutParams.topMargin <= -headerHeight) {
                            layoutParams.topMargin = -headerHeight;
                            EventBus.getDefault().post(new HomeSlideChange(false));
                        }
                        if (layoutParams.topMargin <= 0) {
                            // The tab grows as the header shrinks. With headerHeight 300 and
                            // topMargin -150, ratio is 0.5 and the tab is half of 40dp, which is
                            // 60px on a 3x screen.
                            float ratio = (float) Math.abs(layoutParams.topMargin) / headerHeight;
                            tabLayoutParams.height = (int) (ratio * tabHeight);
                            tabLayout.setLayoutParams(tabLayoutParams);
                        }
                        gridView.setLayoutParams(layoutParams);
                        // Sets a new baseline so that the next move applies only its own distance.
                        touchStartY = (int) event.getRawY();
                        return true;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // On release, a header collapsed by 10px or more animates to fully hidden,
                        // and a smaller collapse springs back open. With headerHeight 300,
                        // topMargin -40 hides it and -5 shows it.
                        if (layoutParams.topMargin <= -10 && layoutParams.topMargin != -headerHeight) {
                            hideHeader();
                        } else if (layoutParams.topMargin > -10 && layoutParams.topMargin < 0) {
                            showHeader();
                        }
                        // The pager is passed false while the header is fully shown and true once
                        // it is fully hidden. A position in between leaves the setting unchanged.
                        if (layoutParams.topMargin == 0) {
                            channelFragment.viewPager.setCanScroll(false);
                        } else if (layoutParams.topMargin == -headerHeight) {
                            channelFragment.viewPager.setCanScroll(true);
                        }
                        break;
                }
                return false;
            }
        });
        // The footer is added as not selectable, so tapping it is not handled as an item click.
        final View footerView = LayoutInflater.from(context).inflate(R.layout.content_listview_footer, null, false);
        loadMoreTip = footerView.findViewById(R.id.loadMoreTip);  // 获取底部的TextView
        listView.addFooterView(footerView, null, false);  // 将底部View设置给ListView
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {  // 设置滚动监听器
            private boolean scrolling;  // 是否滚动中

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Fires when the last visible row is within 3 of the end during a drag or the
                // fling that follows it, since only the idle state clears scrolling. With 20 rows
                // (footer included), 12 first and 6 visible, 18 >= 17 starts a load.
                if (firstVisibleItem + visibleItemCount >= totalItemCount - 3 && scrolling) {
                    // A load already in flight blocks a second one. loadingMore is cleared by
                    // mergeAndShow, or by a failed channel request.
                    if (loadingMore)
                        return;
                    loadMore(newsCategory);
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {  // 滚动状态为触摸滚动
                    scrolling = true;
                } else if (scrollState == SCROLL_STATE_IDLE) {  // 滚动状态为滚动空闲
                    scrolling = false;
                }
            }
        });

        // The footer was added before setAdapter, which older ListView versions require for
        // footers.
        adapter = new HomeListAdapter(context, dataList);
        listView.setAdapter(adapter);

        // 设置条目的点击事件监听器
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // itemClickEnabled is set by the touch listener, so a drag that ends over a row
                // does not open it.
                if (!itemClickEnabled) {  // 如果条目点击事件被禁用
                    return;  // 直接返回
                }
                // When the list has at least three rows, the first three take the headline path,
                // which posts their article URL on EventBus. Other rows open NewsDetailActivity
                // with rawurl. Ad rows have no rawurl, so tapping them does nothing here.
                if (position < 3 && dataList.size() >= 3) { // 如果是前三条数据
                    // 获取指定位置的资讯文章的链接
                    String subtitle = dataList.get(position).getArtUrl();
                    // 通过EventBus将数据传递给其他组件
                    EventBus.getDefault().post(new DetailPageRequest(subtitle));
                } else {  // 如果不是前三条数据
                    // 获取指定位置的资讯文章的原始URL
                    String rawUrl = dataList.get(position).getRawurl();
                    if (!TextUtils.isEmpty(rawUrl)) {
                        Intent intent = new Intent(getActivity(), NewsDetailActivity.class);  // 创建Intent对象
                        intent.putExtra("url", rawUrl);  // 将URL添加到Intent中
                        startActivity(intent);  // 启动资讯文章详情页面
                    }
                }
            }
        });
    }

    /**
     * 将topList和打乱后的shuffleList中的数据合并到dataList当中
     */
    @SuppressLint("NotifyDataSetChanged")
    private void mergeAndShow() {
        // 结束下拉刷新
        if (!loadingMore && refreshLayout != null) {  // 如果不是正在加载更多，且下拉刷新组件不为空
            // The refresh indicator is not touched by a load-more merge.
            if (refreshLayout.isRefreshing()) {  // 如果下拉刷新组件正在刷新数据
                refreshLayout.finishRefresh(300);  // 延时300毫秒结束下拉刷新
            }
        }

        Log.i("appLog", "topList.size():" + topList.size() + "shuffleList.size(): " + shuffleList.size());

        // 随机打乱资讯数据
        ArrayList<HomePageListBean> shuffledItems = new ArrayList<>();
        // len is captured up front because the loop shrinks shuffleList. Each pass moves one
        // random element out of it, which empties shuffleList into shuffledItems in random order.
        int len = shuffleList.size();
        for (int i = 0; i < len; i++) {
            // For example, if shuffleList is [a, b, c] and the first random index is 1, b is moved
            // first and [a, c] remain for the next two passes.
            shuffledItems.add(shuffleList.remove((int) (Math.random() * shuffleList.size())));
        }

        // 添加数据到主页列表
        if (!loadingMore) {
            for (HomePageListBean bean : dataList) if (bean.getmTTAd() != null) bean.getmTTAd().destroy();
            dataList.clear();
            dataList.addAll(0, topList);   // 将置顶资讯数据添加到主页列表
            topList.clear();   // 清空置顶资讯数据
            insertIndex = 6;  // 初始化插入广告的位置
        }
        dataList.addAll(shuffledItems);
        // 将刷新后的资讯数据（置顶资讯和打乱后的资讯，尚无广告）保存到缓存中
        if (!loadingMore) saveNewsCache(new ArrayList<>(dataList), cacheFileName);

        // 清空原始数据集合
        shuffleList.clear();

        // 刷新适配器中的数据
        adapter.notifyDataSetChanged();

        ///请求广告信息流
        loadExpressAds(getActivity(), 3);

        // Clearing these flags means the next round needs fresh messages. Clearing loadingMore
        // lets scrolling start the next load.
        topLoaded = youlikeLoaded = photoGalleryLoaded = loadingMore = false;
        Log.i("appLog", "dealRequestAfterData:打乱后的数据 " + dataList.size());

    }

    /**
     * 请求头条新闻
     */
    private void requestTopNews() {
        // The request is tagged with topList, which onError uses to cancel it.
        OkGo.<String>get("http://oss.newsfeed.example/api/toutiao.json")
                .tag(topList)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(final Response<String> response) {
                        final String data = response.body();
                        try {
                            JSONObject object = new JSONObject(data);
                            // Each headline has an empty image array and no raw URL. A missing key
                            // throws JSONException, which stops parsing, keeps the items already
                            // added and sends no message.
                            JSONArray topArray = object.getJSONArray("toutiaoData");
                            for (int i = 0; i < topArray.length(); i++) {
                                JSONObject itemObject = topArray.getJSONObject(i);
                                final String title = itemObject.getString("title");
                                final String artUrl = itemObject.getString("url_m");
                                final String source = itemObject.getString("from");
                                topList.add(new HomePageListBean(title, artUrl, new String[0], null, source, null));
                            }
                            final Message message = Message.obtain();
                            message.what = MSG_TOP_LOADED;
                            handler.sendMessage(message);
                        } catch (final JSONException e) {
                            e.printStackTrace();
                            Log.i("appLog", "onSuccess: 解析置顶数据出现错误");
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // 取消请求
                        OkGo.getInstance().cancelTag(topList);
                        // 关闭下拉刷新组件
                        if (refreshLayout != null) {
                            // finishRefresh(false) stops the indicator and marks the refresh as
                            // failed.
                            refreshLayout.finishRefresh(false);
                        }
                        Log.i("appLog", "onError: 置顶数据出现错误");
                    }
                });
    }

    /**
     * 请求youlike和photoGallery频道的资讯数据
     */
    private void requestChannels() {
        // Both channel requests fill the same shuffleList. Each posts its own message code when it
        // succeeds.
        requestChannel("youlike");
        requestChannel("photoGallery");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.content_activity;
    }

    /**
     * 构建一个新的实例：参数-通过bundle传送过来
     *
     * @param category 新闻分类
     * @return RecommendContentFragment 每个新闻频道都是这个fragment新的实例
     */
    public static RecommendContentFragment newInstance(String category) {
        Bundle args = new Bundle();
        // The same key is read back in onViewCreated to pick the category, the cache file and the
        // prefs entry.
        args.putString("newsCategory", category);
        RecommendContentFragment newsContentFragment = new RecommendContentFragment();
        newsContentFragment.setArguments(args);
        return newsContentFragment;
    }

    /**
     * 恢复到初始化状态
     */
    public void scrollToTop() {
        // 判断 listView 是否存在
        if (listView != null) {
            // 将 listView 回到顶部
            MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0, 0, 0);
            listView.dispatchTouchEvent(event);
            listView.setSelection(0);
            // 设置 listAtTop 为 true
            listAtTop = true;
        }
        Log.i("appLog", "listViewScrollToTop:恢复到初始化状态");
    }

    /**
     * 请求指定频道的资讯数据
     */
    public void requestChannel(final String channelName) {
        HashMap<String, String> params = new HashMap<>();
        // u carries an MD5 of the device id. The channel name goes in c.
        params.put("u", BrowserUtils.md5(BrowserUtils.deviceId()));
        params.put("n", "5");
        params.put("c", channelName);
        params.put("sign", "wap");
        // 请求频道信息
        OkGo.<String>get("https://api.look.360.cn/mlist")
                // 为请求打上标签channelName
                .tag(channelName)
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(final Response<String> response) {
                        // 获取请求响应的字符串数据
                        final String data = response.body();
                        try {
                            // 将请求响应的字符串数据解析成JSONObject对象
                            JSONObject object = new JSONObject(data);
                            // 获取解析出来的JSONObject对象的data数据
                            JSONObject data_json = object.getJSONObject("data");
                            // 获取data中的res数组
                            JSONArray rankingArray = data_json.getJSONArray("res");
                            // 遍历解析出来的rankingArray数据
                            for (int i = 0; i < rankingArray.length(); i++) {
                                JSONObject itemObject = rankingArray.getJSONObject(i);
                                // 跳过图片为空的数据
                                if (TextUtils.isEmpty(itemObject.getString("i"))) {
                                    continue;
                                }
                                final String title = itemObject.getString("t");
                                // artUrl and rawUrl both come from the rawurl field.
                                final String artUrl = itemObject.getString("rawurl");
                                final String[] imgUrls = itemObject.getString("i").split("\\|");
                                final String rawUrl = itemObject.getString("rawurl");
                                Log.i("TAG", "onSuccess: imgUrl:" + imgUrls.length + " title: " + title + " artUrl: " + artUrl);
                                shuffleList.add(new HomePageListBean(title, artUrl, imgUrls, rawUrl, null, null));
                            }
                            final Message message = Message.obtain();
                            if (channelName.equals("youlike")) {
                                message.what = MSG_YOULIKE;
                            } else if (channelName.equals("photoGallery")) {
                                message.what = MSG_PHOTO_GALLERY;
                            }
                            handler.sendMessage(message);
                        } catch (final JSONException e) {
                            // On a parse failure no message is posted, so the merge waits for a
                            // later response; the refresh indicator is stopped as failed.
                            e.printStackTrace();
                            // 关闭下拉刷新视图
                            if (refreshLayout != null) {
                                refreshLayout.finishRefresh(false);
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // 打印出错信息
                        Log.i("appLog", "onError: 数据请求接口出现错误！");
                        super.onError(response);
                        // Clears loadingMore so a later scroll can try again. Flags already set by
                        // other responses stay set until the next merge.
                        loadingMore = false;
                        // 取消当前请求
                        OkGo.getInstance().cancelTag(channelName);
                        // 关闭下拉刷新视图
                        if (refreshLayout != null) {
                            refreshLayout.finishRefresh(false);
                        }
                    }
                });
    }

    /**
     * 下拉刷新时的数据更新
     */
    public void refreshData() {
        // Does nothing until the bound views exist.
        if (listView != null && refreshLayout != null) {
            scrollToTop();
            // autoRefresh shows the refresh animation and calls the onRefresh listener set in
            // initViews, which sends the requests.
            refreshLayout.autoRefresh();
        }
    }

    /**
     * 上拉加载更多数据
     *
     * @param category 分类
     */
    public void loadMore(String category) {
        // The category argument is not read; requestChannels uses the fixed channel names.
        Log.i("appLog", "requestLoadMoreData: 请求更多!");
        // 标记正在加载更多
        loadingMore = true;
        // 请求频道数据
        requestChannels();
    }

    /**
     * Animates the header's topMargin to 0 and the tab height to 0 over 200ms. Pager swiping is
     * disabled at once, without waiting for the animations.
     */
    public void showHeader() {
        GridView gridView = channelFragment.gridView;
        final ViewGroup.MarginLayoutParams gridViewLayoutParams = (ViewGroup.MarginLayoutParams) gridView.getLayoutParams();
        ValueAnimator animator = ValueAnimator.ofInt(gridViewLayoutParams.topMargin, 0);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                gridViewLayoutParams.topMargin = (int) animation.getAnimatedValue();
                gridView.setLayoutParams(gridViewLayoutParams);
            }
        });
        animator.start();
        final TabLayout tabLayout = channelFragment.tabLayout;
        final ViewGroup.MarginLayoutParams tabLayoutMarginLayoutParams = (ViewGroup.MarginLayoutParams) tabLayout.getLayoutParams();
        // Starts from the tab's current height, which the drag set in proportion to the collapse.
        ValueAnimator tabAnimation = ValueAnimator.ofInt(tabLayoutMarginLayoutParams.height, 0);
        tabAnimation.setDuration(200);
        tabAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                tabLayoutMarginLayoutParams.height = (int) animation.getAnimatedValue();
                tabLayout.setLayoutParams(tabLayoutMarginLayoutParams);
            }
        });
        tabAnimation.start();
        channelFragment.viewPager.setCanScroll(false);
    }

    /**
     * Acts only on a partial collapse. It animates the header to -headerHeight and the tab to
     * 40dp, and enables pager swiping when the tab animation ends.
     */
    public void hideHeader() {
        final GridView gridView = channelFragment.gridView;
        final ViewGroup.MarginLayoutParams gridViewLayoutParams = (ViewGroup.MarginLayoutParams) gridView.getLayoutParams();
        if (gridViewLayoutParams.topMargin < 0 && gridViewLayoutParams.topMargin != -headerHeight) {
            ValueAnimator animator = ValueAnimator.ofInt(gridViewLayoutParams.topMargin, -headerHeight);
            animator.setDuration(200);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    gridViewLayoutParams.topMargin = (int) animation.getAnimatedValue();
                    gridView.setLayoutParams(gridViewLayoutParams);
                }
            });
            animator.start();
            final TabLayout tabLayout = channelFragment.tabLayout;
            final ViewGroup.LayoutParams tabLayoutParams = tabLayout.getLayoutParams();
            ValueAnimator tabAmimation = ValueAnimator.ofInt(tabLayoutParams.height, DensityUtils.dpToPx(getContext(), 40.0f));
            tabAmimation.setDuration(200);
            tabAmimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    tabLayoutParams.height = (int) animation.getAnimatedValue();
                    tabLayout.setLayoutParams(tabLayoutParams);
                }
            });
            tabAmimation.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    channelFragment.viewPager.setCanScroll(true);
                }
            });
            tabAmimation.start();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Kept for later use in initViews, initData and the cache tasks.
        this.context = context;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 页面销毁时销毁已经插入列表的广告
        for (int j = 0; j < dataList.size(); j++) {
            TTNativeExpressAd ad = dataList.get(j).getmTTAd();
            if (ad != null)
                ad.destroy();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i("appLog", "onResume: newsCategory: " + newsCategory);
    }

    /**
     * 读取参数并初始化视图和数据
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            newsCategory = bundle.getString("newsCategory");
            cacheFileName = BrowserUtils.md5(newsCategory);
            // All categories share this prefs file, each under its own key.
            prefs = SharedPrefs.open(context.getApplicationContext(), "setting_file");
            // A category with no saved entry defaults to true, which counts as a first visit.
            firstLoad = prefs.get(newsCategory, true);
        }

        // initViews must run first. initData can start requests and a cache read whose results use
        // the handler and adapter created in initViews.
        initViews();
        initData();
    }

}

/*
 * Shows one news category as a pull-to-refresh list whose rows are articles with ad rows mixed in.
 * After the view is created, the category comes from the arguments and the list is first filled
 * from a disk cache keyed by the category's md5. A stored per-category flag then makes onResume
 * fetch a fresh page, which replaces the list, rewrites the cache and starts ad loading. Scrolling
 * near the footer appends further pages. beanList is the single backing list for the adapter,
 * cache reads, refresh, paging and ad insertion, and every callback mutates it directly.
 */
package com.brivanix.browser.fragment.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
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
import com.brivanix.browser.ui.NewsDetailActivity;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Expects onAttach to run before onViewCreated, because the stored context is used for
 * preferences, footer inflation and cache tasks.
 */
public class CommonContentFragment extends BaseFragment {

    /**
     * Filled by the generated view binding class; both bound views are set to null again when it
     * unbinds.
     */
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @BindView(R.id.listView)
    public ListView listView;
    private Context context;
    /**
     * Holds article rows and ad rows in display order; an ad row is a bean whose only non-null
     * value is the ad object, and this list owns those ads until they are destroyed.
     */
    private final ArrayList<HomePageListBean> beanList  = new ArrayList<>();
    private HomeListAdapter adapter;
    private String newsCategory;
    private SharedPrefs sharedPrefs;
    /**
     * Read from preferences as the per-category flag (default true), so a category with no stored
     * value fetches from the network on its first resume.
     */
    private boolean pendingRefresh;
    /**
     * Next list position for an ad; each insertion adds 4, so three article rows sit between ads
     * (positions 3, 7, 11, ...).
     */
    private int adInsertIndex = 3;
    /**
     * Guards the scroll listener so only one paging request is in flight at a time.
     */
    private boolean loadingMore;
    private TextView loadMoreTipView;
    private String cacheKey;

    /**
     * Category travels in the arguments bundle rather than a constructor, so it is available again
     * in onViewCreated after the fragment is recreated.
     */
    public static CommonContentFragment newInstance(String newsCategory) {
        Bundle args = new Bundle();
        args.putString("newsCategory", newsCategory);
        CommonContentFragment fragment = new CommonContentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Number of ads from the latest batch whose render callback has not yet arrived; both render
     * success and failure count it down.
     */
    private int pendingAdCount;

    /**
     * Requests count express ads and inserts each one into beanList once it renders, then chains
     * single-ad requests while the list still has room beyond adInsertIndex.
     */
    private void loadNativeAds(final Activity activity, final int count) {
        // A page no longer attached has no activity and loads no ads.
        if (activity == null) return;
        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(activity);

        int width = DensityUtils.getScreenWidth(activity);
        // Ad width is the screen width in dp less 30; for example, if px2dp gives 360, the
        // accepted width is 330.
        final int dpValue = DensityUtils.px2dp(activity, width) - 30;

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_AD_CODE_ID")
                .setSupportDeepLink(true)
                .setAdCount(count)
                .setExpressViewAcceptedSize(dpValue,0)
                .build();
        ttAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int i, String s) {
                Log.i("appLog", "onError: 广告信息流请求失败  i:"+ i +" s:"+ s);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                // Set before any render call, so the countdown covers exactly this batch.
                pendingAdCount = list.size();
                for (final TTNativeExpressAd ad : list) {
                    ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, int type) {
                            Log.i("appLog", "onAdClicked: 广告被点击");
                        }

                        @Override
                        public void onAdDismiss() {
                            Log.i("appLog", "onAdDismiss: 广告被关闭");
                        }

                        @Override
                        public void onAdShow(View view, int type) {
                            Log.i("appLog", "onAdShow: 广告展示");
                        }

                        @Override
                        public void onRenderFail(View view, String msg, int code) {
                            Log.i("appLog", "onRenderFail: 广告渲染失败");
                            pendingAdCount--;


                        }

                        @Override
                        public void onRenderSuccess(View view, float width, float height) {
                            pendingAdCount--;
                            // Inserts only if the list reaches past the target slot; with 10
                            // articles the first three ads go to 3, 7 and 11 (sizes 11, 12, 13),
                            // and the index then stands at 15.
                            if (beanList.size() > adInsertIndex){
                                Log.i("appLog", "onNativeExpressAdLoad: 插入数据的位置insertIndex"+ adInsertIndex);
                                HomePageListBean adBean = new HomePageListBean(null,null,null,null,null,ad);
                                beanList.add(adInsertIndex,adBean);
                                //每隔3个条目插入一条广告
                                adInsertIndex = adInsertIndex + 4;
                                adapter.notifyDataSetChanged();
                            }
                            // Only when this batch has finished rendering and the list reaches
                            // past the next slot is one more ad requested; in the 10-article
                            // example 13 is not greater than 15, so the chain stops. The check
                            // sits only in the success path.
                            if (pendingAdCount == 0 && beanList.size() > adInsertIndex){
                                loadNativeAds(activity,1);
                            }

                            Log.i("appLog", "onRenderSuccess: 广告渲染成功");
                        }
                    });
                    // Rendering is asynchronous; the ad reaches the list only through the success
                    // callback above.
                    ad.render();
                }

            }
        });
    }

    @SuppressLint("StaticFieldLeak")
    private void writeDiskCache(final String key, final String content) {
        new BackgroundTask() {
            @Override
            public Object runInBackground() {
                BrowserUtils.writeCache(context,key,content);
                return null;
            }

            @Override
            public void onResult(Object taskResult) {
                Log.i("TAG", "completeAsyncTaskListener:写入缓存完成！");
            }

            @Override
            public void onStart() {

            }
        }.execute();

    }

    private void loadDiskCache() {
        readDiskCache(cacheKey);
    }

    @SuppressLint("StaticFieldLeak")
    private void readDiskCache(final String key) {
        Log.i("appLog", "readDiskCacheAndSetData: 初始化便读取缓存"+ newsCategory);
        new BackgroundTask() {
            @Override
            public Object runInBackground() {
                return BrowserUtils.readCache(context,key);
            }

            @Override
            public void onResult(Object taskResult) {
                String cached = (String) taskResult;
                try {
                    // A JSON error in the outer structure is thrown before the clear, so the
                    // current list is kept and the stack trace is printed.
                    JSONObject jsonObject = new JSONObject(cached);
                    JSONObject data = jsonObject.getJSONObject("data");
                    JSONArray res = data.getJSONArray("res");

                    beanList.clear();

                    for (int i = 0; i <res.length(); i++) {
                        JSONObject item = res.getJSONObject(i);

                        // Articles with no image string are skipped; the image string is split on
                        // '|' into several URLs.
                        if (TextUtils.isEmpty(item.getString("i"))){
                            continue;
                        }

                        String title = item.getString("t");
                        String artUrl = item.getString("u");
                        String rawurl = item.getString("rawurl");
                        String[] imgUrls = item.getString("i").split("\\|");

                        HomePageListBean homePageBean =  new HomePageListBean(title,artUrl,imgUrls,rawurl,null,null);

                        beanList.add(homePageBean);
                    }

                    adapter.notifyDataSetChanged();

                    // Ends any refresh animation already showing, so a cache hit that arrives
                    // during a fetch does not leave the header spinning.
                    refreshLayout.finishRefresh(true);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onStart() {

            }
        }.execute();
    }

    private void initListView() {
        // A user pull refreshes without triggering the animation again, since the layout is
        // already showing it.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                requestData(newsCategory,false);
            }
        });

        adapter = new HomeListAdapter(getContext(),beanList);
        listView.setAdapter(adapter);

        View footView = LayoutInflater.from(context).inflate(R.layout.content_listview_footer,null,false);
        loadMoreTipView = footView.findViewById(R.id.loadMoreTip);
        // The footer comes after the adapter rows, so its position equals beanList.size(); the
        // click guard below depends on this.
        listView.addFooterView(footView);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                //最后一条是底部
                if (position >= beanList.size()){
                    return;
                }

                String url = beanList.get(position).getRawurl();

                if (!TextUtils.isEmpty(url)){
                    Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
                    intent.putExtra("url",url);
                    startActivity(intent);
                }
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // A total of 1 means only the footer is present (an empty list), so no paging is
                // started.
                if (totalItemCount <= 1){
                    return;
                }
                // Pages in when the last visible row is within 3 of the end; for example, 10 rows
                // plus the footer give 11, and showing rows 0 to 7 gives 0 + 8 >= 8.
                boolean loadMore = firstVisibleItem + visibleItemCount >= totalItemCount-3;

                if (loadMore){
                    if (loadingMore){
                        return;
                    }
                    requestLoadMore(newsCategory);
                }
            }
        });
    }


    @Override
    protected int getLayoutId() {
        return R.layout.content_common_activity;
    }

    /**
     * Fetches 10 items for the category and replaces the whole list; showRefresh also plays the
     * header animation for refreshes not started by a pull.
     */
    public void requestData(final String newsCategory,boolean showRefresh) {

        if (showRefresh && refreshLayout != null) {
            refreshLayout.autoRefreshAnimationOnly();
        }
        // The list is rebuilt from empty, so ad slots restart at 3.
        adInsertIndex = 3;
        HashMap<String, String> httpParams = new HashMap<>();
        String uid = BrowserUtils.md5(BrowserUtils.deviceId());
        Log.i("TAG", "requestData: uid"+ uid );
        httpParams.put("u",uid);
        httpParams.put("n","10");
        httpParams.put("c",newsCategory);
        httpParams.put("sign","wap");
        OkGo.<String>get("https://api.look.360.cn/mlist")
                .params(httpParams)
                .tag(newsCategory)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {

                        String body = response.body();
                        // The body is cached before parsing, so the cache holds whatever the
                        // server returned, even when parsing below fails.
                        writeDiskCache(cacheKey,body);

                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            JSONObject data = jsonObject.getJSONObject("data");
                            JSONArray res = data.getJSONArray("res");

                            // Ads are destroyed before the clear, because they are dropped from
                            // the list here and nothing else keeps them.
                            for (HomePageListBean bean : beanList) if (bean.getmTTAd() != null) bean.getmTTAd().destroy();
                            beanList.clear();

                            for (int i = 0; i <res.length(); i++) {
                                JSONObject item = res.getJSONObject(i);

                                if (TextUtils.isEmpty(item.getString("i"))){
                                    continue;
                                }

                                String title = item.getString("t");
                                String artUrl = item.getString("u");
                                String rawurl = item.getString("rawurl");
                                String[] imgUrls = item.getString("i").split("\\|");

                                HomePageListBean homePageBean =  new HomePageListBean(title,artUrl,imgUrls,rawurl,null,null);


                                beanList.add(homePageBean);
                            }

                            adapter.notifyDataSetChanged();
                            // Starts a batch of 3 ads after the rows are shown, so the inserts
                            // land among the new articles.
                            loadNativeAds(getActivity(),3);

                            if (refreshLayout != null ){
                                // The argument is a delay in milliseconds before the header
                                // closes.
                                refreshLayout.finishRefresh(500);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (refreshLayout != null ){
                                refreshLayout.finishRefresh(false);
                            }
                        }
                    }
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Log.i("appLog", "onError: 数据请求接口出现错误！");
                        OkGo.getInstance().cancelTag(newsCategory);
                        if (refreshLayout != null ){
                            refreshLayout.finishRefresh(false);
                        }
                    }
                });
    }

    /**
     * Sends a cancel event first so a touch or fling in progress on the list ends before the jump;
     * autoRefresh then calls the refresh listener, which fetches the category.
     */
    public void scrollToTopAndRefresh() {
        if (refreshLayout != null){
            long now = SystemClock.uptimeMillis();
            MotionEvent cancel = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 0, 0, 0);
            listView.dispatchTouchEvent(cancel);

            //滚动到第一个条目
            listView.setSelection(0);

            refreshLayout.autoRefresh();
        }


    }

    /**
     * Appends the next page of items for the category to the end of the list.
     */
    public void requestLoadMore(String newsCategory) {
        Log.i("appLog", "requestLoadMoreData:加载更多数据 ");
        // Reset when the request answers, with or without success, so paging can ask again.
        loadingMore = true;
        HashMap<String, String> httpParams = new HashMap<>();
        httpParams.put("u",BrowserUtils.md5(BrowserUtils.deviceId()));
        httpParams.put("n","10");
        httpParams.put("c",newsCategory);
        httpParams.put("sign","wap");
        OkGo.<String>get("https://api.look.360.cn/mlist")
                .params(httpParams)
                .tag(beanList)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        loadingMore = false;
                        String body = response.body();
                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            JSONObject data = jsonObject.getJSONObject("data");
                            JSONArray res = data.getJSONArray("res");

                            // An empty page changes the footer text to mark the end of the list;
                            // loadingMore is already false, so further scrolling can request
                            // again.
                            if (res.length() == 0){
                                loadMoreTipView.setText("-我是有底线的-");
                                return;
                            }

                            for (int i = 0; i <res.length(); i++) {
                                JSONObject item = res.getJSONObject(i);

                                if (TextUtils.isEmpty(item.getString("i"))){
                                    continue;
                                }

                                String title = item.getString("t");
                                String artUrl = item.getString("u");
                                String rawurl = item.getString("rawurl");
                                String[] imgUrls = item.getString("i").split("\\|");

                                HomePageListBean homePageBean =  new HomePageListBean(title,artUrl,imgUrls,rawurl,null,null);
                                beanList.add(homePageBean);
                            }
                            Log.i("TAG", "onSuccess: beanList:"+beanList);
                            adapter.notifyDataSetChanged();
                            // adInsertIndex is not reset, so ad spacing continues from the last
                            // slot, and slots now reach into the appended rows.
                            loadNativeAds(getActivity(),3);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Log.i("appLog", "onError: 数据请求接口出现错误！");
                        loadingMore = false;
                        OkGo.getInstance().cancelTag(beanList);
                    }
                });

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Kept for later use, because onViewCreated and the cache tasks need a context while this
        // fragment is attached.
        this.context = context;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Releases every ad still held in the list; ad rows removed earlier were destroyed at
        // refresh time.
        for (int i = 0; i < beanList.size(); i++) {
            TTNativeExpressAd mTTAd = beanList.get(i).getmTTAd();
            if (mTTAd != null) {
                mTTAd.destroy();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (pendingRefresh) {
            pendingRefresh = false;

            // Storing false means a later onViewCreated for this category reads false and does not
            // fetch on resume, unless the stored value changes.
            sharedPrefs.put(newsCategory,false);

            requestData(newsCategory,true);
        }
        Log.i("appLog", "onResume懒加载 newsCategory: "+ newsCategory);
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle arguments = getArguments();
        // Without arguments, the category, cache key and preferences stay null and pendingRefresh
        // stays false, so onResume never reaches the null preferences.
        if (arguments != null) {
            newsCategory = arguments.getString("newsCategory");
            cacheKey = BrowserUtils.md5(newsCategory);
            sharedPrefs = SharedPrefs.open(context.getApplicationContext(),"setting_file");
            pendingRefresh = sharedPrefs.get(newsCategory,true);
        }
        initListView();
        // The cache read runs after the adapter exists, because its result calls
        // notifyDataSetChanged on it.
        loadDiskCache();
        Log.i("TAG", "onViewCreated: getUserVisibleHint"+ getUserVisibleHint() +" newsCategory: "+newsCategory);
    }
}

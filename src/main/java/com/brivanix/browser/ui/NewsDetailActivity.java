/*
 * Shows one news article and a list of related items. onCreate moves the article container into
 * the list as its header, then fetches the page at the "url" extra; on success the title and
 * content pieces are added to the header and a second request fetches related items of the
 * article's category into itemList. Both requests are tagged with this Activity so onDestroy can
 * cancel them. Tapping a related item opens a new instance of this screen for its raw URL.
 */
package com.brivanix.browser.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivanix.browser.R;
import com.brivanix.browser.adapter.ContentListAdapter;
import com.brivanix.browser.base.BaseActivity;
import com.brivanix.browser.bean.NewsDetailBean;
import com.brivanix.browser.bean.NewsDetailListItemBean;
import com.brivanix.browser.cache.BitmapTarget;
import com.brivanix.browser.cache.BrowserUtils;
import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * News article screen: fetches the page at the extra url, reads the article JSON out of it and
 * shows its title, text and images, with related news of the same category listed below.
 */
public class NewsDetailActivity extends BaseActivity {

    // Fields bound by NewsDetailActivity_ViewBinding.
    LinearLayout container;
    /**
     * Set from the article's title once the page request succeeds.
     */
    TextView titleText;
    ListView listView;
    /**
     * The adapter shows this same list, so items added here appear after notifyDataSetChanged.
     */
    private final ArrayList<NewsDetailListItemBean> itemList = new ArrayList<>();
    private ContentListAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_news_detail;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the bound container and listView, so it must run after the views are bound.
        initListView();
        requestArticle(getIntent().getStringExtra("url"));
    }

    private void initListView() {
        // 正文容器作为列表头部，正文与相关新闻一起滚动
        ((ViewGroup) container.getParent()).removeView(container);
        // Not selectable, so taps on the article header produce no item clicks.
        listView.addHeaderView(container, null, false);
        adapter = new ContentListAdapter(this, itemList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions count the header row, so it is taken off before indexing the list.
                String url = itemList.get(position - listView.getHeaderViewsCount()).getRawUrl();
                // Items without a raw URL do nothing when tapped.
                if (!TextUtils.isEmpty(url)) {
                    // Each tap stacks another instance of this screen.
                    Intent intent = new Intent(NewsDetailActivity.this, NewsDetailActivity.class);
                    intent.putExtra("url", url);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * 请求新闻页面并解析其中的json数据
     */
    private void requestArticle(String url) {
        // Tagged with this Activity so the request can be cancelled in onDestroy.
        OkGo.<String>get(url)
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String jsonStr = BrowserUtils.extractJsonString(response.body());
                        try {
                            // A missing title, content or category key throws, and the whole
                            // article is then skipped with only a printed stack trace.
                            JSONObject jsonObject = new JSONObject(jsonStr);
                            NewsDetailBean newsDetailBean = new NewsDetailBean();
                            newsDetailBean.setTitle(jsonObject.getString("title"));
                            newsDetailBean.setContent(jsonObject.getString("content"));
                            newsDetailBean.setCategory(jsonObject.getString("category"));
                            showArticle(newsDetailBean);
                            // Related items are requested only after the article parsed, since
                            // their query needs its category.
                            requestRelated(newsDetailBean.getCategory());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Log.i("appLog", "onError: 新闻页面请求出现错误！");
                    }
                });
    }

    /**
     * 显示标题，正文按图片标签分割为文本和图片依次加入容器
     */
    private void showArticle(NewsDetailBean newsDetailBean) {
        titleText.setText(newsDetailBean.getTitle());
        // Pieces starting with "<img" become images; every other piece is rendered as HTML text,
        // in the order given.
        List<String> contents = BrowserUtils.splitImageTags(newsDetailBean.getContent());
        for (String content : contents) {
            if (content.startsWith("<img")) {
                // BitmapTarget sets RelativeLayout params on the image, so each image sits in its
                // own RelativeLayout.
                RelativeLayout imageLayout = new RelativeLayout(this);
                ImageView imageView = new ImageView(this);
                imageLayout.addView(imageView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                container.addView(imageLayout);
                // Glide.with(this) ties the image load to this Activity's lifecycle.
                Glide.with(this).asBitmap().load(BrowserUtils.extractImageSrc(content)).into(new BitmapTarget(imageView));
            } else {
                TextView textView = new TextView(this);
                textView.setText(Html.fromHtml(content));
                container.addView(textView);
            }
        }
    }

    /**
     * 请求同类别的相关新闻
     */
    private void requestRelated(String newsCategory) {
        HashMap<String, String> httpParams = new HashMap<>();
        httpParams.put("u", BrowserUtils.md5(BrowserUtils.deviceId()));
        // Sent as the string "10".
        httpParams.put("n", "10");
        httpParams.put("c", newsCategory);
        httpParams.put("sign", "wap");
        OkGo.<String>get("https://api.look.360.cn/mlist")
                .params(httpParams)
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            JSONObject data = jsonObject.getJSONObject("data");
                            JSONArray res = data.getJSONArray("res");
                            // Results are appended to itemList in response order.
                            for (int i = 0; i < res.length(); i++) {
                                JSONObject item = res.getJSONObject(i);
                                // Entries whose "i" value is empty are left out of the list.
                                if (TextUtils.isEmpty(item.getString("i"))) {
                                    continue;
                                }
                                itemList.add(new NewsDetailListItemBean(item.getString("t"), item.getString("i"), item.getString("rawurl"), null));
                            }
                            // One refresh after the whole batch is added.
                            adapter.notifyDataSetChanged();
                        } catch (JSONException e) {
                            // On a parse error the list keeps whatever was added before the
                            // failing entry.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Log.i("appLog", "onError: 相关新闻请求出现错误！");
                    }
                });
    }

    /**
     * Closes this screen and returns to the previous one.
     */
    public void pageHeaderClickListener(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels both pending requests so their callbacks do not run against a destroyed
        // Activity.
        OkGo.getInstance().cancelTag(this);
    }
}

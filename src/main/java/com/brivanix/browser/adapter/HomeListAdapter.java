/*
 * Feeds a ListView from a list of home page entries, drawing each row with one of four layouts
 * picked by getItemViewType: title with a from text, title with one image, title with three
 * images, or an express ad. Image URLs arrive already split, as the array from getImgUrl. getView
 * builds a layout and holder for a new row or reads the holder tagged on a recycled one, then
 * binds the title, from text, images or ad view. Each ad gets a dislike callback that removes its
 * entry from the shared list and redraws the rows.
 */
package com.brivanix.browser.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivanix.browser.R;
import com.brivanix.browser.bean.HomePageListBean;
import com.brivanix.browser.cache.DensityUtils;
import com.bumptech.glide.request.RequestOptions;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

public class HomeListAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Shared by every Glide load in getView: a grey placeholder, a centre crop, and corners
     * rounded by the radius that DensityUtils.dpToPx gives for 5.
     */
    private final RequestOptions requestOptions;
    /**
     * Kept by reference; removing an ad entry in the dislike callback changes the positions that
     * every other method indexes into.
     */
    private final List<HomePageListBean> items;

    /**
     * The title-only layout also fills a from text view, which the other layouts lack.
     */
    static class HomeTopHolder {
        TextView title;
        TextView from;
    }

    static class HomeCommonHolder {
        TextView title;
        ImageView image;
    }

    static class HomeMultiHolder {
        TextView title;
        ImageView image1;
        ImageView image2;
        ImageView image3;
    }

    static class HomeAdHolder {
        LinearLayout adContainer;
    }

    // 构造函数接收数据源
    public HomeListAdapter(Context context, List<HomePageListBean> items) {
        this.context = context;
        this.items = items;
        int corner = DensityUtils.dpToPx(context, 5);
        requestOptions = new RequestOptions().placeholder(new ColorDrawable(Color.parseColor("#cccccc"))).centerCrop().transform(new jp.wasabeef.glide.transformations.RoundedCornersTransformation(corner, 0));
    }

    /**
     * Hands setDislikeCallback the adapter's own context cast to Activity, so ad rows need the
     * adapter to have been built with an Activity.
     */
    private void bindDislike(TTNativeExpressAd ad, HomePageListBean item) {
        ad.setDislikeCallback((Activity) context, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value) {
                //用户选择不喜欢原因后，移除广告展示
                items.remove(item);
                // Entries after the removed ad move up one position; the notify call redraws the
                // rows so the gap closes.
                notifyDataSetChanged();
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onRefuse() {

            }
        });
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // The ListView needs every type returned by getItemViewType to be below this count, and
        // those types run from 0 to 3.
        return 4; // 四种布局：顶部、单图、多图、广告
    }

    @Override
    public int getItemViewType(int position) {
        // getImgUrl supplies the URLs already split; the array must be non-null because its length
        // is read.
        String[] imgURL = items.get(position).getImgUrl();
        // The ad check comes first, so an ad entry is type 3 even when it has images.
        if (items.get(position).getmTTAd() != null) return 3;
        if (imgURL.length == 0)
            return 0;
        // e.g. an empty array gives type 0; {"p"} or {"p","q"} give type 1, and only "p" shows;
        // {"p","q","r","s"} gives type 2 and shows the first three.
        if (imgURL.length >= 3)
            return 2;
        return 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HomeTopHolder homeTopHolder = null;
        HomeCommonHolder homeCommonHolder = null;
        HomeMultiHolder homeMultiHolder = null;
        HomeAdHolder homeAdHolder = null;
        // A convertView, when given, comes from this type's recycle pool, so its tag holds the
        // holder for the same layout.
        View rowView = convertView;

        // 优化部分
        if (rowView == null) {
            int type = getItemViewType(position);
            if (type == 0) {
                homeTopHolder = new HomeTopHolder();
                rowView = LayoutInflater.from(context).inflate(R.layout.recommend_top, parent, false);
                homeTopHolder.title = rowView.findViewById(R.id.title);
                homeTopHolder.from = rowView.findViewById(R.id.from);
                // Keyed by the layout resource id; the recycled branch must read with the same key
                // to get this holder back.
                rowView.setTag(R.layout.recommend_top, homeTopHolder);
            } else if (type == 1) {
                homeCommonHolder = new HomeCommonHolder();
                rowView = LayoutInflater.from(context).inflate(R.layout.recommend_common_item, parent, false);
                homeCommonHolder.title = rowView.findViewById(R.id.commonTitle);
                homeCommonHolder.image = rowView.findViewById(R.id.commonImg);
                rowView.setTag(R.layout.recommend_common_item, homeCommonHolder);
            } else if (type == 2) {
                homeMultiHolder = new HomeMultiHolder();
                rowView = LayoutInflater.from(context).inflate(R.layout.recommend_multi_item, parent, false);
                homeMultiHolder.title = rowView.findViewById(R.id.multiTitle);
                homeMultiHolder.image1 = rowView.findViewById(R.id.img1);
                homeMultiHolder.image2 = rowView.findViewById(R.id.img2);
                homeMultiHolder.image3 = rowView.findViewById(R.id.img3);
                rowView.setTag(R.layout.recommend_multi_item, homeMultiHolder);
            } else if (type == 3) {
                homeAdHolder = new HomeAdHolder();
                rowView = LayoutInflater.from(context).inflate(R.layout.list_ad_item, parent, false);
                homeAdHolder.adContainer = rowView.findViewById(R.id.adContainer);
                rowView.setTag(R.layout.list_ad_item, homeAdHolder);
            }
        } else {
            int type = getItemViewType(position);
            if (type == 0) {
                homeTopHolder = (HomeTopHolder) rowView.getTag(R.layout.recommend_top);
            } else if (type == 1) {
                homeCommonHolder = (HomeCommonHolder) rowView.getTag(R.layout.recommend_common_item);
            } else if (type == 2) {
                homeMultiHolder = (HomeMultiHolder) rowView.getTag(R.layout.recommend_multi_item);
            } else if (type == 3) {
                homeAdHolder = (HomeAdHolder) rowView.getTag(R.layout.list_ad_item);
            }
        }

        // This is the same type as above, since the entry does not change during the call.
        int type = getItemViewType(position);

        if (type == 0) { // top
            String title = items.get(position).getTitle();
            String from = items.get(position).getFrom();
            assert homeTopHolder != null;
            homeTopHolder.title.setText(title);
            homeTopHolder.from.setText(from);
        } else if (type == 1) { // common
            String title = items.get(position).getTitle();
            assert homeCommonHolder != null;
            homeCommonHolder.title.setText(title);

            // Type 1 means one or two URLs, so index 0 exists; any second URL is ignored.
            String imgURL = items.get(position).getImgUrl()[0];
            com.bumptech.glide.Glide.with(context).load(imgURL).apply(requestOptions).into(homeCommonHolder.image);
        } else if (type == 2) { // multi
            String title = items.get(position).getTitle();
            assert homeMultiHolder != null;
            homeMultiHolder.title.setText(title);

            // Type 2 guarantees at least three URLs; a fourth or later one is not shown.
            String[] imgURL = items.get(position).getImgUrl();
            com.bumptech.glide.Glide.with(context).load(imgURL[0]).apply(requestOptions).into(homeMultiHolder.image1);
            com.bumptech.glide.Glide.with(context).load(imgURL[1]).apply(requestOptions).into(homeMultiHolder.image2);
            com.bumptech.glide.Glide.with(context).load(imgURL[2]).apply(requestOptions).into(homeMultiHolder.image3);
        } else if (type == 3) { // HomeAdHolder
            TTNativeExpressAd ttNativeExpressAd = items.get(position).getmTTAd();
            final View ttAdView = ttNativeExpressAd.getExpressAdView();
            // The ad view is added only when it has no parent, since addView rejects a child that
            // already has one; an ad view that is already attached leaves this row's container as
            // it was.
            if (ttAdView.getParent() == null) {
                assert homeAdHolder != null;
                bindDislike(ttNativeExpressAd, items.get(position));
                // Clears any earlier ad view left in a recycled container, so the row shows just
                // this ad.
                homeAdHolder.adContainer.removeAllViews();
                homeAdHolder.adContainer.addView(ttAdView);
            }
        }

        return rowView;
    }
}

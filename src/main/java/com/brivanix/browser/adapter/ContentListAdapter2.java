/*
 * Backs a ListView of news entries, sorting each into one of four row types: a text-only row, a
 * one-image row, a three-image row, or a row hosting a TTNativeExpressAd view. getItemViewType
 * picks the type from the entry's ad field and the count of '|'-separated image URLs. getView asks
 * for that type three times: to inflate a new row or fetch the holder stored under the layout's id
 * tag, then to fill it. Every image loads through Glide with one shared set of request options.
 * The entry list is held by reference, so an ad's dislike callback removes the entry from the
 * caller's own list before the view redraws.
 */
package com.brivanix.browser.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivanix.browser.R;
import com.brivanix.browser.bean.NewsDetailListItemBean;
import com.brivanix.browser.cache.DensityUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import java.util.List;

public class ContentListAdapter2 extends BaseAdapter {
    private final Context context;
    /**
     * Held by reference, not copied, and changed in place when an ad is disliked; the constructor
     * reads its size, so it must not be null.
     */
    private final List<NewsDetailListItemBean> items;
    private final RequestOptions requestOptions;

    public ContentListAdapter2(final Context context, List<NewsDetailListItemBean> items) {
        this.context = context;
        this.items = items;
        // Built once and reused for every Glide load: a #cccccc placeholder until the image
        // arrives, center crop, then corners rounded by 5 dp converted to pixels, with zero
        // margin.
        requestOptions = new RequestOptions().placeholder(new ColorDrawable(Color.parseColor("#cccccc"))).centerCrop().transform(new RoundedCornersTransformation(DensityUtils.dpToPx(context, 5.0F), 0));
        Log.i("TAG", "ContentListViewAdapter: data" + this.items + " length: " + this.items.size());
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
    public int getItemViewType(int position) {
        // An empty image string gives no URLs (split alone would give [""]), so such an item gets
        // the text-only type 0.
        String imgSrc = items.get(position).getImgSrc();
        String[] imgArrays = imgSrc.isEmpty() ? new String[0] : imgSrc.split("\\|");
        // The ad check comes first, so an entry carrying an ad is type 3 whatever its image string
        // holds, but getImgSrc must still be non-null because isEmpty runs before this check.
        if (items.get(position).getTtNativeExpressAd() != null){ // ad
            return 3;
        } else if (imgArrays.length == 0) { // top
            return 0;
        } else if (imgArrays.length >= 3) { // multi
            return 2;
        } else if (imgArrays.length == 1) { // normal
            return 1;
        } else {
            return 1;
        }
    }

    @Override
    public int getViewTypeCount() {
        // Must match the four values getItemViewType returns (0 to 3), so the list hands a
        // recycled row only to an item of the same type.
        return 4;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MultiImageHolder multiImageHolder = null;
        TopHolder topHolder = null;
        CommonHolder commonHolder = null;
        AdHolder adHolder = null;

        // Each holder is tagged under its own layout id, and because a recycled view comes back
        // with the same type, the lookup below finds the holder stored when that row was first
        // inflated.
        if (convertView == null) {
            switch (getItemViewType(position)) {
                case 0:
                    topHolder = new TopHolder();
                    convertView = LayoutInflater.from(context).inflate(R.layout.recommend_top, parent, false);
                    topHolder.title = convertView.findViewById(R.id.title);
                    convertView.setTag(R.layout.recommend_top, topHolder);
                    break;
                case 1:
                    commonHolder = new CommonHolder();
                    convertView = LayoutInflater.from(context).inflate(R.layout.recommend_common_item, parent, false);
                    commonHolder.title = convertView.findViewById(R.id.commonTitle);
                    commonHolder.image = convertView.findViewById(R.id.commonImg);
                    convertView.setTag(R.layout.recommend_common_item, commonHolder);
                    break;
                case 2:
                    multiImageHolder = new MultiImageHolder();
                    convertView = LayoutInflater.from(context).inflate(R.layout.recommend_multi_item, parent, false);
                    multiImageHolder.title = convertView.findViewById(R.id.multiTitle);
                    multiImageHolder.image1 = convertView.findViewById(R.id.img1);
                    multiImageHolder.image2 = convertView.findViewById(R.id.img2);
                    multiImageHolder.image3 = convertView.findViewById(R.id.img3);
                    convertView.setTag(R.layout.recommend_multi_item, multiImageHolder);
                    break;
                case 3: // ad

                    adHolder = new AdHolder();
                    convertView = LayoutInflater.from(context).inflate(R.layout.list_ad_item, parent, false);
                    adHolder.container = convertView.findViewById(R.id.adContainer);
                    convertView.setTag(R.layout.list_ad_item, adHolder);
                    break;

            }

        } else {
            switch (getItemViewType(position)) {
                case 0:
                    topHolder = (TopHolder) convertView.getTag(R.layout.recommend_top);
                    break;
                case 1:
                    commonHolder = (CommonHolder) convertView.getTag(R.layout.recommend_common_item);
                    break;
                case 2:
                    multiImageHolder = (MultiImageHolder) convertView.getTag(R.layout.recommend_multi_item);
                    break;
                case 3:
                    adHolder = (AdHolder) convertView.getTag(R.layout.list_ad_item);
                    break;
            }
        }
        switch (getItemViewType(position)) {
            case 0:
                String top_text = items.get(position).getTitle();
                assert topHolder != null;
                topHolder.title.setText(top_text);
                break;
            case 1:
                String normal_text = items.get(position).getTitle();
                assert commonHolder != null;
                commonHolder.title.setText(normal_text);
                // Type 1 is only chosen for a non-empty string, so split yields at least one URL
                // and index 0 exists.
                String[] normal_images = items.get(position).getImgSrc().split("\\|");
                Glide.with(context).load(normal_images[0]).apply(requestOptions).into(commonHolder.image);
                break;
            case 2:
                String multi_text = items.get(position).getTitle();
                assert multiImageHolder != null;
                multiImageHolder.title.setText(multi_text);
                // Type 2 is only chosen when there are at least three URLs, so indexes 0 to 2
                // exist.
                String[] multi_images = items.get(position).getImgSrc().split("\\|");
                Glide.with(context).load(multi_images[0]).apply(requestOptions).into(multiImageHolder.image1);
                Glide.with(context).load(multi_images[1]).apply(requestOptions).into(multiImageHolder.image2);
                Glide.with(context).load(multi_images[2]).apply(requestOptions).into(multiImageHolder.image3);
                break;
            case 3:

                TTNativeExpressAd ad = items.get(position).getTtNativeExpressAd();
                View mExpressView = ad.getExpressAdView();
                // 只在广告 view 尚未挂到其他父布局时放入容器
                if (mExpressView.getParent() == null) {
                    assert adHolder != null;
                    // The adapter's context must be an Activity here or the cast fails. The
                    // dislike hook is set only while the ad view is being attached, and the
                    // container is cleared first so a recycled row never holds two ad views.
                    bindDislike((Activity) context, ad, items.get(position));
                    adHolder.container.removeAllViews();
                    adHolder.container.addView(mExpressView);
                }
                break;

        }
        return convertView;
    }

    /**
     * The callback removes this exact entry object through List.remove(Object), which matches by
     * equals rather than by position, so it still finds the right entry if rows have shifted since
     * binding.
     */
    private void bindDislike(Activity activity, TTNativeExpressAd ad, final NewsDetailListItemBean item) {
        ad.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value) {
                // 用户选择不喜欢原因后，移除广告展示
                items.remove(item);
                // Redraws the list so the removed ad row disappears and every row after it moves
                // up by one.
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

    static class TopHolder {
        TextView title;
    }

    static class CommonHolder {
        TextView title;
        ImageView image;
    }

    static class MultiImageHolder {
        TextView title;
        ImageView image1;
        ImageView image2;
        ImageView image3;
    }
    static class AdHolder {
        public LinearLayout container;
    }
}

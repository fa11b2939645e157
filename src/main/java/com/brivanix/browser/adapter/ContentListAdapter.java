/*
 * Feeds a ListView with news entries from a caller-supplied list, drawing each as one of four row
 * layouts chosen by getItemViewType: title only, title with one image, title with three images, or
 * an express ad. getView inflates a layout and holder for a new row, or reads the holder tagged on
 * a recycled row, and then binds the entry into it. When an ad's dislike callback reports a
 * selection, that ad's entry is removed from the same list and the rows redraw.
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
import com.bumptech.glide.request.RequestOptions;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

public class ContentListAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Built once and reused for every image load: a grey placeholder while loading, a centre crop,
     * then corners rounded with zero margin by the radius that DensityUtils.dpToPx(context, 5)
     * gives.
     */
    private final RequestOptions requestOptions;
    /**
     * Stored as given, not copied, so the caller and the dislike callback share one list; its
     * current order decides what each row position shows.
     */
    private final List<NewsDetailListItemBean> items;

    /**
     * Holders keep the views found once after inflation, so a recycled row is rebound without
     * searching its layout again.
     */
    static class ContentTopHolder {
        TextView title;
    }

    static class ContentCommonHolder {
        TextView title;
        ImageView image;
    }

    static class ContentMultiHolder {
        TextView title;
        ImageView image1;
        ImageView image2;
        ImageView image3;
    }

    static class ContentAdHolder {
        LinearLayout adContainer;
    }

    // 构造函数接收数据源
    public ContentListAdapter(Context context, List<NewsDetailListItemBean> items) {
        this.context = context;
        this.items = items;
        int corner = DensityUtils.dpToPx(context, 5);
        requestOptions = new RequestOptions().placeholder(new ColorDrawable(Color.parseColor("#cccccc"))).centerCrop().transform(new jp.wasabeef.glide.transformations.RoundedCornersTransformation(corner, 0));
        Log.i("TAG", "ContentListViewAdapter: data" + items + " length: " + items.size());
    }

    /**
     * Ties the ad's dislike callback to the given activity and to this entry; getView passes in
     * its context cast to Activity.
     */
    private void bindDislike(Activity activity, TTNativeExpressAd ad, NewsDetailListItemBean item) {
        ad.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value) {
                //用户选择不喜欢原因后，移除广告展示
                items.remove(item);
                // Removing the entry shifts every later position down by one; the notify call
                // makes the ListView fetch counts and views again, so the ad row disappears.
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
        // The ListView keeps one recycle pool per type, so this count must cover every value
        // getItemViewType returns, 0 through 3.
        return 4; // 四种布局：顶部、单图、多图、广告
    }

    @Override
    public int getItemViewType(int position) {
        String imgSrc = items.get(position).getImgSrc();
        // Splitting on a literal '|' (escaped because split takes a regex): "a|b|c" gives three
        // URLs, "a" gives one, "" none.
        String[] imgURL = imgSrc.isEmpty() ? new String[0] : imgSrc.split("\\|");
        // An entry with an ad is type 3 whatever its image string holds.
        if (items.get(position).getTtNativeExpressAd() != null) return 3;
        if (imgURL.length == 0)
            return 0;
        // e.g. imgSrc "p|q" splits to two URLs and gives type 1, showing only "p"; "p|q|r|s" gives
        // type 2, and "s" is not shown.
        if (imgURL.length >= 3)
            return 2;
        return 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ContentTopHolder contentTopHolder = null;
        ContentCommonHolder contentCommonHolder = null;
        ContentMultiHolder contentMultiHolder = null;
        ContentAdHolder contentAdHolder = null;
        // A non-null convertView comes from the recycle pool of this position's type, so it
        // carries that layout's holder tag.
        View rowView = convertView;

        // 优化部分
        if (rowView == null) {
            int type = getItemViewType(position);
            if (type == 0) {
                contentTopHolder = new ContentTopHolder();
                rowView = LayoutInflater.from(context).inflate(R.layout.recommend_top, parent, false);
                contentTopHolder.title = rowView.findViewById(R.id.title);
                // The key is the layout's resource id, since setTag(int, Object) requires a
                // resource id; the recycled branch reads the holder back with the same key.
                rowView.setTag(R.layout.recommend_top, contentTopHolder);
            } else if (type == 1) {
                contentCommonHolder = new ContentCommonHolder();
                rowView = LayoutInflater.from(context).inflate(R.layout.recommend_common_item, parent, false);
                contentCommonHolder.title = rowView.findViewById(R.id.commonTitle);
                contentCommonHolder.image = rowView.findViewById(R.id.commonImg);
                rowView.setTag(R.layout.recommend_common_item, contentCommonHolder);
            } else if (type == 2) {
                contentMultiHolder = new ContentMultiHolder();
                rowView = LayoutInflater.from(context).inflate(R.layout.recommend_multi_item, parent, false);
                contentMultiHolder.title = rowView.findViewById(R.id.multiTitle);
                contentMultiHolder.image1 = rowView.findViewById(R.id.img1);
                contentMultiHolder.image2 = rowView.findViewById(R.id.img2);
                contentMultiHolder.image3 = rowView.findViewById(R.id.img3);
                rowView.setTag(R.layout.recommend_multi_item, contentMultiHolder);
            } else if (type == 3) {
                contentAdHolder = new ContentAdHolder();
                rowView = LayoutInflater.from(context).inflate(R.layout.list_ad_item, parent, false);
                contentAdHolder.adContainer = rowView.findViewById(R.id.adContainer);
                rowView.setTag(R.layout.list_ad_item, contentAdHolder);
            }
        } else {
            int type = getItemViewType(position);
            if (type == 0) {
                contentTopHolder = (ContentTopHolder) rowView.getTag(R.layout.recommend_top);
            } else if (type == 1) {
                contentCommonHolder = (ContentCommonHolder) rowView.getTag(R.layout.recommend_common_item);
            } else if (type == 2) {
                contentMultiHolder = (ContentMultiHolder) rowView.getTag(R.layout.recommend_multi_item);
            } else if (type == 3) {
                contentAdHolder = (ContentAdHolder) rowView.getTag(R.layout.list_ad_item);
            }
        }

        int type = getItemViewType(position);

        if (type == 0) { // top
            String title = items.get(position).getTitle();
            assert contentTopHolder != null;
            contentTopHolder.title.setText(title);
        } else if (type == 1) { // common
            String title = items.get(position).getTitle();
            assert contentCommonHolder != null;
            contentCommonHolder.title.setText(title);

            String imgSrc = items.get(position).getImgSrc();
            // No empty check is needed here: type 1 means one or two URLs, and only the first is
            // loaded.
            String[] imgURL = imgSrc.split("\\|");
            com.bumptech.glide.Glide.with(context).load(imgURL[0]).apply(requestOptions).into(contentCommonHolder.image);
        } else if (type == 2) { // multi
            String title = items.get(position).getTitle();
            assert contentMultiHolder != null;
            contentMultiHolder.title.setText(title);

            String imgSrc = items.get(position).getImgSrc();
            // Type 2 guarantees at least three URLs, so indices 0 to 2 are in range.
            String[] imgURL = imgSrc.split("\\|");
            com.bumptech.glide.Glide.with(context).load(imgURL[0]).apply(requestOptions).into(contentMultiHolder.image1);
            com.bumptech.glide.Glide.with(context).load(imgURL[1]).apply(requestOptions).into(contentMultiHolder.image2);
            com.bumptech.glide.Glide.with(context).load(imgURL[2]).apply(requestOptions).into(contentMultiHolder.image3);
        } else if (type == 3) { // ad
            TTNativeExpressAd ttNativeExpressAd = items.get(position).getTtNativeExpressAd();
            final View ttAdView = ttNativeExpressAd.getExpressAdView();
            // A view can have only one parent, and addView throws for a child that already has
            // one, so the ad view is attached only while free; otherwise the container stays as it
            // is.
            if (ttAdView.getParent() == null) {
                assert contentAdHolder != null;
                bindDislike((Activity) context, ttNativeExpressAd, items.get(position));
                // A recycled ad row may still hold an earlier ad's view; clearing it first leaves
                // only this ad in the container.
                contentAdHolder.adContainer.removeAllViews();
                contentAdHolder.adContainer.addView(ttAdView);
            }
        }
        return rowView;
    }
}

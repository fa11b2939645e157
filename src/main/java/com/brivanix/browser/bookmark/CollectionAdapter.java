/*
 * Binds a caller-owned list of saved-page entries to ListView rows, each showing a decoded icon, a
 * name, a URL and a checkbox. The list is read on every call rather than copied, so changes to it
 * appear once the list redraws. Text colors follow a night flag fixed at construction, while the
 * checkbox column can be switched later through setCheckMode.
 */
package com.brivanix.browser.bookmark;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivanix.browser.R;
import com.brivanix.browser.bean.CollectionItemBean;
import com.brivanix.browser.cache.BrowserUtils;

import java.util.List;

public class CollectionAdapter extends BaseAdapter {
    private final int dayUrlColor;
    private final int nightUrlColor;
    private final int nightTitleColor;
    private boolean checkMode;    //显示复选框
    private final Context context;
    private final List<CollectionItemBean> items;
    private final boolean nightMode;


    /**
     * The three colors are resolved once here so that getView does not look up resources for every
     * row. Day-mode titles use plain black instead.
     */
    public CollectionAdapter(Context context, List<CollectionItemBean> items, boolean nightMode) {
        this.context = context;
        this.items = items;
        this.nightMode = nightMode;
        dayUrlColor = context.getResources().getColor(R.color.unSelectColor);
        nightUrlColor = context.getResources().getColor(R.color.historyNightModeDateBg);
        nightTitleColor = context.getResources().getColor(R.color.appNightTextColor);
    }

    /**
     * Only rows bound after this call reflect the new flag. Rows already on screen change when the
     * list rebinds them, for example after notifyDataSetChanged.
     */
    public void setCheckMode(boolean checkMode) {
        this.checkMode = checkMode;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        CollectionViewHolder holder;
        if (null == convertView) {
            // A row is inflated only when the list has none to recycle. Its holder is stored as
            // the view's tag, so recycled rows skip the findViewById lookups.
            convertView = View.inflate(context, R.layout.collection_item, null);
            holder = new CollectionViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CollectionViewHolder) convertView.getTag();
        }
        //网页icon
        Bitmap bitmap = BrowserUtils.decodeBitmap(items.get(position).getIcon());
        holder.icon.setImageBitmap(bitmap);
        holder.icon.setBackgroundColor(context.getResources().getColor
                (android.R.color.transparent));

        //标题栏
        holder.title.setText(items.get(position).getName());
        holder.title.setTextColor(nightMode ? nightTitleColor : Color.BLACK);

        //url
        holder.url.setText(items.get(position).getUrl());
        holder.url.setTextColor(nightMode ? nightUrlColor : dayUrlColor);

        // Visibility and checked state are set on every bind because a recycled row still carries
        // whatever the previous item left on its checkbox.
        holder.checkBox.setVisibility(checkMode? View.VISIBLE : View.GONE);
        holder.checkBox.setChecked(items.get(position).isChecked());
        return convertView;
    }

    static class CollectionViewHolder {
        CheckBox checkBox;
        ImageView icon;
        TextView title;
        TextView url;

        public CollectionViewHolder(View view) {
            checkBox = view.findViewById(R.id.checkbox);
            icon = view.findViewById(R.id.siteIcon);
            title = view.findViewById(R.id.collectionName);
            url = view.findViewById(R.id.collectionUrl);
        }
    }
}

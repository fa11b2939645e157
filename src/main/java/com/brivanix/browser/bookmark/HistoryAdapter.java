/*
 * Shows browsing history as one ListView whose entries mix date headings and visited pages. Each
 * position is classified by its runtime type: a String becomes a heading row, and anything else is
 * treated as a HistoryItemBean. getViewTypeCount and getItemViewType together make the list
 * recycle only rows of the same kind, which lets getView cast the stored holder without checking.
 * Colors follow a night flag fixed at construction, and setCheckMode switches the checkbox column.
 */
package com.brivanix.browser.bookmark;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.brivanix.browser.R;
import com.brivanix.browser.bean.HistoryItemBean;

import java.util.List;

public class HistoryAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Holds String headings and HistoryItemBean entries interleaved in display order. Any other
     * type fails the cast in getView.
     */
    private final List<Object> items;
    private final boolean nightMode;
    private final int nightDateColor;
    private final int dayDateColor;
    private final int unselectedColor;
    private final int nightTextColor;

    private final int TYPE_DATE = 0;
    private final int TYPE_ITEM = 1;
    private boolean checkMode = false;    //显示复选框

    public HistoryAdapter(Context context, List<Object> items, boolean nightMode) {
        this.context = context;
        this.items = items;
        this.nightMode = nightMode;
        nightDateColor = context.getResources().getColor(R.color.historyNightModeDateBg);
        dayDateColor = context.getResources().getColor(R.color.historyDayModeDateBg);
        unselectedColor = context.getResources().getColor(R.color.unSelectColor);
        nightTextColor = context.getResources().getColor(R.color.appNightTextColor);
    }

    public void setCheckMode(boolean checkMode) {
        this.checkMode = checkMode;
    }

    @Override
    public int getCount() {
        Log.i("www", "getCount: ");
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        Log.i("www", "getItem: ");
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        Log.i("www", "getItemId: ");
        return position;
    }

    /**
     * Classification is by runtime type only, so a heading can be any String. For example, a list
     * of a heading followed by two beans yields types 0, 1, 1.
     */
    @Override
    public int getItemViewType(int position) {
        if (items.get(position) instanceof String) {
            return TYPE_DATE;
        } else {
            return TYPE_ITEM;
        }
    }

    /**
     * This count must cover both type constants, because ListView keeps a separate recycle pool
     * per type and expects every type value to be below this count.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (getItemViewType(position) == TYPE_DATE) {
            DateViewHolder holder;
            if (null == convertView) {
                convertView = View.inflate(context, R.layout.history_item_date, null);
                holder = new DateViewHolder(convertView);
                // The holder is stored under a view-id key rather than the plain tag. Because
                // recycling is per type, only a heading row ever comes back to this branch.
                convertView.setTag(R.id.dateText, holder);
            } else {
                holder = (DateViewHolder) convertView.getTag(R.id.dateText);
            }
            holder.dateText.setBackgroundColor(nightMode ? nightDateColor : dayDateColor);
            holder.dateText.setTextColor(nightMode ? nightTextColor : Color.BLACK);
            holder.dateText.setText(items.get(position).toString());
        } else if (getItemViewType(position) == TYPE_ITEM) {
            HistoryItemViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.history_item, null);
                holder = new HistoryItemViewHolder(convertView);
                convertView.setTag(R.id.name, holder);
            } else {
                holder = (HistoryItemViewHolder) convertView.getTag(R.id.name);
            }
            Log.i("appLog", "getView: "+holder);
            HistoryItemBean bean = (HistoryItemBean) items.get(position);
            // Checked state and visibility are set on every bind because the recycled row still
            // carries the previous entry's checkbox.
            holder.checkBox.setChecked(bean.isChecked());
            holder.checkBox.setVisibility(checkMode ? View.VISIBLE : View.GONE);
            holder.name.setText(bean.getHistoryNAME());
            // A URI containing this fixed transcoding-page prefix is shown with a fixed label
            // instead of the raw address. Every other URI is shown as stored.
            if (bean.getHistoryURI().contains("https://www.360kuai.com/mob/transcoding?url=")) {
                holder.url.setText("青松浏览器头条新闻");
            } else {
                holder.url.setText(bean.getHistoryURI());
            }
            holder.name.setTextColor(nightMode ? nightTextColor : Color.BLACK);
            holder.url.setTextColor(nightMode ? nightDateColor : unselectedColor);
        }
        return convertView;
    }

    static class DateViewHolder {
        TextView dateText;

        public DateViewHolder(View view) {
            dateText = view.findViewById(R.id.dateText);
        }
    }

    static class HistoryItemViewHolder {
        CheckBox checkBox;
        TextView name, url;

        public HistoryItemViewHolder(View view) {
            checkBox = view.findViewById(R.id.checkbox);
            name = view.findViewById(R.id.name);
            url = view.findViewById(R.id.url);
        }
    }
}

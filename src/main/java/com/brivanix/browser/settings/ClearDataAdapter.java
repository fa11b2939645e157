/*
 * Renders a fixed array of string maps as ListView rows, each with a title, a subtitle and a
 * right-hand arrow image. The title takes the night color when the night flag passed at
 * construction is set.
 */
package com.brivanix.browser.settings;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivanix.browser.R;

import java.util.Map;

public class ClearDataAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Each map is read by the keys "itemName" and "subTitle". A missing key gives null, which
     * TextView shows as empty text.
     */
    private final Map<String, String>[] data;
    private final boolean nightMode;
    private final int nightTextColor;

    public ClearDataAdapter(Context context, Map<String, String>[] data, boolean nightMode) {
        this.context = context;
        this.data = data;
        this.nightMode = nightMode;
        nightTextColor = context.getResources().getColor(R.color.appNightTextColor);
    }

    @Override
    public int getCount() {
        return data.length;
    }

    @Override
    public Object getItem(int position) {
        return data[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ClearDataViewHolder holder;
        if (convertView == null) {
            // Inflating with the parent but without attaching applies the list's layout params to
            // the row, while leaving ListView to add the view itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.clear_data_item, parent, false);
            holder = new ClearDataViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ClearDataViewHolder) convertView.getTag();
        }
        holder.title.setText(data[position].get("itemName"));
        holder.title.setTextColor(nightMode ? nightTextColor : Color.BLACK);

        holder.subTitle.setText(data[position].get("subTitle"));
        // The same arrow image is set on every row, whatever its data holds.
        holder.arrow.setImageResource(R.mipmap.next_page_disenable);
        return convertView;
    }

    static class ClearDataViewHolder {
        private final TextView title, subTitle;
        private final ImageView arrow;

        public ClearDataViewHolder(View view) {
            title = view.findViewById(R.id.itemName);
            subTitle = view.findViewById(R.id.subTitle);
            arrow = view.findViewById(R.id.itemImg);
        }
    }
}

/*
 * Renders a list of string maps as a settings ListView that mixes two row layouts: a text row with
 * a subtitle and an arrow, and a row with a switch. Each map's kind is decided by whether it has a
 * "subTitle" key. getViewTypeCount lets the list recycle each kind separately, so the holder
 * fetched by key always has the right class. Text colors follow the night flag passed at
 * construction.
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

import androidx.appcompat.widget.SwitchCompat;

import com.brivanix.browser.R;

import java.util.List;
import java.util.Map;
import java.util.Objects;

public class SettingAdapter extends BaseAdapter {
    private final Context context;
    private final List<Map<String, String>> data;
    private final boolean nightMode;
    private final int nightTextColor;

    public SettingAdapter(Context context, List<Map<String, String>> data, boolean nightMode) {
        this.context = context;
        this.data = data;
        this.nightMode = nightMode;
        nightTextColor = context.getResources().getColor(R.color.appNightTextColor);
    }


    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // A map with "subTitle" becomes type 0 even if it also has "isChecked". For example, a map
        // holding only itemName and isChecked is type 1 and gets the switch layout.
        Map<String, String> dataMap = data.get(position);
        if (dataMap.containsKey("subTitle")) {
            return 0;
        }
        return 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == 0) {
            TextItemViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.setting_item, parent, false);
                holder = new TextItemViewHolder(convertView);
                // Each kind keeps its holder under its own view-id key, so the two holder classes
                // never share a tag slot.
                convertView.setTag(R.id.itemImg, holder);
            } else {
                holder = (TextItemViewHolder) convertView.getTag(R.id.itemImg);
            }
            holder.title.setText(data.get(position).get("itemName"));
            holder.title.setTextColor(nightMode ? nightTextColor : Color.BLACK);
            holder.subTitle.setText(data.get(position).get("subTitle"));
            holder.icon.setImageResource(R.mipmap.next_page_disenable);
            // The day-mode subtitle uses a fixed light grey, while at night it shares the title's
            // color.
            holder.subTitle.setTextColor(nightMode ? nightTextColor : Color.parseColor("#aaaaaa"));
        } else if (getItemViewType(position) == 1) {
            SwitchViewHolder holder;
            if(convertView == null){
                // Switch rows have no subtitle, so only the title and the switch state are bound
                // below.
                convertView = LayoutInflater.from(context).inflate(R.layout.setting_item_with_switch,parent, false);
                holder = new SwitchViewHolder(convertView);
                convertView.setTag(R.id.itemSwitch,holder);
            }
            else{
                holder = (SwitchViewHolder)convertView.getTag(R.id.itemSwitch);
            }
            holder.title.setText(data.get(position).get("itemName"));
            holder.title.setTextColor(nightMode ? nightTextColor : Color.BLACK);
            // Unlike parseBoolean, this match is exact and case-sensitive. Only the string "true"
            // turns the switch on, and "True" or a missing key leave it off.
            holder.toggle.setChecked(Objects.equals(data.get(position).get("isChecked"), "true"));
        }
        return convertView;
    }

    static class TextItemViewHolder{
        private final TextView title,subTitle;
        private final ImageView icon;

        public TextItemViewHolder(View view){
            title = view.findViewById(R.id.itemName);
            subTitle = view.findViewById(R.id.subTitle);
            icon = view.findViewById(R.id.itemImg);
        }
    }

    static class SwitchViewHolder{
        private final TextView title;
        private final SwitchCompat toggle;

        public SwitchViewHolder(View view){
            title = view.findViewById(R.id.itemName);
            toggle = view.findViewById(R.id.itemSwitch);
        }
    }
}

/*
 * Renders a fixed array of string maps as ListView rows with a title, a subtitle and a switch. All
 * three are filled from the map on each bind, so recycled rows show current values. Only the
 * switch's displayed state is set, and nothing here listens for the user toggling it.
 */
package com.brivanix.browser.settings;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.brivanix.browser.R;

import java.util.Map;

public class PrivacySecurityAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Maps are read by the keys "itemName", "subTitle" and "isChecked". The last holds the switch
     * state as text.
     */
    private final Map<String, String>[] data;
    private final boolean nightMode;
    private final int nightTextColor;

    public PrivacySecurityAdapter(Context context, Map<String, String>[] data, boolean nightMode) {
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
        PrivacySecurityViewHolder holder;
        if (convertView == null) {
            // The holder rides on the view's plain tag, since this list has only one row layout.
            convertView = LayoutInflater.from(context).inflate(R.layout.privacy_security_item, parent, false);
            holder = new PrivacySecurityViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (PrivacySecurityViewHolder) convertView.getTag();
        }
        holder.title.setText(data[position].get("itemName"));
        holder.title.setTextColor(nightMode ? nightTextColor : Color.BLACK);

        holder.subTitle.setText(data[position].get("subTitle"));
        // parseBoolean returns true only for "true" in any letter case. So "TRUE" turns the switch
        // on, while "yes", "1" or a missing key leave it off.
        holder.toggle.setChecked(Boolean.parseBoolean(data[position].get("isChecked")));
        return convertView;
    }

    static class PrivacySecurityViewHolder {
        private final TextView title, subTitle;
        private final SwitchCompat toggle;

        public PrivacySecurityViewHolder(View view) {
            title = view.findViewById(R.id.itemName);
            subTitle = view.findViewById(R.id.subTitle);
            toggle = view.findViewById(R.id.itemSwitch);
        }
    }
}

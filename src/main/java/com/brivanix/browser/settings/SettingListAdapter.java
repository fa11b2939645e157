/*
 * Renders a fixed array of labels as settings rows, each with an arrow. The single version-update
 * row gets extra detail: the installed version name as its subtitle, and a red spot when an update
 * is indicated. The stored version used for that check is read once from preferences in the
 * constructor. A later change to that preference therefore needs a new adapter to show.
 */
package com.brivanix.browser.settings;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivanix.browser.R;
import com.brivanix.browser.cache.DensityUtils;
import com.brivanix.browser.cache.SharedPrefs;
import com.brivanix.browser.cache.StatusBarUtil;

public class SettingListAdapter extends BaseAdapter {
    private final Context context;
    private final String[] items;
    private final boolean nightMode;
    private final String appVersion;
    private final int nightTextColor;

    public SettingListAdapter(Context context, String[] items, boolean nightMode) {
        this.context = context;
        this.items = items;
        this.nightMode = nightMode;
        nightTextColor = context.getResources().getColor(R.color.appNightTextColor);

        // Reads the "appVersion" entry from the "setting_file" preferences, falling back to "1.0"
        // when it is absent.
        SharedPrefs settingSharedPrefs = SharedPrefs.open(context, "setting_file");
        this.appVersion = settingSharedPrefs.get("appVersion", "1.0");
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SettingViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.setting_item, parent, false);
            holder = new SettingViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (SettingViewHolder) convertView.getTag();
        }
        Log.i("TAG", "getView: isNightMode:"+nightMode);
        holder.title.setText(items[position]);
        holder.title.setTextColor(nightMode ? nightTextColor : Color.BLACK);

        // A recycled row may come from the version row, so its subtitle and red spot are cleared.
        holder.subTitle.setText("");
        holder.subTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        // The version row is found by comparing its label text. Renaming that label in the items
        // array stops the extra details from appearing.
        if (items[position].equals("版本更新")) {
            //设置右边文本内容
            String version = StatusBarUtil.getVersionName(context);
            holder.subTitle.setText(version);
            //如果有版本更新就显示小红点
            if (!StatusBarUtil.isLatestVersion(context, appVersion)) {
                Drawable isUpdateDrawable = context.getResources().getDrawable(R.drawable.update_red_spot);
                //设置显示小红点的位置和间距
                holder.subTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, isUpdateDrawable, null);
                // The 8 dp gap is converted to pixels for this screen's density, so the space
                // between the version text and the spot stays the same on any display.
                holder.subTitle.setCompoundDrawablePadding(DensityUtils.dpToPx(context, 8.0F));
            }
        }
        holder.icon.setImageResource(R.mipmap.next_page_disenable);
        return convertView;
    }

    static class SettingViewHolder {
        private final TextView title, subTitle;
        private final ImageView icon;

        public SettingViewHolder(View view) {
            title = view.findViewById(R.id.itemName);
            subTitle = view.findViewById(R.id.subTitle);
            icon = view.findViewById(R.id.itemImg);
        }
    }
}

/*
 * Fills a menu grid from parallel icon and title arrays, coloring labels for night or day mode.
 * Two entries, matched by their exact title text, can be turned off through setters. getView and
 * isEnabled test the same title-and-flag condition, so a turned-off entry is drawn at 40% opacity
 * and also ignores taps. The setters only change flags, so the caller must refresh the list before
 * the change shows.
 */
package com.brivanix.browser.menu;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivanix.browser.R;

public class MenuAdapter extends BaseAdapter {
    private final Context context;
    private final int[] icons;
    private final String[] titles;
    /**
     * Read from resources once; at bind time nightMode chooses between this color and black.
     */
    private final int nightTextColor;

    private boolean nightMode;
    private boolean bookmarkDisabled;
    private boolean copyDisabled;

    public MenuAdapter(Context context, int[] icons, String[] titles, boolean nightMode) {
        this.context = context;
        this.icons = icons;
        this.titles = titles;
        this.nightMode = nightMode;
        nightTextColor = context.getResources().getColor(R.color.appNightTextColor);
    }

    /**
     * Takes effect only on the next getView and isEnabled calls, so notifyDataSetChanged must
     * follow for the visible grid to change.
     */
    public void setBookmarkDisabled(boolean disabled){
        this.bookmarkDisabled = disabled;
    }

    public void setCopyDisabled(boolean copyDisabled){
        this.copyDisabled = copyDisabled;
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public Object getItem(int position) {
        return titles[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MenuHolder holder = null;
        if (convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.menu_item_activity, parent, false);
            holder = new MenuHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (MenuHolder) convertView.getTag();
        }

        if (titles[position].equals("多窗口")){

        }
        holder.icon.setImageResource(icons[position]);
        holder.label.setText(titles[position]);
        holder.label.setTextColor(nightMode ? nightTextColor : Color.BLACK);

        // && binds tighter than ||, so each title is paired with its own flag: the "收藏网址" entry
        // dims only when bookmarkDisabled is set, and the "复制网址" entry only when copyDisabled is
        // set.
        if (titles[position].equals("收藏网址") && bookmarkDisabled ||
                titles[position].equals("复制网址") && copyDisabled){
            holder.icon.setAlpha(0.4f);
            holder.label.setAlpha(0.4f);
        }
        else {
            // Alpha is reset to full because a recycled view may still carry 0.4 from an entry
            // that was turned off.
            holder.icon.setAlpha(1f);
            holder.label.setAlpha(1f);
        }
        return convertView;
    }

    @Override
    public boolean isEnabled(int position) {
        // Repeats the dimming test from getView so an entry that looks disabled also ignores taps;
        // the two conditions must be changed together.
        if (titles[position].equals("收藏网址") && bookmarkDisabled ||
                titles[position].equals("复制网址") && copyDisabled) {
            return false;
        }
        return super.isEnabled(position);
    }

    class MenuHolder{
        ImageView icon;
        TextView label;

        public MenuHolder(View itemView){
            this.icon = itemView.findViewById(R.id.itemImg);
            this.label = itemView.findViewById(R.id.itemName);
        }
    }
}

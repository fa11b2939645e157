/*
 * Supplies a fixed grid of five shortcut tiles, pairing each title with the icon at the same index
 * and binding both into a holder stored as the tile view's tag.
 */
package com.brivanix.browser.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivanix.browser.R;

public class SiteGridAdapter extends BaseAdapter {

    private final Context context;
    /**
     * titles and icons are parallel arrays, and getCount uses titles.length, so icons needs at
     * least as many entries or getView fails on the last tiles.
     */
    private final String[] titles = {"今日特价", "小电影", "搞笑视频", "美女直播", "导航"};
    private final int[] icons = {R.mipmap.nav02, R.mipmap.nav04, R.mipmap.nav06, R.mipmap.nav09, R.mipmap.navigation};

    public SiteGridAdapter(Context context) {
        this.context = context;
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
        SiteHolder holder = null;
        if (convertView == null){
            // Inflated with no parent, so layout attributes on the XML root are not applied and
            // the grid's default layout params are used.
            convertView = View.inflate(context, R.layout.home_gridview, null);
            holder = new SiteHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (SiteHolder) convertView.getTag();
        }

        holder.name.setText(titles[position]);
        holder.icon.setImageResource(icons[position]);
        return convertView;
    }

    static class SiteHolder{
        ImageView icon;
        TextView name;
        public SiteHolder(View itemView){
            this.icon = itemView.findViewById(R.id.siteIcon);
            this.name = itemView.findViewById(R.id.siteName);
        }

    }
}

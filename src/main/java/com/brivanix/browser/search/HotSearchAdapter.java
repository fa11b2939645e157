/*
 * Feeds a list of hot-search entries to a RecyclerView, one title row per entry, and marks three
 * randomly chosen entries with a hot icon. The picks are drawn in the constructor and again
 * whenever refreshRandomPicks is called, and bindHolder checks each bound entry against them. Row
 * clicks are forwarded with their position to a listener set from outside.
 */
package com.brivanix.browser.search;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivanix.browser.R;
import com.brivanix.browser.bean.SearchHotBean;

import java.util.ArrayList;
import java.util.List;

public class HotSearchAdapter extends RecyclerView.Adapter<HotSearchAdapter.SearchHotViewHolder> {


    /**
     * Holds three entries taken by reference from data, so the membership check in bindHolder
     * finds the same objects.
     */
    private final ArrayList<SearchHotBean> randomPicks = new ArrayList<>();

    private final int nightTextColor;

    private final Context context;
    private final List<SearchHotBean> data;
    private OnItemClickListener listener;
    private boolean nightMode;

    @SuppressLint("UseCompatLoadingForDrawables")
    public HotSearchAdapter(Context context, List<SearchHotBean> data, boolean nightMode) {
        this.context = context;
        this.data = data;
        this.nightMode = nightMode;
        nightTextColor = context.getResources().getColor(R.color.appNightTextColor);
        refreshRandomPicks();
    }

    @NonNull
    @Override
    public SearchHotViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public SearchHotViewHolder createHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_page_discovery, parent, false);
        return new SearchHotViewHolder(itemView);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onBindViewHolder(final @NonNull SearchHotViewHolder holder, final int position) {
        bindHolder(holder, position);
    }

    /**
     * Draws without repetition by copying data and removing a random index from the copy three
     * times. For example, with five entries a first draw of index 2 leaves four to pick from. data
     * needs at least three entries, since a draw from an empty copy throws
     * IndexOutOfBoundsException. Rows already bound keep their icon until they are rebound.
     */
    public void refreshRandomPicks() {
        randomPicks.clear();
        ArrayList<SearchHotBean> searchHotBeansList = new ArrayList<>();
        searchHotBeansList.clear();
        searchHotBeansList.addAll(data);
        for (int i = 0; i < 3; i++) {
            randomPicks.add(searchHotBeansList.remove((int)(Math.random() * searchHotBeansList.size())));
            Log.i("appLog", "SearchPageRecyclerViewAdapter:data.size(): "+data.size()+"searchHotBeansList:"+ randomPicks);
        }
    }

    /**
     * 热搜标题、火热标识
     */
    static class SearchHotViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        ImageView hotIcon;

        public SearchHotViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.searchDisTitle);
            hotIcon = itemView.findViewById(R.id.hotImg);
        }
    }

    @SuppressLint("ResourceAsColor")
    public void bindHolder(SearchHotViewHolder holder, final int position){
        //设置整条item的点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //将点击事件传递给接口
                listener.onItemClick(v, position);
            }
        });
        holder.title.setText(data.get(position).getTitle());
        holder.title.setTextColor(nightMode ? nightTextColor : Color.BLACK);

        for(int i = 0;i<randomPicks.size();i++){
            //如果热搜为火热搜索，则显示火热图标
            if(randomPicks.contains(data.get(position))){
                holder.hotIcon.setVisibility(View.VISIBLE);
            }
            else {
                holder.hotIcon.setVisibility(View.GONE);
            }
        }
    }

    public interface OnItemClickListener{
        void onItemClick(View view, int position);
    }

    /**
     * 这个方法可以通过外部的点击事件的监听
     */
    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}

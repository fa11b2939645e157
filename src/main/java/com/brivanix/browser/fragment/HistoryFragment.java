/*
 * Lists browsing history grouped by date in a ListView and lets the host pick, check or delete
 * entries. loadHistory rebuilds one flat list, historyItems, in which each date key String is
 * followed by that date's HistoryItemBean entries; item clicks, long presses and deletes all index
 * into this list by position. A tap either returns the chosen address to the host activity or, in
 * edit mode, toggles an entry's checkbox and reports to the SelectionListener. setEditMode and
 * setAllChecked use the adapter made in onViewCreated, so they must be called after it.
 */
package com.brivanix.browser.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.brivanix.browser.R;
import com.brivanix.browser.bookmark.HistoryAdapter;
import com.brivanix.browser.base.BaseFragment;
import com.brivanix.browser.bean.HistoryItemBean;
import com.brivanix.browser.cache.DatabaseHelper;
import com.brivanix.browser.cache.DensityUtils;
import com.brivanix.browser.state.HistoryLoaded;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class HistoryFragment extends BaseFragment {
    /**
     * Date keys in the order the loaded map yields them; their count equals the number of header
     * rows in historyItems.
     */
    private final List<String> dateKeys = new ArrayList<>();
    private boolean nightMode;

    public static HistoryFragment newInstance(boolean nightMode) {
        Bundle args = new Bundle();
        args.putBoolean("isNightMode", nightMode);
        final HistoryFragment fragment = new HistoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @BindView(R.id.historyListView)
    ListView historyListView;

    @BindView(R.id.tip)
    TextView tip;

    private HistoryAdapter historyAdapter;
    /**
     * A mixed list of String headers and HistoryItemBean entries, cleared and refilled in place
     * and never reassigned.
     */
    public List<Object> historyItems = new LinkedList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.history_fragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) {
            // Read before initListView because the adapter takes the night-mode flag when it is
            // constructed.
            nightMode = getArguments().getBoolean("isNightMode");
        }
        initListView();
        loadHistory();
    }

    private void initListView() {
        historyAdapter = new HistoryAdapter(getActivity(), historyItems, nightMode);
        historyListView.setAdapter(historyAdapter);
        historyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (editMode) {
                    Log.i("appLog", "onItemClick: " + "true" + view.getTag(R.id.name) + "itemLayoutView:" + view.findViewById(R.id.checkbox));
                    // Only rows carrying a tag under R.id.name are acted on; a row whose tag is
                    // null is ignored in both modes.
                    if (view.getTag(R.id.name) != null) {
                        CheckBox checkBox = view.findViewById(R.id.checkbox);
                        checkBox.setChecked(!checkBox.isChecked());
                        ((HistoryItemBean) historyItems.get(position)).setChecked(checkBox.isChecked());
                        // The count passed is all rows minus headers, not the checked count: with
                        // 5 rows under 2 dates it is 3.
                        selectionListener.onSelectionChanged(historyItems, historyItems.size() - dateKeys.size());
                        historyAdapter.notifyDataSetChanged();
                    }

                } else {
                    Log.i("appLog", "onItemClick: " + "false" + view.getTag(R.id.name) + "itemLayoutView:" + view.findViewById(R.id.checkbox));
                    if (view.getTag(R.id.name) != null) {
                        Intent intent = new Intent();
                        // Hands the entry's address back as selectUrl with RESULT_OK, then closes
                        // the host activity.
                        intent.putExtra("selectUrl", ((HistoryItemBean) historyItems.get(position)).getHistoryURI());
                        getActivity().setResult(Activity.RESULT_OK, intent);
                        getActivity().finish();
                    }
                }
            }
        });

        //历史条目长按监听器
        historyListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                //长按弹出的右键内容
                View popupWindowView = LayoutInflater.from(getContext()).inflate(R.layout.popupwindow_activity, null, false);
                final PopupWindow popupWindow = new PopupWindow(popupWindowView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                TextView delete = popupWindowView.findViewById(R.id.deleteItem);
                delete.setText("删除该条历史");
                TextView edit = popupWindowView.findViewById(R.id.edit);
                edit.setVisibility(View.GONE);
                delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.i("TAG", "onClick:删除该条记录 ");
                        popupWindow.dismiss();
                        // Removes the entry from the in-memory list by position and deletes its
                        // row by historyID; loadHistory then rebuilds the whole list from the
                        // database.
                        DatabaseHelper.deleteFrom("historyTB", "where historyID = " + ((HistoryItemBean) historyItems.remove(position)).getHistoryID()).execute();
                        historyAdapter.notifyDataSetChanged();
                        loadHistory();
                    }
                });
                popupWindow.setOutsideTouchable(true);
                popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.popupwindow_bg));
                popupWindow.setFocusable(true);
                // The popup is built for any row but shown only for a HistoryItemBean, so a long
                // press on a header shows nothing. Returning true still consumes the press, so no
                // item click follows.
                if (historyItems.get(position) instanceof HistoryItemBean) {
                    // Offset 200 dp to the side, converted to pixels for the current screen
                    // density.
                    popupWindow.showAsDropDown(view, DensityUtils.dpToPx(getContext(), 200.0F), 0, Gravity.CENTER);
                }
                return true;
            }
        });
    }

    public void setSelectionListener(SelectionListener listener) {
        this.selectionListener = listener;
    }

    public void loadHistory() {
        DatabaseHelper.getDatabase(getActivity());
        DatabaseHelper.loadHistory(new DatabaseHelper.HistoryListener() {
            @Override
            public void onHistoryLoaded(Map<String, List<HistoryItemBean>> historyMap) {

                // Both lists are cleared before refilling so that repeated loads, such as the one
                // after a delete, do not duplicate rows. Example: d1 with [a, b] and d2 with [c]
                // give historyItems [d1, a, b, d2, c] and dateKeys [d1, d2].
                dateKeys.clear();
                historyItems.clear();
                dateKeys.addAll(historyMap.keySet());
                Log.i("TAG", "onResult: " + dateKeys);

                for (int i = 0; i < dateKeys.size(); i++) {
                    List<HistoryItemBean> singleHistoryItems = historyMap.get(dateKeys.get(i));
                    historyItems.add(dateKeys.get(i));
                    assert singleHistoryItems != null;
                    historyItems.addAll(singleHistoryItems);
                }

                Log.i("appLog", "onResult: " + historyItems);
                historyAdapter.notifyDataSetChanged();
                // The HistoryLoaded event carries true when there is history and false when the
                // list is empty.
                if (historyItems.size() == 0) {
                    tip.setVisibility(View.VISIBLE);
                    EventBus.getDefault().post(new HistoryLoaded(false));
                } else {
                    tip.setVisibility(View.GONE);
                    EventBus.getDefault().post(new HistoryLoaded(true));
                }
            }
        }).execute();
    }

    public interface SelectionListener {
        /**
         * itemCount is the number of non-header entries in items.
         */
        void onSelectionChanged(List items, int itemCount);
    }

    private SelectionListener selectionListener;

    /**
     * Headers are skipped, since only HistoryItemBean rows carry a checked state.
     */
    public void setAllChecked(boolean checked) {
        for (int i = 0; i < historyItems.size(); i++) {
            if (historyItems.get(i) instanceof HistoryItemBean) {
                ((HistoryItemBean) historyItems.get(i)).setChecked(checked);
            }
        }
        historyAdapter.notifyDataSetChanged();
    }

    private boolean editMode = false;

    /**
     * Also switches what an item tap does, from returning an address to toggling that row's
     * checkbox.
     */
    public void setEditMode(boolean enabled) {
        editMode = enabled;
        historyAdapter.setCheckMode(enabled);
        historyAdapter.notifyDataSetChanged();
    }
}

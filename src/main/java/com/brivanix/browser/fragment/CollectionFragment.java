/*
 * Lists saved bookmarks in a ListView backed by the items list that the fragment shares with
 * CollectionAdapter. loadCollections reads the rows through DatabaseHelper, turns each map into a
 * CollectionItemBean, and replaces the contents of items. It then refreshes the list, shows or
 * hides the empty tip and posts BookmarksLoaded. A tap either toggles a checkbox in selection mode
 * and reports to the callback, or returns the URL to the host activity. A long press opens a popup
 * to delete or edit the entry. onViewCreated builds the adapter before the first load because the
 * load callback uses it.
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

import butterknife.BindView;

import com.brivanix.browser.R;
import com.brivanix.browser.bookmark.CollectionAdapter;
import com.brivanix.browser.base.BaseFragment;
import com.brivanix.browser.bean.CollectionItemBean;
import com.brivanix.browser.cache.DatabaseHelper;
import com.brivanix.browser.cache.DensityUtils;
import com.brivanix.browser.state.BookmarksLoaded;
import com.brivanix.browser.ui.CollectionEditActivity;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class CollectionFragment extends BaseFragment {
    @BindView(R.id.collectionListView)
    ListView collectionListView;
    @BindView(R.id.tip)
    TextView tip;

    private boolean nightMode;
    /**
     * This is the same list handed to CollectionAdapter, so it is never reassigned; loads and
     * deletes change its contents in place.
     */
    private final List<CollectionItemBean> items = new LinkedList<>();
    private CollectionAdapter adapter;
    /**
     * Chooses what a tap does: toggle the item's checkbox when true, or return the item's URL to
     * the host activity when false.
     */
    private boolean selectionMode = false;
    /**
     * Used only for taps in selection mode and not checked for null, so setCallback must be called
     * before selection mode is turned on.
     */
    private CollectionFragment.SelectionCallback callback;

    /**
     * The night-mode flag travels in the arguments Bundle and is read back in onCreate.
     */
    public static CollectionFragment newInstance(boolean isNightMode) {
        Bundle args = new Bundle();
        args.putBoolean("isNightMode", isNightMode);
        CollectionFragment fragment = new CollectionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.collection_fragment;
    }

    public void setCallback(CollectionFragment.SelectionCallback callback) {
        this.callback = callback;
    }


    /**
     * The listener receives one map per row, with keys id, name, url and icon cast to int, String,
     * String and byte[]. Every bean starts unchecked, so each reload clears earlier selections.
     */
    public void loadCollections() {
        DatabaseHelper.loadCollections(new DatabaseHelper.CollectionListener() {
            @Override
            public void onCollectionsLoaded(ArrayList<Map<String, Object>> collectionItems) {
                ArrayList<CollectionItemBean> collectionItemBeans = new ArrayList<>();
                for (int i = 0; i < collectionItems.size(); i++) {
                    int id = (int) collectionItems.get(i).get("id");
                    String name = (String) collectionItems.get(i).get("name");
                    String url = (String) collectionItems.get(i).get("url");
                    byte[] icon = (byte[]) collectionItems.get(i).get("icon");
                    collectionItemBeans.add(new CollectionItemBean(false, id, name, url, icon));
                    Log.i("appLog", "onResult: id:" + id + " name: " + name + " url: " + url + " icon: " + Arrays.toString(icon));
                }
                // The list is cleared and refilled rather than reassigned, so the adapter keeps
                // pointing at the current data.
                items.clear();
                items.addAll(collectionItemBeans);
                adapter.notifyDataSetChanged();
                // BookmarksLoaded tells listeners whether any bookmarks exist: false when the list is
                // empty, true otherwise.
                if (items.size() == 0) {
                    tip.setVisibility(View.VISIBLE);
                    EventBus.getDefault().post(new BookmarksLoaded(false));
                } else {
                    tip.setVisibility(View.GONE);
                    EventBus.getDefault().post(new BookmarksLoaded(true));
                }
            }
        }).execute();
    }

    /**
     * Sets every item's checked flag to the same value, for example to select or clear all, then
     * redraws the list.
     */
    public void setAllChecked(boolean checkedAll) {
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setChecked(checkedAll);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Stores the mode for the tap handler and passes it to the adapter, which draws checkboxes
     * according to it.
     */
    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
        adapter.setCheckMode(selectionMode);
        adapter.notifyDataSetChanged();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments nightMode keeps its default of false.
        if (getArguments() != null) {
            nightMode = getArguments().getBoolean("isNightMode");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initList();
        // initList runs first because the load callback calls adapter.notifyDataSetChanged, and
        // the database is obtained before the first load.
        DatabaseHelper.getDatabase(getActivity());
        loadCollections();
    }

    private void initList() {
        adapter = new CollectionAdapter(getActivity(), items, nightMode);
        collectionListView.setAdapter(adapter);
        collectionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The visible checkbox and the bean's flag are flipped together. The callback
                // receives the whole list and its size, not a count of the checked items.
                if (selectionMode) {
                    CheckBox checkBox = view.findViewById(R.id.checkbox);
                    boolean isChecked = checkBox.isChecked();
                    checkBox.setChecked(!isChecked);
                    items.get(position).setChecked(!isChecked);
                    adapter.notifyDataSetChanged();
                    callback.onSelectionChanged(items, items.size());
                } else {
                    // Passes the tapped URL back under the selectUrl extra with RESULT_OK and
                    // finishes the host activity.
                    Intent intent = new Intent();
                    intent.putExtra("selectUrl", items.get(position).getUrl());
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                }
            }
        });
        collectionListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                Log.i("TAG", "onItemLongClick: 长按");
                // A new popup with delete and edit actions is inflated for each long press.
                View contentView = LayoutInflater.from(getContext()).inflate(R.layout.popupwindow_activity, null, false);
                final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                TextView textView = contentView.findViewById(R.id.deleteItem);
                textView.setText("删除该条书签");
                TextView edit = contentView.findViewById(R.id.edit);
                edit.setText("编辑书签网址");
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.i("TAG", "onClick:删除该条记录 ");
                        popupWindow.dismiss();
                        // Removes the bean at the pressed position, deletes the collectionTB row
                        // whose collectionID equals that bean's id, and then reloads the list from
                        // the database.
                        DatabaseHelper.deleteFrom("collectionTB", "where collectionID = " + items.remove(position).getId()).execute();
                        adapter.notifyDataSetChanged();
                        loadCollections();
                    }
                });
                edit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.i("TAG", "onClick:点击编辑 ");
                        popupWindow.dismiss();
                        // Sends the icon bytes, title and URL to CollectionEditActivity; it is
                        // started without waiting for a result.
                        if (items != null) {
                            byte[] icon = items.get(position).getIcon();
                            String url = items.get(position).getUrl();
                            String title = items.get(position).getName();
                            Intent intent = new Intent(getActivity(), CollectionEditActivity.class);
                            intent.putExtra("icon", icon);
                            intent.putExtra("title", title);
                            intent.putExtra("url", url);
                            startActivity(intent);
                        }
                    }
                });
                //设置后可点击外部
                popupWindow.setOutsideTouchable(true);
                popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.popupwindow_bg));
                //设置焦点
                popupWindow.setFocusable(true);
                // The popup is anchored under the pressed row and moved 200dp sideways, converted
                // to pixels for the current screen density.
                popupWindow.showAsDropDown(view, DensityUtils.dpToPx(getContext(), 200.0F), 0, Gravity.CENTER);
                // Returning true consumes the long press, so the item click listener does not also
                // fire.
                return true;
            }
        });

    }

    /**
     * Implemented by the host so it learns about each checkbox toggle in selection mode.
     */
    public interface SelectionCallback {
        void onSelectionChanged(List<CollectionItemBean> items, int size);
    }

}

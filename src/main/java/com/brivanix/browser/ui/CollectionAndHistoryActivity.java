/*
 * Shows bookmarks and browsing history as two tabs of one pager and lets the user select rows in
 * either tab and delete them from the database. currentTab (0 for collections, 1 for history)
 * sends each button click to the matching fragment, selection list and table. Each fragment
 * reports checked rows through a callback, which rebuilds the selected-id list and sets the
 * select-all label and the delete button. EventBus events report whether each table has rows, and
 * that enables or greys out the edit button of the visible tab. onCreate must register with
 * EventBus and build the pager before any of this can run, and onDestroy unregisters.
 */
package com.brivanix.browser.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.OnClick;

import com.brivanix.browser.R;
import com.brivanix.browser.base.BaseActivity;
import com.brivanix.browser.bookmark.CollectionPagerAdapter;
import com.brivanix.browser.bean.CollectionItemBean;
import com.brivanix.browser.bean.CollectionPositionBean;
import com.brivanix.browser.bean.HistoryItemBean;
import com.brivanix.browser.bean.HistoryPositionBean;
import com.brivanix.browser.cache.DatabaseHelper;
import com.brivanix.browser.fragment.CollectionFragment;
import com.brivanix.browser.fragment.HistoryFragment;
import com.brivanix.browser.state.BookmarksLoaded;
import com.brivanix.browser.state.HistoryLoaded;
import com.brivanix.browser.widgets.RecordViewPager;
import com.google.android.material.tabs.TabLayout;

import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The text of selectAll doubles as state: "全选" means the next tap checks every row, and "取消全选"
 * means every row is checked, which also makes delete wipe the whole table.
 */
public class CollectionAndHistoryActivity extends BaseActivity {
    @BindView(R.id.exitRecordPage)
    ImageView exitRecordPage;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.recordViewPager)
    RecordViewPager recordViewPager;
    @BindView(R.id.editText)
    TextView editText;

    @BindView(R.id.editBar)
    RelativeLayout editBar;
    @BindView(R.id.selectAll)
    TextView selectAll;
    @BindView(R.id.delete)
    TextView delete;
    @BindView(R.id.complete)
    TextView complete;

    /**
     * Grey used for the edit and delete controls whenever they are made unclickable.
     */
    @BindColor(R.color.unSelectColor)
    int unSelectColor;

    private CollectionFragment collectionFragment;
    private HistoryFragment historyFragment;
    /**
     * Latest has-rows flags from the loaded events, cached so that switching tabs can set the edit
     * button without waiting for a new event.
     */
    private boolean hasCollectionItems;
    private boolean hasHistoryItems;

    /**
     * Refilled from scratch on every selection callback with the id of each checked row, then read
     * back through getPosition to build the delete clause.
     */
    private final List<CollectionPositionBean> selectedCollections = new LinkedList<>();
    private final List<HistoryPositionBean> selectedHistories = new LinkedList<>();

    /**
     * Starts at 0 to match the pager's first page, and only onPageSelected updates it afterwards.
     */
    private int currentTab = 0;


    /**
     * true makes the edit button unclickable and grey, and false makes it clickable and black.
     */
    private void setEditTextState(boolean isDisable) {
        if (isDisable) {
            editText.setClickable(false);
            editText.setTextColor(unSelectColor);
        } else {
            editText.setClickable(true);
            editText.setTextColor(Color.BLACK);
        }
    }


    /**
     * Entering edit mode swaps the edit button for the edit bar and stops pager swiping, so
     * currentTab keeps pointing at the fragment being edited until edit mode ends.
     */
    private void setCollectionEditMode(boolean editMode) {
        if (editMode) {
            editText.setVisibility(View.GONE);
            editBar.setVisibility(View.VISIBLE);
            recordViewPager.setCanScroll(false);
        } else {
            editText.setVisibility(View.VISIBLE);
            editBar.setVisibility(View.GONE);
            recordViewPager.setCanScroll(true);
        }
        collectionFragment.setSelectionMode(editMode);
        // Entering and leaving both reset the label and disable delete, because the selection
        // starts out empty either way.
        selectAll.setText("全选");
        delete.setTextColor(unSelectColor);
        delete.setClickable(false);
    }

    /**
     * Same as setCollectionEditMode, but it drives the history fragment through setEditMode.
     */
    private void setHistoryEditMode(boolean editMode) {
        if (editMode) {
            editText.setVisibility(View.GONE);
            editBar.setVisibility(View.VISIBLE);
            recordViewPager.setCanScroll(false);
        } else {
            editText.setVisibility(View.VISIBLE);
            editBar.setVisibility(View.GONE);
            recordViewPager.setCanScroll(true);
        }
        historyFragment.setEditMode(editMode);
        selectAll.setText("全选");
        delete.setTextColor(unSelectColor);
        delete.setClickable(false);
    }

    /**
     * If every row is checked, the table is deleted with a null where clause. Otherwise the
     * checked ids go into an IN list, so ids 3, 7 and 9 give "where collectionID in (3,7,9)".
     */
    private void deleteSelectedCollection() {
        if (selectAll.getText().equals("取消全选")) {
            DatabaseHelper.getDatabase(CollectionAndHistoryActivity.this);
            DatabaseHelper.deleteFrom("collectionTB", null).execute();
        } else {

            StringBuilder deleteItem = new StringBuilder();
            deleteItem.append("where collectionID in (");
            // A comma goes after every id except the last one, so the list has no trailing
            // separator.
            for (int i = 0; i < selectedCollections.size(); i++) {
                deleteItem.append(selectedCollections.get(i).getPosition());
                if (i != selectedCollections.size() - 1)
                    deleteItem.append(",");
            }
            deleteItem.append(")");
            DatabaseHelper.getDatabase(CollectionAndHistoryActivity.this);
            DatabaseHelper.deleteFrom("collectionTB", deleteItem.toString()).execute();
        }
        // The selection is cleared and edit mode is left before the reload, so the reloaded list
        // starts out unchecked and the delete button starts out disabled.
        selectedCollections.clear();
        setCollectionEditMode(false);
        collectionFragment.loadCollections();
    }

    /**
     * Mirrors deleteSelectedCollection for historyTB, keyed by historyID, and then reloads the
     * history fragment.
     */
    private void deleteSelectedHistory() {
        if (selectAll.getText().equals("取消全选")) {
            DatabaseHelper.getDatabase(CollectionAndHistoryActivity.this);
            DatabaseHelper.deleteFrom("historyTB", null).execute();
        } else {

            StringBuilder deleteItem = new StringBuilder();
            deleteItem.append("where historyID in (");
            for (int i = 0; i < selectedHistories.size(); i++) {
                deleteItem.append(selectedHistories.get(i).getPosition());
                if (i != selectedHistories.size() - 1)
                    deleteItem.append(",");
            }
            deleteItem.append(")");
            Log.i("appLog", "deleteHistoryItem: " + deleteItem.toString());
            DatabaseHelper.getDatabase(CollectionAndHistoryActivity.this);
            DatabaseHelper.deleteFrom("historyTB", deleteItem.toString()).execute();
        }
        selectedHistories.clear();
        setHistoryEditMode(false);
        historyFragment.loadHistory();
    }

    /**
     * currentTab decides which fragment each edit-bar action applies to. Exit only finishes the
     * activity.
     */
    @OnClick({R.id.exitRecordPage, R.id.editText, R.id.selectAll, R.id.delete, R.id.complete})
    public void clickHandler(View view) {
        switch (view.getId()) {
            case R.id.exitRecordPage:
                finish();
                break;
            case R.id.editText:
                if (currentTab == 0) {
                    setCollectionEditMode(true);
                } else {
                    setHistoryEditMode(true);
                }
                break;
            // Done leaves edit mode and also clears every checkbox in the fragment, so no stale
            // checks remain the next time edit mode is entered.
            case R.id.complete:
                if (currentTab == 0) {
                    setCollectionEditMode(false);
                    collectionFragment.setAllChecked(false);
                } else {
                    setHistoryEditMode(false);
                    historyFragment.setAllChecked(false);
                }
                break;
            // The tap toggles according to the current label. If the label is neither string,
            // nothing happens.
            case R.id.selectAll:
                Log.i("appLog", "clickHandler: " + selectAll.getText());
                if (selectAll.getText().equals("全选")) {
                    if (currentTab == 0) {
                        collectionFragment.setAllChecked(true);
                    } else {
                        historyFragment.setAllChecked(true);
                    }
                    // Delete is enabled because every row is now checked, and the label flips so
                    // that the next tap unchecks all rows.
                    delete.setTextColor(Color.BLACK);
                    delete.setClickable(true);
                    selectAll.setText("取消全选");
                    Log.i("appLog", "clickHandler: " + selectAll.getText());
                } else if (selectAll.getText().equals("取消全选")) {
                    if (currentTab == 0) {
                        collectionFragment.setAllChecked(false);
                    } else {
                        historyFragment.setAllChecked(false);
                    }
                    delete.setTextColor(unSelectColor);
                    delete.setClickable(false);
                    selectAll.setText("全选");
                }
                break;
            case R.id.delete:
                if (currentTab == 0) {
                    deleteSelectedCollection();
                } else {
                    deleteSelectedHistory();
                }
                break;
        }
    }

    /**
     * Runs on the main thread because it touches views. The edit button changes only while the
     * collections tab is shown. Otherwise the flag is only cached for onPageSelected.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void collectionTableDataListener(BookmarksLoaded event) {
        Log.i("appLog", "collectionTableDataListener: " + event.getHasItems());
        hasCollectionItems = event.getHasItems();
        if (hasCollectionItems && currentTab == 0) {
            setEditTextState(false);
        } else if (currentTab == 0) {
            setEditTextState(true);
        }
    }


    /**
     * Same as the collection listener, but it applies only while tab 1 is shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void historyTableDataListener(HistoryLoaded event) {
        Log.i("appLog", "historyTableDataListener: " + event.getHasItems());
        hasHistoryItems = event.getHasItems();
        if (hasHistoryItems && currentTab == 1) {
            setEditTextState(false);
        } else if (currentTab == 1) {
            setEditTextState(true);
        }
    }

    /**
     * The order of the fragments array fixes tab 0 as collections and tab 1 as history, which
     * currentTab relies on. BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT resumes only the page being
     * shown.
     */
    public void setupPagers() {
        collectionFragment = CollectionFragment.newInstance(false);
        historyFragment = HistoryFragment.newInstance(false);
        Fragment[] fragments = {collectionFragment, historyFragment};
        CollectionPagerAdapter adapter = new CollectionPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, fragments);
        recordViewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(recordViewPager);

        recordViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Switching tabs applies the cached has-rows flag for the new page. An empty table
                // leaves the edit button disabled.
                currentTab = position;
                switch (position) {
                    case 0:
                        setEditTextState(!hasCollectionItems);
                        break;
                    case 1:
                        setEditTextState(!hasHistoryItems);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Rebuilds the selection from each item's checked flag. With 5 rows, 2 checked gives the
        // "全选" label with delete enabled, 5 checked gives "取消全选" with delete enabled, and 0
        // checked disables delete.
        collectionFragment.setCallback(new CollectionFragment.SelectionCallback() {
            @Override
            public void onSelectionChanged(List<CollectionItemBean> data, int collectionItemSize) {
                selectedCollections.clear();
                for (int i = 0; i < data.size(); i++) {
                    if (data.get(i).isChecked()) {
                        selectedCollections.add(new CollectionPositionBean(data.get(i).getId()));
                    }
                }
                Log.i("appLog", "onCheckedChange:  data: " + data + "collectionItemSize: " + collectionItemSize + "collectionSelectedItemList: " + selectedCollections);
                if (selectedCollections.size() > 0 && selectedCollections.size() < collectionItemSize) {
                    selectAll.setText("全选");
                    delete.setTextColor(Color.BLACK);
                    delete.setClickable(true);
                    Log.i("appLog", "onCheckedChange: 大于0，但为全选");
                } else if (selectedCollections.size() == collectionItemSize) {
                    selectAll.setText("取消全选");
                    delete.setTextColor(Color.BLACK);
                    delete.setClickable(true);
                    Log.i("appLog", "onCheckedChange: 全部选中");
                } else {
                    selectAll.setText("全选");
                    delete.setTextColor(unSelectColor);
                    delete.setClickable(false);
                }
                Log.i("appLog", "onCheckedChange: " + selectedCollections);
            }
        });

        // The list is raw, so only HistoryItemBean elements are examined and elements of any other
        // type are skipped. The same three label and delete cases are then applied, compared
        // against historyItemSize.
        historyFragment.setSelectionListener(new HistoryFragment.SelectionListener() {
            @Override
            public void onSelectionChanged(List dataList, int historyItemSize) {
                selectedHistories.clear();
                for (int i = 0; i < dataList.size(); i++) {
                    if (dataList.get(i) instanceof HistoryItemBean) {
                        HistoryItemBean item = (HistoryItemBean) dataList.get(i);
                        if (item.isChecked()) {
                            selectedHistories.add(new HistoryPositionBean(item.getHistoryID()));
                        }
                    }
                }
                if (selectedHistories.size() > 0 && selectedHistories.size() < historyItemSize) {
                    selectAll.setText("全选");
                    delete.setTextColor(Color.BLACK);
                    delete.setClickable(true);
                } else if (selectedHistories.size() == historyItemSize) {
                    selectAll.setText("取消全选");
                    delete.setTextColor(Color.BLACK);
                    delete.setClickable(true);
                } else {
                    selectAll.setText("全选");
                    delete.setTextColor(unSelectColor);
                    delete.setClickable(false);
                }
            }
        });
    }

    /**
     * Unregistering pairs with the register call in onCreate, so a destroyed activity receives no
     * further loaded events.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_collection_and_history;
    }

    /**
     * Registers before setupPagers so that loaded events posted by the fragments reach this
     * activity's listeners.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setupPagers();
    }

    /**
     * A gone edit button means edit mode is on. In that case back leaves edit mode and unchecks
     * all rows instead of closing the activity.
     */
    @Override
    public void onBackPressed() {
        if (editText.getVisibility() == View.GONE) {
            if (currentTab == 0) {
                setCollectionEditMode(false);
                collectionFragment.setAllChecked(false);
            } else {
                setHistoryEditMode(false);
                historyFragment.setAllChecked(false);
            }
        } else {
            super.onBackPressed();
        }
    }
}

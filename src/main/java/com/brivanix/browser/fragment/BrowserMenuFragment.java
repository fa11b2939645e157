/*
 * Shows the browser's eight-entry menu grid and turns each tap into an EventBus event for other
 * components to handle. Grid position 3 is the exception: it toggles the night-mode entry in place
 * and then posts NightModeChange. The fragment keeps two parallel arrays of icons and titles that
 * it hands to MenuAdapter, and later edits entries of those same arrays before calling
 * notifyDataSetChanged. onAttach must store the context and onViewCreated must read the saved mode
 * before initMenu runs. setMultiWindowIcon and applyNightMode are called from outside, and showing
 * or hiding the fragment slides the menu panel in or out.
 */
package com.brivanix.browser.fragment;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.brivanix.browser.R;
import com.brivanix.browser.menu.MenuAdapter;
import com.brivanix.browser.base.BaseFragment;
import com.brivanix.browser.cache.SharedPrefs;
import com.brivanix.browser.state.NightModeChange;
import com.brivanix.browser.state.SettingsPageRequest;
import com.brivanix.browser.state.RefreshRequest;
import com.brivanix.browser.state.CopyUrlRequest;
import com.brivanix.browser.state.MultiWindowVisibility;
import com.brivanix.browser.state.RecordsPageRequest;
import com.brivanix.browser.state.SearchPageRequest;
import com.brivanix.browser.state.MenuVisibility;
import com.brivanix.browser.state.AddBookmarkRequest;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Map;

public class BrowserMenuFragment extends BaseFragment {
    /**
     * These four view fields are filled by the matching binding class from the layout ids, and
     * unbind sets them back to null.
     */
    @BindView(R.id.otherArea)
    LinearLayout otherArea;
    @BindView(R.id.menu_container)
    LinearLayout menu_container;
    @BindView(R.id.closeMenu)
    LinearLayout closeMenu;
    @BindView(R.id.menuItem)
    GridView menuItem;

    /**
     * Saved in onAttach and passed to MenuAdapter in initMenu, so initMenu only works after the
     * fragment is attached.
     */
    private Context context;
    private ArrayList<Map<String, Object>> menuItems;
    /**
     * Entry i of menuIcons and entry i of menuTitles describe grid position i, and the click
     * switch in initMenu depends on this order: 0 records, 1 bookmark, 2 copy, 3 mode, 4 settings,
     * 5 windows, 6 refresh, 7 search.
     */
    private int[] menuIcons;
    private String[] menuTitles;
    /**
     * Read from preferences in onViewCreated and used only to pick the first icon and title at
     * index 3; toggleNightMode does not update it.
     */
    private boolean nightMode;
    private MenuAdapter menuAdapter;

    public static BrowserMenuFragment newInstance() {
        return new BrowserMenuFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.browser_menu;
    }


    /**
     * Builds new arrays and a new adapter on every call, so nightMode and context must already be
     * set when it runs.
     */
    private void initMenu() {
        menuItems = new ArrayList<>();
        menuIcons = new int[]{R.mipmap.his, R.mipmap.collect, R.mipmap.copy_address, nightMode ? R.mipmap.day_mode : R.mipmap.nm, R.mipmap.setting
                , R.mipmap.multi_window1, R.mipmap.menu_refresh, R.mipmap.search};
        // Index 3 shows the mode the user would switch to, so with nightMode true it reads the
        // day-mode label and icon.
        menuTitles = new String[]{"历史/书签", "收藏网址", "复制网址", nightMode ? "日间模式" : "夜间模式", "设置", "多窗口", "刷新", "搜索"};
        menuAdapter = new MenuAdapter(context, menuIcons, menuTitles, false);
        menuItem.setAdapter(menuAdapter);
        menuItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.i("appLog", "onItemClick: " + position);
                // Positions follow the array order above, and a position outside 0–7 falls through
                // the switch and does nothing.
                switch (position) {
                    case 0:
                        EventBus.getDefault().post(new RecordsPageRequest(true));
                        break;
                    case 1:
                        EventBus.getDefault().post(new AddBookmarkRequest());
                        break;
                    case 2:
                        EventBus.getDefault().post(new CopyUrlRequest());
                        break;
                    case 3:
                        toggleNightMode();
                        break;
                    case 4:
                        EventBus.getDefault().post(new SettingsPageRequest());
                        break;
                    case 5:
                        EventBus.getDefault().post(new MultiWindowVisibility(true));
                        break;
                    case 6:
                        EventBus.getDefault().post(new RefreshRequest());
                        break;
                    case 7:
                        EventBus.getDefault().post(new SearchPageRequest());
                        break;

                }
            }
        });

    }

    /**
     * The direction comes from the current title at index 3, not from the nightMode field. For
     * example, if the menu opened in night mode, the title is the day label, so the else branch
     * restores the night label and icon and posts NightModeChange(false).
     */
    private void toggleNightMode() {
        Log.i("appApp", "toggleMode: " + menuTitles[3].equals("夜间模式"));
        if (menuTitles[3].equals("夜间模式")) {
            menuTitles[3] = "日间模式";
            menuIcons[3] = R.mipmap.day_mode;
            // NightModeChange(true) is posted when switching into night mode, false when leaving it.
            EventBus.getDefault().post(new NightModeChange(true));
        } else {
            menuTitles[3] = "夜间模式";
            menuIcons[3] = R.mipmap.nm;
            EventBus.getDefault().post(new NightModeChange(false));
        }
        // Makes the grid redraw from the arrays that were just changed.
        menuAdapter.notifyDataSetChanged();
    }

    /**
     * windowCount picks the icon at index 5, the multi-window entry, so 3 selects multi_window3. A
     * count of 0 or above 10 keeps the previous icon, although the grid is still redrawn. The
     * length check skips the whole update when the icon array is empty.
     */
    public void setMultiWindowIcon(int windowCount) {
        if (menuIcons.length != 0) {
            switch (windowCount) {
                case 1:
                    menuIcons[5] = R.mipmap.multi_window1;
                    break;
                case 2:
                    menuIcons[5] = R.mipmap.multi_window2;
                    break;
                case 3:
                    menuIcons[5] = R.mipmap.multi_window3;
                    break;
                case 4:
                    menuIcons[5] = R.mipmap.multi_window4;
                    break;
                case 5:
                    menuIcons[5] = R.mipmap.multi_window5;
                    break;
                case 6:
                    menuIcons[5] = R.mipmap.multi_window6;
                    break;
                case 7:
                    menuIcons[5] = R.mipmap.multi_window7;
                    break;
                case 8:
                    menuIcons[5] = R.mipmap.multi_window8;
                    break;
                case 9:
                    menuIcons[5] = R.mipmap.multi_window9;
                    break;
                case 10:
                    menuIcons[5] = R.mipmap.multi_window10;
                    break;
                default:
                    break;
            }


            menuAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The button only posts MenuVisibility(false); actually hiding the fragment is left to whoever
     * receives that event.
     */
    private void setCloseListener() {
        closeMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new MenuVisibility(false));
            }
        });
    }

    /**
     * Before onViewCreated builds the adapter, this call is ignored. The bookmark and copy entries
     * are disabled or enabled together, following isNightMode.
     */
    public void applyNightMode(boolean isNightMode) {
        if (menuAdapter != null) {
            menuAdapter.setBookmarkDisabled(isNightMode);
            menuAdapter.setCopyDisabled(isNightMode);
            menuAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // translationY is in pixels, so the panel starts 1000px below its place and rises in
            // 200 ms when shown; hiding drops it again in 100 ms.
            ObjectAnimator.ofFloat(menu_container, "translationY", 1000f, 0f).setDuration(200).start();
        } else {
            ObjectAnimator.ofFloat(menu_container, "translationY", 0f, 1000f).setDuration(100).start();
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Reads the isNightMode key from the nightAndDayMode preferences with false as the
        // default, and must run before initMenu because initMenu chooses the index-3 icon and
        // title from it.
        nightMode = SharedPrefs.open(getActivity(), "nightAndDayMode").get("isNightMode", false);
        initMenu();
        setCloseListener();
        // Tapping outside the menu posts the same MenuVisibility(false) as the close button.
        otherArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new MenuVisibility(false));
            }
        });
    }

}

/*
 * Robolectric tests for the multi-window list and the main menu on the main page. Local helpers
 * drive the RecyclerView of windows (scroll to an item, tap it, swipe it away) and the GridView
 * menu (tap an entry by label), running queued main-thread work after each step. Static helpers
 * from NavigationJobsTest open the tile page, read an ImageView's icon and give the shadow of a
 * page's WebView. The multiWindowImg icon reflects the window count and is checked after each add
 * and removal.
 */
package com.brivanix.browser;

import static com.brivanix.browser.NavigationJobsTest.TILE_URL;
import static com.brivanix.browser.NavigationJobsTest.iconOf;
import static com.brivanix.browser.NavigationJobsTest.openTile;
import static com.brivanix.browser.NavigationJobsTest.web;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivanix.browser.bean.HomePageListBean;
import com.brivanix.browser.cache.DatabaseHelper;
import com.brivanix.browser.cache.SharedPrefs;
import com.brivanix.browser.fragment.DetailPageFragment;
import com.brivanix.browser.ui.CollectionAndHistoryActivity;
import com.brivanix.browser.ui.SettingActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 9 (multi-window) and job 10 (menu), with the window rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class WindowAndMenuJobsTest extends AppTestSupport {

    private static RecyclerView.ViewHolder item(RecyclerView list, int position) {
        // The view holder exists only for bound items, so the list scrolls there and run() lets
        // layout happen before the lookup.
        list.scrollToPosition(position);
        run();
        return list.findViewHolderForAdapterPosition(position);
    }

    private static void tapWindow(RecyclerView list, int position) {
        // Tapping the snapshot image switches to that window.
        item(list, position).itemView.findViewById(R.id.windowImg).performClick();
        run();
    }

    /** Drags a window snapshot sideways across two thirds of the list and lets go. */
    private static void swipeAway(RecyclerView list, int position) {
        View view = item(list, position).itemView;
        // The drag starts at one sixth of the width and moves ten steps of one fifteenth, ending
        // at five sixths; with a width of 600 that is 100 to 500, a 400-pixel swipe.
        float x = list.getWidth() / 6f, y = view.getTop() + view.getHeight() / 2f, step = list.getWidth() / 15f;
        // Every event shares down time t, with event times 10 ms apart, so the gesture reads as
        // one drag.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++)
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x + i * step, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x + 10 * step, y, 0));
        // A second of idle lets the swipe animation finish and the removal take effect.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Opens the menu and taps the entry with this label. */
    private static void menu(MainActivity activity, String label) {
        click(activity, R.id.menuBar);
        GridView grid = activity.findViewById(R.id.menuItem);
        // Only cells currently laid out are searched; a label not found fails the test with an
        // AssertionError.
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            if (label.contentEquals(((TextView) cell.findViewById(R.id.itemName)).getText())) {
                grid.performItemClick(cell, i, i);
                run();
                return;
            }
        }
        throw new AssertionError("no menu entry " + label);
    }

    private static List<String> newsTitles(MainActivity activity) {
        ListView news = activity.findViewById(R.id.listView);
        List<String> titles = new ArrayList<>();
        // Items that are not HomePageListBean are skipped, so only news titles are collected.
        for (int i = 0; i < news.getAdapter().getCount(); i++)
            if (news.getAdapter().getItem(i) instanceof HomePageListBean)
                titles.add(((HomePageListBean) news.getAdapter().getItem(i)).getTitle());
        return titles;
    }

    @Test
    public void windowListAddsSwitchesTogglesAndRemoves() {
        MainActivity activity = startMainPage();
        DetailPageFragment first = openTile(activity);
        click(activity, R.id.multiWindow);
        RecyclerView list = activity.findViewById(R.id.windowRecyclerView);
        assertTrue(list.isShown());
        // Opening one tile page makes exactly one window.
        assertEquals(1, list.getAdapter().getItemCount());

        // Adding a window closes the list, shows no detail page and sets the icon for two windows.
        click(activity, R.id.addWindow);
        assertFalse(list.isShown());
        assertNull(visible(activity, DetailPageFragment.class));
        assertEquals(R.mipmap.multi_window2, iconOf(activity.findViewById(R.id.multiWindowImg)));

        click(activity, R.id.multiWindow);
        assertEquals(2, list.getAdapter().getItemCount());
        // Tapping window 0 returns to the same first fragment, still on the tile URL.
        tapWindow(list, 0);
        assertFalse(list.isShown());
        assertSame(first, visible(activity, DetailPageFragment.class));
        assertEquals(TILE_URL, first.webView.getUrl());

        click(activity, R.id.multiWindow);
        TextView direction = activity.findViewById(R.id.direction);
        LinearLayoutManager layout = (LinearLayoutManager) list.getLayoutManager();
        // Each tap flips both the button's label and the list orientation.
        click(activity, R.id.direction);
        assertEquals("纵向排列", direction.getText().toString());
        assertEquals(RecyclerView.HORIZONTAL, layout.getOrientation());
        click(activity, R.id.direction);
        assertEquals("横向排列", direction.getText().toString());
        assertEquals(RecyclerView.VERTICAL, layout.getOrientation());

        // Swiping away window 1 leaves one window, icon for one, and keeps the first page showing.
        swipeAway(list, 1);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(R.mipmap.multi_window1, iconOf(activity.findViewById(R.id.multiWindowImg)));
        assertSame(first, visible(activity, DetailPageFragment.class));
    }

    @Test
    public void windowCountStopsAtTen() {
        MainActivity activity = startMainPage();
        // Nine adds on top of the starting window make ten; the tenth add is refused with a toast
        // and both the count and the icon stay at ten.
        for (int i = 0; i < 9; i++) {
            click(activity, R.id.multiWindow);
            click(activity, R.id.addWindow);
        }
        assertEquals(R.mipmap.multi_window10, iconOf(activity.findViewById(R.id.multiWindowImg)));
        click(activity, R.id.multiWindow);
        click(activity, R.id.addWindow);
        assertEquals("已达多窗口最大数量！", ShadowToast.getTextOfLatestToast());
        RecyclerView list = activity.findViewById(R.id.windowRecyclerView);
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals(R.mipmap.multi_window10, iconOf(activity.findViewById(R.id.multiWindowImg)));
    }

    @Test
    public void bottomBackActsOnTheCurrentWindow() {
        MainActivity activity = startMainPage();
        DetailPageFragment first = openTile(activity);
        click(activity, R.id.multiWindow);
        click(activity, R.id.addWindow);
        DetailPageFragment second = openTile(activity);
        click(activity, R.id.multiWindow);
        tapWindow(activity.findViewById(R.id.windowRecyclerView), 0);
        // Both pages get the same two-entry history, so back must move only the current first
        // window's page.
        for (DetailPageFragment page : new DetailPageFragment[]{first, second}) {
            web(page).pushEntryToHistory(TILE_URL);
            web(page).pushEntryToHistory("http://static.portal.example/next.html");
        }
        click(activity, R.id.backPageHistory);
        assertEquals(TILE_URL, first.webView.getUrl());
        assertEquals("http://static.portal.example/next.html", second.webView.getUrl());
    }

    @Test
    public void removingTheCurrentFirstWindowShowsItsSuccessor() {
        MainActivity activity = startMainPage();
        openTile(activity);
        click(activity, R.id.multiWindow);
        click(activity, R.id.addWindow);
        DetailPageFragment second = openTile(activity);
        click(activity, R.id.multiWindow);
        RecyclerView list = activity.findViewById(R.id.windowRecyclerView);
        tapWindow(list, 0);
        click(activity, R.id.multiWindow);

        // Removing window 0 while it is current must show the window that followed it.
        swipeAway(list, 0);
        assertEquals(1, list.getAdapter().getItemCount());
        assertSame(second, visible(activity, DetailPageFragment.class));
    }

    @Test
    public void menuBookmarksCopiesAndReloadsTheOpenPage() throws Exception {
        MainActivity activity = startMainPage();
        DetailPageFragment page = openTile(activity);

        menu(activity, "收藏网址");
        // The bookmark toast is awaited rather than read at once; the row must then exist for the
        // tile URL.
        assertTrue(waitFor(() -> "收藏网址成功！".equals(ShadowToast.getTextOfLatestToast())));
        try (Cursor c = DatabaseHelper.getDatabase(activity).rawQuery(
                "select collectionNAME from collectionTB where collectionURL = ?", new String[]{TILE_URL})) {
            assertEquals(1, c.getCount());
        }

        menu(activity, "复制网址");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(TILE_URL, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制网址成功！", ShadowToast.getTextOfLatestToast());

        menu(activity, "刷新");
        // Refresh must reload the open page exactly once and close the menu.
        assertEquals(1, web(page).getReloadInvocations());
        assertFalse(activity.findViewById(R.id.menuItem).isShown());
    }

    @Test
    public void menuSwitchesNightModeRefreshesNewsAndOpensPages() {
        MainActivity activity = startMainPage();
        SharedPrefs prefs = SharedPrefs.open(activity, "nightAndDayMode");

        menu(activity, "夜间模式");
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The mask is the last child of the content view; night mode shows it and day mode hides
        // it, with the flag stored each time.
        View mask = content.getChildAt(content.getChildCount() - 1);
        assertEquals(0x80000000, ((ColorDrawable) mask.getBackground()).getColor());
        assertTrue(mask.isShown());
        assertTrue(prefs.get("isNightMode", false));
        menu(activity, "日间模式");
        assertFalse(mask.isShown());
        assertFalse(prefs.get("isNightMode", true));

        // The news list is refreshed with the channel's next items.
        assertFalse(newsTitles(activity).contains("推荐新闻 6"));
        // Refreshing from the menu on the main page loads the channel's next items into the news
        // list.
        menu(activity, "刷新");
        settle();
        assertTrue(newsTitles(activity).contains("推荐新闻 6"));

        menu(activity, "搜索");
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("searchPage").isVisible());
        // Back closes the search page before the next menu tap.
        activity.onBackPressed();
        run();

        menu(activity, "设置");
        assertEquals(SettingActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Each entry must start its own activity, read from the queue in order.
        menu(activity, "历史/书签");
        assertEquals(CollectionAndHistoryActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}

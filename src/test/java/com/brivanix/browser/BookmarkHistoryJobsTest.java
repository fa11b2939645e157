/*
 * Robolectric tests for the bookmark and history lists of CollectionAndHistoryActivity. Rows are
 * inserted straight into collectionTB and historyTB through the handle that DatabaseHelper opens
 * for this test. The activity loads those rows on AsyncTasks, and drainTasks waits for them. Each
 * test then reads rows back from the list and, for deletions and edits, also from the tables with
 * column. Chosen entries travel back to MainActivity by hand through the shadow activity.
 */
package com.brivanix.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.brivanix.browser.bean.HistoryItemBean;
import com.brivanix.browser.cache.DatabaseHelper;
import com.brivanix.browser.fragment.BrowserMenuFragment;
import com.brivanix.browser.fragment.DetailPageFragment;
import com.brivanix.browser.ui.CollectionAndHistoryActivity;
import com.brivanix.browser.ui.CollectionEditActivity;
import com.google.android.material.tabs.TabLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Jobs 11 (bookmarks) and 12 (history) on CollectionAndHistoryActivity. */
@RunWith(RobolectricTestRunner.class)
public class BookmarkHistoryJobsTest extends AppTestSupport {
    /**
     * Matches the time strings the tests insert; Locale.ENGLISH keeps the digits plain ASCII
     * whatever the default locale is.
     */
    private static final SimpleDateFormat TIME = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
    private SQLiteDatabase db;

    @Before
    public void openDatabase() {
        // JUnit runs the superclass @Before methods first, so freshDatabase has already cleared
        // the static handle and this call opens one for the current test's application.
        db = DatabaseHelper.getDatabase(RuntimeEnvironment.getApplication());
        // Marks the consent as given, so MainActivity, whenever a test starts it, takes the
        // later-launch path.
        laterLaunch();
    }

    @Test
    public void bookmarkChosenFromListOpensInDetailPage() throws Exception {
        addBookmark("Alpha", "http://alpha.example/", "2024-01-01 10:00:00");
        // Beta's time is one day later, so Beta is listed first.
        addBookmark("Beta", "http://beta.example/", "2024-01-02 10:00:00");
        MainActivity main = startMainPage();
        main.findViewById(R.id.menuBar).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        GridView menu = fragment(main, BrowserMenuFragment.class).getView().findViewById(R.id.menuItem);
        // Menu grid item 0 opens the bookmark and history screen for a result.
        menu.performItemClick(menu.getChildAt(0), 0, 0);
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(CollectionAndHistoryActivity.class.getName(), started.intent.getComponent().getClassName());

        // The activity is built from the recorded intent; drainTasks then lets its database load
        // finish and post to the list.
        Activity page = Robolectric.buildActivity(CollectionAndHistoryActivity.class, started.intent).setup().get();
        drainTasks();
        ListView list = page.findViewById(R.id.collectionListView);
        assertEquals(Arrays.asList("Beta", "Alpha"), texts(list, R.id.collectionName));
        // Position 1 is Alpha, the older bookmark; choosing it finishes the page with a result.
        click(list, 1);
        assertTrue(page.isFinishing());
        // Robolectric does not return results by itself, so the page's result code and intent are
        // handed to MainActivity here.
        shadowOf(main).receiveResult(started.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();

        DetailPageFragment detail = fragment(main, DetailPageFragment.class);
        assertTrue(detail.isVisible());
        // The chosen bookmark is now open in the detail fragment's web view.
        assertEquals("http://alpha.example/", detail.webView.getUrl());
    }

    @Test
    public void bookmarkDeletedOneThenSelectedOnes() throws Exception {
        // Inserts B1 to B4 dated the 1st to the 4th, so the list shows B4, B3, B2, B1.
        for (int i = 1; i <= 4; i++) addBookmark("B" + i, "http://b" + i + ".example/", "2024-01-0" + i + " 10:00:00");
        CollectionAndHistoryActivity page = Robolectric.buildActivity(CollectionAndHistoryActivity.class).setup().get();
        drainTasks();
        ListView list = page.findViewById(R.id.collectionListView);

        // Deleting row 0 from the long-press popup removes B4.
        longPressMenu(list, 0).findViewById(R.id.deleteItem).performClick();
        layOut(list); // before the list is read again from the database
        drainTasks();
        assertEquals(Arrays.asList("B3", "B2", "B1"), texts(list, R.id.collectionName));

        // After this click, row clicks mark rows instead of opening them, and R.id.delete removes
        // the marked rows.
        clickButton(page, R.id.editText);
        click(list, 0);
        // Rows 0 and 2 are B3 and B1, which leaves only B2.
        click(list, 2);
        clickButton(page, R.id.delete);
        drainTasks();
        assertEquals(Arrays.asList("B2"), texts(list, R.id.collectionName));
        // The table is checked as well, so the delete must have reached the database and not only
        // the adapter.
        assertEquals(Arrays.asList("B2"), column("select collectionNAME from collectionTB"));
    }

    @Test
    public void editedBookmarkKeepsTextTypedInFields() throws Exception {
        addBookmark("Old title", "http://old.example/", "2024-01-01 10:00:00");
        CollectionAndHistoryActivity page = Robolectric.buildActivity(CollectionAndHistoryActivity.class).setup().get();
        drainTasks();
        ListView list = page.findViewById(R.id.collectionListView);
        // The edit entry in the popup starts CollectionEditActivity, which is then built from the
        // recorded intent.
        longPressMenu(list, 0).findViewById(R.id.edit).performClick();
        Intent editIntent = shadowOf(page).getNextStartedActivity();
        assertEquals(CollectionEditActivity.class.getName(), editIntent.getComponent().getClassName());

        CollectionEditActivity edit = Robolectric.buildActivity(CollectionEditActivity.class, editIntent).setup().get();
        // The edit screen opens with the stored title already filled in.
        assertEquals("Old title", ((EditText) edit.findViewById(R.id.title)).getText().toString());
        ((EditText) edit.findViewById(R.id.title)).setText("New title");
        ((EditText) edit.findViewById(R.id.url)).setText("http://new.example/");
        clickButton(edit, R.id.confirmBtn);
        // Lets the database update queued by the confirm click run.
        drainTasks();
        assertTrue(edit.isFinishing());
        // Looking the row up by the new URL checks that both edited fields were saved together.
        assertEquals(Arrays.asList("New title"),
                column("select collectionNAME from collectionTB where collectionURL = 'http://new.example/'"));
    }

    @Test
    public void historyGroupedByDayAndChosenEntryReturned() throws Exception {
        // today(2) is 00:00:02 today, today(0) is midnight and today(-1) is 23:59:59 the day
        // before, so the first two fall under today and the third under yesterday however late the
        // test runs.
        addHistory("Today late", "http://t1.example/", today(2));
        addHistory("Today early", "http://t2.example/", today(0));
        addHistory("Yesterday", "http://y.example/", today(-1));
        // Old 1 and Old 2 share 2020-01-02 and get one date header between them, while Older gets
        // its own header.
        addHistory("Old 1", "http://o1.example/", "2020-01-02 10:00:00");
        addHistory("Old 2", "http://o2.example/", "2020-01-02 08:00:00");
        addHistory("Older", "http://o3.example/", "2019-12-31 23:59:59");
        CollectionAndHistoryActivity page = openHistoryTab();
        ListView list = page.findViewById(R.id.historyListView);

        // Each day has a header row followed by its entries newest first, and the days also run
        // newest first, giving ten rows for six entries.
        assertEquals(Arrays.asList("今天", "Today late", "Today early", "昨天", "Yesterday",
                "2020-01-02", "Old 1", "Old 2", "2019-12-31", "Older"), entries(list));
        // Position 0 is a header, so clicking it leaves the page open.
        click(list, 0);
        assertFalse(page.isFinishing());
        // Position 4 is the Yesterday entry, and its URL comes back as the selectUrl extra.
        click(list, 4);
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals("http://y.example/", shadowOf(page).getResultIntent().getStringExtra("selectUrl"));
    }

    @Test
    public void historyDeletedOneThenSelectedOnes() throws Exception {
        addHistory("H1", "http://h1.example/", today(2));
        addHistory("H2", "http://h2.example/", today(1));
        addHistory("H3", "http://h3.example/", today(0));
        addHistory("Old", "http://old.example/", "2020-01-02 10:00:00");
        CollectionAndHistoryActivity page = openHistoryTab();
        ListView list = page.findViewById(R.id.historyListView);

        // The list is header, H1, H2, H3, date header, Old, so position 5 is Old; deleting the
        // only entry of 2020-01-02 also drops its header.
        longPressMenu(list, 5).findViewById(R.id.deleteItem).performClick();
        layOut(list);
        drainTasks();
        assertEquals(Arrays.asList("今天", "H1", "H2", "H3"), entries(list));

        clickButton(page, R.id.editText);
        // Positions 1 and 3 are H1 and H3 once selection mode is on.
        click(list, 1);
        click(list, 3);
        clickButton(page, R.id.delete);
        drainTasks();
        assertEquals(Arrays.asList("今天", "H2"), entries(list));
        assertEquals(Arrays.asList("H2"), column("select historyNAME from historyTB"));
    }

    private CollectionAndHistoryActivity openHistoryTab() throws Exception {
        CollectionAndHistoryActivity page = Robolectric.buildActivity(CollectionAndHistoryActivity.class).setup().get();
        drainTasks();
        TabLayout tabs = page.findViewById(R.id.tabLayout);
        // Tab 1 shows the history list.
        tabs.getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    /** The time a number of seconds after today's midnight (negative: yesterday). */
    private static String today(int seconds) {
        // Hours, minutes and seconds are zeroed; the milliseconds stay, but TIME does not print
        // them.
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        // add rolls across midnight, so a negative count lands on the previous date.
        midnight.add(Calendar.SECOND, seconds);
        return TIME.format(midnight.getTime());
    }

    private void addBookmark(String title, String url, String time) {
        ContentValues values = new ContentValues();
        // A one-byte icon fills the column; its content is not checked.
        values.put("collectionICON", new byte[]{1});
        values.put("collectionNAME", title);
        values.put("collectionURL", url);
        values.put("collectionTIME", time);
        db.insert("collectionTB", null, values);
    }

    private void addHistory(String title, String url, String time) {
        ContentValues values = new ContentValues();
        values.put("historyNAME", title);
        values.put("historyURL", url);
        values.put("historyTIME", time);
        db.insert("historyTB", null, values);
    }

    private List<String> column(String sql) {
        List<String> values = new ArrayList<>();
        // Reads the first column of each result row as a string, and try-with-resources closes the
        // cursor.
        try (Cursor cursor = db.rawQuery(sql, null)) {
            while (cursor.moveToNext()) values.add(cursor.getString(0));
        }
        return values;
    }

    /**
     * Idles the main looper after the click, so posted work and the click debounce settle before
     * the next step.
     */
    private static void clickButton(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A layout pass that moves the list without measuring it again. */
    private static void layOut(View view) {
        view.layout(view.getLeft(), view.getTop() + 1, view.getRight(), view.getBottom() + 1);
    }

    /**
     * Calls the long-click listener directly with the laid-out row and returns the content of the
     * popup it showed; fails if no popup is showing.
     */
    private static View longPressMenu(ListView list, int position) {
        View view = row(list, position);
        list.getOnItemLongClickListener().onItemLongClick(list, view, position, position);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup.getContentView();
    }

    /**
     * Reads the text view in every row; row() turns the adapter position into a child index, so
     * each row must be laid out on screen.
     */
    private static List<String> texts(ListView list, int textId) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            texts.add(((android.widget.TextView) row(list, i).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    /**
     * The history adapter holds both HistoryItemBean entries and String headers, so each item is
     * mapped to its name or its header text.
     */
    private static List<String> entries(ListView list) {
        shadowOf(Looper.getMainLooper()).idle();
        List<String> entries = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            entries.add(item instanceof HistoryItemBean ? ((HistoryItemBean) item).getHistoryNAME() : (String) item);
        }
        return entries;
    }
}

/*
 * Tests the search page: the eight hot-search picks and their rotation through the home search
 * hint, and the search box, which turns typed text into a URL or a search query and keeps a
 * history. The history is stored in the "search_history" preference file under "user_search", each
 * entry followed by a space, and the history container shows one row per entry. Each helper idles
 * the main looper after acting, so assertions see the finished fragment switch.
 */
package com.brivanix.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivanix.browser.bean.SearchHotBean;
import com.brivanix.browser.cache.SharedPrefs;
import com.brivanix.browser.fragment.DetailPageFragment;
import com.brivanix.browser.fragment.SearchPageFragment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Jobs 5 and 6: hot searches and the search box with its history. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest extends AppTestSupport {

    /** Taps the home search bar, which opens the search page. */
    private static SearchPageFragment openSearchPage(MainActivity activity) {
        activity.findViewById(R.id.searchIcon).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SearchPageFragment search = fragment(activity, SearchPageFragment.class);
        assertTrue(search.isVisible());
        return search;
    }

    /** Types the text into the search box and presses the keyboard's Enter. */
    private static void typeAndEnter(MainActivity activity, String text) {
        // Both key-down and key-up for Enter are sent, as a hardware keyboard would send them.
        EditText box = activity.findViewById(R.id.search_editText);
        box.setText(text);
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String loadedUrl(MainActivity activity) {
        DetailPageFragment detail = fragment(activity, DetailPageFragment.class);
        // Returns null while the detail page is hidden, so a search that went nowhere can be told
        // apart from one that loaded a URL.
        return detail.isVisible() ? shadowOf((WebView) detail.webView.getView()).getLastLoadedUrl() : null;
    }

    private static List<String> titles(List<SearchHotBean> picks) {
        List<String> titles = new ArrayList<>();
        for (SearchHotBean bean : picks) titles.add(bean.getTitle());
        return titles;
    }

    private static List<String> historyRows(MainActivity activity) {
        ViewGroup rows = activity.findViewById(R.id.historyContainer);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++)
            texts.add(((TextView) ((ViewGroup) rows.getChildAt(i)).getChildAt(0)).getText().toString());
        return texts;
    }

    private static String storedHistory() {
        // Reads the stored string as is, or empty when nothing has been saved.
        return SharedPrefs.open(RuntimeEnvironment.getApplication(), "search_history").get("user_search", "");
    }

    @Test
    public void hotSearchesShowEightPicksChangeAndRotateInTheSearchBar() {
        MainActivity activity = startMainPage();
        SearchPageFragment search = openSearchPage(activity);
        RecyclerView hot = activity.findViewById(R.id.searchHot);
        // Eight picks with eight distinct titles, so any change shows up when the lists are
        // compared.
        assertEquals(8, hot.getAdapter().getItemCount());
        List<String> before = titles(search.searchHotList);
        assertEquals(8, new HashSet<>(before).size());

        activity.findViewById(R.id.change).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<String> after = titles(search.searchHotList);
        assertEquals(8, new HashSet<>(after).size());
        // After change, the list must differ from the first eight in content or order.
        assertNotEquals(before, after);
        // The first row on screen shows the new first pick, so the view is refreshed along with
        // the data.
        assertEquals(after.get(0), ((TextView) hot.getChildAt(0).findViewById(R.id.searchDisTitle)).getText().toString());

        // The home search bar shows the new picks in turn, one every 5 s.
        TextView tips = activity.findViewById(R.id.searchTips);
        // The hint rotates every 5 s: after one interval it shows pick 0, after the next pick 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(after.get(0), tips.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(after.get(1), tips.getText().toString());

        String url = search.searchHotList.get(0).getUrl();
        // Tapping a pick closes the search page and loads that pick's URL in the detail page.
        hot.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(search.isVisible());
        assertEquals(url, loadedUrl(activity));
    }

    @Test
    public void changeBeforeHotSearchesArriveDoesNothing() {
        System.setProperty("okgo.backend", "http://127.0.0.1:1"); // no server: every request fails
        SearchPageFragment search = openSearchPage(startMainPage());
        search.getView().findViewById(R.id.change).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // searchHotList is still null afterwards, so change does nothing when no picks have
        // arrived.
        assertNull(search.searchHotList);
    }

    @Test
    public void searchOpensTheQueryAndKeepsReusesAndClearsHistory() {
        MainActivity activity = startMainPage();
        openSearchPage(activity);
        typeAndEnter(activity, "天气");
        // Plain text becomes the search engine's query URL with the text percent-encoded as UTF-8;
        // the history stores the entry followed by a space.
        assertEquals("https://www.baidu.com/s?wd=%E5%A4%A9%E6%B0%94", loadedUrl(activity));
        assertEquals("天气 ", storedHistory());

        // Back from the detail page hides it, so loadedUrl returns null.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, loadedUrl(activity));

        openSearchPage(activity);
        assertEquals(List.of("天气"), historyRows(activity));
        ((ViewGroup) activity.findViewById(R.id.historyContainer)).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://www.baidu.com/s?wd=%E5%A4%A9%E6%B0%94", loadedUrl(activity));

        openSearchPage(activity);
        activity.findViewById(R.id.deleteHistory).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", storedHistory());
        assertEquals(0, historyRows(activity).size());
    }

    @Test
    public void typedUrlLoadsAsIsBareDomainGetsHttpOtherTextIsSearched() {
        MainActivity activity = startMainPage();
        String[][] cases = {
                {"https://news.example/a?b=1", "https://news.example/a?b=1"},
                {"news.example/a", "http://news.example/a"},
                {"news.example today", "https://www.baidu.com/s?wd=news.example%20today"},
                {"c++ & c#", "https://www.baidu.com/s?wd=c%2B%2B%20%26%20c%23"}};
        for (String[] c : cases) {
            openSearchPage(activity);
            typeAndEnter(activity, c[0]);
            assertEquals(c[1], loadedUrl(activity));
        }
        // The keyboard's search key sends its action without a KeyEvent.
        openSearchPage(activity);
        EditText box = activity.findViewById(R.id.search_editText);
        box.setText("news");
        // The search action alone must take the same path as Enter.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://www.baidu.com/s?wd=news", loadedUrl(activity));
    }

    @Test
    public void historyPutsTheLatestFirstAndMatchesWholeEntries() {
        MainActivity activity = startMainPage();
        // Trace: 天气 stores "天气 ", then 天 gives "天 天气 ", 新闻 gives "新闻 天 天气 ", and the second 天
        // moves to the front, giving "天 新闻 天气 ".
        for (String query : new String[]{"天气", "天", "新闻", "天"}) {
            openSearchPage(activity);
            typeAndEnter(activity, query);
        }
        // "天" moved to the front once, without touching the longer "天气".
        assertEquals("天 新闻 天气 ", storedHistory());
        openSearchPage(activity);
        // Rows are shown in stored order, latest first.
        assertEquals(List.of("天", "新闻", "天气"), historyRows(activity));
    }

    @Test
    public void emptySearchBoxSearchesNothing() {
        MainActivity activity = startMainPage();
        SearchPageFragment search = openSearchPage(activity);
        TextView button = activity.findViewById(R.id.cancel);
        // With the box empty, the right-hand button is the cancel button.
        assertEquals("取消", button.getText().toString());

        // Enter on an empty box leaves the search page open and loads nothing.
        typeAndEnter(activity, "");
        assertTrue(search.isVisible());
        assertEquals(null, loadedUrl(activity));

        // Cancel closes the search page without loading anything or adding to the history.
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(search.isVisible());
        assertEquals(null, loadedUrl(activity));
        assertEquals("", storedHistory());
    }
}

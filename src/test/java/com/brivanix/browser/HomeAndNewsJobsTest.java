/*
 * Checks the home site grid and the news channels. A grid tap either starts another activity or
 * shows a site on the detail page. The news lists mix fetched items, ad rows and a footer, and are
 * read straight from the adapter as HomePageListBean items, where an ad row is one with a non-null
 * getmTTAd. Several tests point the "okgo.backend" system property at a closed port to make
 * requests fail, then restore it, so the order of setProperty, settle and restore within a test
 * decides which requests fail. The expected counts come from the fixture data and the ad positions
 * noted beside them.
 */
package com.brivanix.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.brivanix.browser.bean.HomePageListBean;
import com.brivanix.browser.channel.HomePageChannelFragment;
import com.brivanix.browser.fragment.DetailPageFragment;
import com.brivanix.browser.fragment.home.RecommendContentFragment;
import com.brivanix.browser.ui.NewsDetailActivity;
import com.brivanix.browser.ui.OtherDetailActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/** Jobs 3 and 4: the home site grid and the news channels. */
@RunWith(RobolectricTestRunner.class)
public class HomeAndNewsJobsTest extends AppTestSupport {

    private static MainActivity launch() {
        // A phone user reaches the lists by touch; out of touch mode a ListView keeps a selection.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        return startMainPage();
    }

    /**
     * Asserts that the detail page is showing before returning its inner WebView, so a tap that
     * opened something else fails here.
     */
    private static WebView shownDetailPage(MainActivity activity) {
        DetailPageFragment detail = fragment(activity, DetailPageFragment.class);
        assertTrue(detail.isVisible());
        return (WebView) detail.webView.getView();
    }

    @Test
    public void siteGridTilesOpenTheirSites() {
        MainActivity activity = launch();
        HomePageChannelFragment home = fragment(activity, HomePageChannelFragment.class);

        // Tile 0 starts OtherDetailActivity with the site in its "url" extra, while tile 1 opens
        // its site inside the detail page.
        shadowOf(home.gridView).performItemClick(0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(OtherDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("http://static.portal.example/url/top_menu2.html", intent.getStringExtra("url"));

        shadowOf(home.gridView).performItemClick(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("http://static.portal.example/url/top_menu3.html", shadowOf(shownDetailPage(activity)).getLastLoadedUrl());
    }

    /**
     * Depth-first search for the first TextView whose text equals the given string; it returns
     * null when none matches.
     */
    private static View findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    /**
     * The cast expects the adapter to hold HomePageListBean or null; newsTitles skips null items.
     */
    private static HomePageListBean item(ListView list, int position) {
        return (HomePageListBean) list.getAdapter().getItem(position);
    }

    @Test
    public void recommendPageListsNewsWithAdsAndOpensThem() {
        MainActivity activity = launch();
        HomePageChannelFragment home = fragment(activity, HomePageChannelFragment.class);
        // The first child fragment of the home channel is the recommend list.
        ListView list = ((RecommendContentFragment) home.getChildFragmentManager().getFragments().get(0)).listView;
        // 3 top news (toutiao.json) + 5 youlike + 5 photoGallery, ads at 6, 10 and 14, then the footer.
        assertEquals(17, list.getAdapter().getCount());
        assertEquals("头条新闻 1", item(list, 0).getTitle());
        // Position 6 is the first ad, with six news rows before it.
        assertNotNull(item(list, 6).getmTTAd());

        // Scrolling to the ad creates its row view, so its close label can be found among the
        // list's children.
        list.setSelection(6);
        shadowOf(Looper.getMainLooper()).idle();
        findText(list, "关闭").performClick();
        // Closing removes only that ad row, so 17 becomes 16; rows before position 6 keep their
        // positions.
        assertEquals(16, list.getAdapter().getCount());

        String news = item(list, 3).getRawurl();
        // A news row past the three top items starts NewsDetailActivity with that row's raw URL.
        shadowOf(list).performItemClick(3);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(news, intent.getStringExtra("url"));

        // A top news row opens inside the detail page instead, at the article URL with its id as
        // the query.
        shadowOf(list).performItemClick(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(backend.url() + "/article.html?id=top-1", shadowOf(shownDetailPage(activity)).getLastLoadedUrl());
    }

    /**
     * Keeps only the titles of news rows, leaving out ad rows and null items, so two launches can
     * be compared whatever ads were placed.
     */
    private static List<String> newsTitles(MainActivity activity) {
        ListView list = ((RecommendContentFragment) fragment(activity, HomePageChannelFragment.class)
                .getChildFragmentManager().getFragments().get(0)).listView;
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (item(list, i) != null && item(list, i).getmTTAd() == null) titles.add(item(list, i).getTitle());
        return titles;
    }

    @Test
    public void laterLaunchWithFailingRequestsShowsTheCachedNews() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the cache is on external storage
        // The first launch fetches the news and writes it to the cache; drainTasks lets that write
        // finish before the backend is cut off.
        List<String> seen = newsTitles(launch());
        drainTasks(); // the cache write
        // Port 1 on the loopback refuses connections, so the second launch can show only cached
        // news.
        System.setProperty("okgo.backend", "http://127.0.0.1:1");
        MainActivity later = launch();
        drainTasks(); // the cache read
        // 13 = 3 top news + 5 + 5, since newsTitles leaves out ads and the footer.
        assertEquals(13, seen.size());
        assertEquals(seen, newsTitles(later));
    }

    @Test
    public void commonChannelPagesOnScrollAndRefreshesFromTheMenu() {
        MainActivity activity = launch();
        HomePageChannelFragment home = fragment(activity, HomePageChannelFragment.class);
        // Tab 1 is a common channel; settle lets its fragment load its first page.
        home.tabLayout.getTabAt(1).select();
        settle();
        ListView list = currentChannel(home).listView;
        // mlist/fun.jsonl pages of 10, ads at 3, 7 and 11, then the footer.
        assertEquals(14, list.getAdapter().getCount());
        assertEquals("娱乐新闻 1", item(list, 0).getTitle());
        assertNotNull(item(list, 3).getmTTAd());

        // Selecting the footer loads the next page: 14 becomes 27, that is 20 news rows, 6 ads and
        // the footer.
        list.setSelection(list.getAdapter().getCount() - 1);
        settle();
        assertEquals(27, list.getAdapter().getCount());
        // News 20 is at 25 = 19 + the six ads at 3, 7, 11, 15, 19 and 23 that come before it.
        assertEquals("娱乐新闻 20", item(list, 25).getTitle());

        refreshFromMenu(activity);
        // After the refresh the first row is news 21, the item after the 20 already shown.
        assertEquals("娱乐新闻 21", item(list, 0).getTitle());
    }

    /**
     * Opens the menu and taps its entry at position 6, then advances the looper 2 s so any delayed
     * work from that tap runs before the final settle.
     */
    private static void refreshFromMenu(MainActivity activity) {
        activity.findViewById(R.id.menuBar).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf((GridView) activity.findViewById(R.id.menuItem)).performItemClick(6);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        settle();
    }

    @Test
    public void failedPageLeavesPagingAndRefreshWorking() {
        MainActivity activity = launch();
        HomePageChannelFragment home = fragment(activity, HomePageChannelFragment.class);
        RecommendContentFragment recommend = (RecommendContentFragment) home.getChildFragmentManager().getFragments().get(0);
        // The working backend address is saved so it can be put back after the forced failure.
        String server = System.getProperty("okgo.backend");
        System.setProperty("okgo.backend", "http://127.0.0.1:1"); // no server: the next page fails
        // Requests one more recommend page, which fails against the closed port.
        recommend.loadMore("recommend");
        settle();
        System.setProperty("okgo.backend", server);
        refreshFromMenu(activity);
        // The refresh rebuilds the list (top news first), not appends to it.
        assertEquals(17, recommend.listView.getAdapter().getCount());
        assertEquals("头条新闻 1", item(recommend.listView, 0).getTitle());

        home.tabLayout.getTabAt(1).select();
        settle();
        ListView list = currentChannel(home).listView;
        // The same failure is forced on the common channel's paging.
        System.setProperty("okgo.backend", "http://127.0.0.1:1");
        list.setSelection(list.getAdapter().getCount() - 1);
        settle();
        System.setProperty("okgo.backend", server);
        // Scrolling back to the top and then down to the footer again must still load the second
        // page, giving 27 rows as in the paging test.
        list.setSelection(0);
        settle();
        list.setSelection(list.getAdapter().getCount() - 1);
        settle();
        assertEquals(27, list.getAdapter().getCount());
    }

    @Test
    public void newsArrivingAfterThePageIsGoneIsDropped() {
        laterLaunch();
        MainActivity activity = launch(MainActivity.class, null);
        toMainPage();
        RecommendContentFragment recommend = (RecommendContentFragment) fragment(activity, HomePageChannelFragment.class)
                .getChildFragmentManager().getFragments().get(0);
        recommend.loadMore("recommend");
        // The activity is paused, stopped and destroyed while the page request is still in flight.
        controllers.remove(0).pause().stop().destroy();
        settle(); // the answers arrive after the page has left
        // The fragment is detached, and reaching this line shows that the late answers were
        // dropped without throwing.
        assertNull(recommend.getActivity());
    }
}

/*
 * Exercises navigation on the detail page: the bottom bar's back, forward, stop and home buttons,
 * the title bar's reload, and the order in which system Back closes overlays. The shadow WebView
 * keeps no history of its own, so tests push entries by hand and then check goBack calls and the
 * current URL. Button state is read from the resource id each icon drawable was created from.
 */
package com.brivanix.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.brivanix.browser.fragment.DetailPageFragment;
import com.brivanix.browser.fragment.SearchPageFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/** Job 8: back, forward, stop/reload, home and system Back on the detail page. */
@RunWith(RobolectricTestRunner.class)
public class NavigationJobsTest extends AppTestSupport {
    /**
     * The site of the second grid tile, which openTile shows in the detail page.
     */
    static final String TILE_URL = "http://static.portal.example/url/top_menu3.html";

    /** Taps the home grid tile that opens its site on the detail page; returns that page. */
    static DetailPageFragment openTile(MainActivity activity) {
        GridView grid = activity.findViewById(R.id.gridView);
        // Passing the child view and id makes the grid's item-click listener run as it would for a
        // real tap.
        grid.performItemClick(grid.getChildAt(1), 1, grid.getItemIdAtPosition(1));
        run();
        return visible(activity, DetailPageFragment.class);
    }

    /** The system WebView inside the X5 WebView (forceSysWebView is on). */
    static ShadowWebView web(DetailPageFragment page) {
        return shadowOf((android.webkit.WebView) page.webView.getView());
    }

    /**
     * Returns the resource id the drawable was created from, so icon changes can be compared
     * against R.mipmap ids.
     */
    static int iconOf(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void bottomBarGoesBackForwardStopsReloadsAndHome() {
        MainActivity activity = startMainPage();
        DetailPageFragment page = openTile(activity);
        ShadowWebView web = web(page);
        assertEquals(TILE_URL, web.getLastLoadedUrl());
        // The page then follows a link.
        web.pushEntryToHistory(TILE_URL);
        web.pushEntryToHistory("http://static.portal.example/next.html");

        click(activity, R.id.backPageHistory);
        assertEquals(TILE_URL, page.webView.getUrl());
        click(activity, R.id.nextPageHistory);
        assertEquals("http://static.portal.example/next.html", page.webView.getUrl());

        // While a page loads the forward button is a stop button, and stopping restores it.
        android.webkit.WebView inner = (android.webkit.WebView) page.webView.getView();
        web.getWebViewClient().onPageStarted(inner, page.webView.getUrl(), null);
        run();
        ImageView nextIcon = activity.findViewById(R.id.nextIcon);
        assertEquals(R.mipmap.cancel, iconOf(nextIcon));
        // Stopping shows the forward icon disabled, as next.html is the last history entry.
        click(activity, R.id.nextPageHistory);
        assertEquals(R.mipmap.next_page_disenable, iconOf(nextIcon));

        // Once loaded, the title bar's button reloads.
        web.getWebViewClient().onPageFinished(inner, page.webView.getUrl());
        run();
        page.getView().findViewById(R.id.refresh).performClick();
        run();
        // A single reload call is recorded for the tap.
        assertEquals(1, web.getReloadInvocations());

        click(activity, R.id.home);
        // Home hides the detail page, so no visible instance is found.
        assertEquals(null, visible(activity, DetailPageFragment.class));
    }

    @Test
    public void systemBackClosesTheTopmostPartFirst() {
        MainActivity activity = startMainPage();
        SearchPageFragment search = (SearchPageFragment) activity.getSupportFragmentManager().findFragmentByTag("searchPage");
        click(activity, R.id.searchTips);
        assertTrue(search.isVisible());
        // Back first closes the search page that was opened from the hint.
        activity.onBackPressed();
        run();
        assertFalse(search.isVisible());

        DetailPageFragment page = openTile(activity);
        click(activity, R.id.multiWindow);
        View list = activity.findViewById(R.id.windowRecyclerView);
        assertTrue(list.isShown());
        // With the window list open over the detail page, Back closes only that list.
        activity.onBackPressed();
        run();
        assertFalse(list.isShown());

        click(activity, R.id.menuBar);
        View menu = activity.findViewById(R.id.menuItem);
        assertTrue(menu.isShown());
        activity.onBackPressed();
        run();
        assertFalse(menu.isShown());

        ShadowWebView web = web(page);
        web.pushEntryToHistory(TILE_URL);
        web.pushEntryToHistory("http://static.portal.example/next.html");
        // With history present, Back steps the WebView back once.
        activity.onBackPressed();
        run();
        assertEquals(1, web.getGoBackInvocations());
        assertEquals(TILE_URL, page.webView.getUrl());
        // With no history left, Back loads about:blank and hides the detail page.
        activity.onBackPressed();
        run();
        assertEquals("about:blank", web.getLastLoadedUrl());
        assertFalse(page.isVisible());

        // On the home page Back returns the news pager to its first tab.
        ViewPager pager = activity.findViewById(R.id.viewPager);
        // Moves to tab 2 without animation so the change takes effect at once.
        pager.setCurrentItem(2, false);
        run();
        activity.onBackPressed();
        run();
        assertEquals(0, pager.getCurrentItem());
    }
}

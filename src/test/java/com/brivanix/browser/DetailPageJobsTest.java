/*
 * Drives the detail page through Robolectric the way a user reaches it: a URL is typed into the
 * home search box, and the page's WebViewClient and WebChromeClient callbacks are then called by
 * hand, because the shadow WebView fetches and renders nothing. The tests check the title and
 * progress bar, the history table, ad-host blocking, hiding the title bar by dragging, and the
 * download offer. Each action is followed by idling the main looper, or advancing it by a set
 * time, before its effect is asserted. The ad filter is seeded in the "adFilter" preference file
 * before launch, and the download test grants storage permission between two identical offers.
 */
package com.brivanix.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.brivanix.browser.cache.DatabaseHelper;
import com.brivanix.browser.cache.SharedPrefs;
import com.brivanix.browser.fragment.DetailPageFragment;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 7: the detail page. */
@RunWith(RobolectricTestRunner.class)
public class DetailPageJobsTest extends AppTestSupport {

    /** Opens the URL as the user does: the home search bar, typed text, the keyboard's Enter. */
    private static WebView open(MainActivity activity, String url) {
        // Tapping the search icon opens the search page; the idle lets that fragment switch finish
        // before the search box is looked up.
        activity.findViewById(R.id.searchIcon).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TextView box = activity.findViewById(R.id.search_editText);
        box.setText(url);
        // A single key-down Enter submits the text; the following idle lets the detail page be
        // shown and given its URL.
        box.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_ENTER));
        shadowOf(Looper.getMainLooper()).idle();
        DetailPageFragment detail = fragment(activity, DetailPageFragment.class);
        assertTrue(detail.isVisible());
        // The detail page wraps its browser view; getView returns the inner
        // android.webkit.WebView, which is what shadowOf can inspect.
        return (WebView) detail.webView.getView();
    }

    /**
     * Counts history rows stored for exactly this URL; try-with-resources closes the cursor on
     * every return, including inside the polling loop that calls it.
     */
    private static int historyRows(String url) {
        try (Cursor c = DatabaseHelper.getDatabase(RuntimeEnvironment.getApplication())
                .rawQuery("select historyNAME from historyTB where historyURL = ?", new String[]{url})) {
            return c.getCount();
        }
    }

    /**
     * Plays one page load by hand: start, progress, title, finish, in that order, then waits for
     * the history row.
     */
    @Test
    public void detailPageLoadsShowsTitleAndProgressAndRecordsHistory() throws Exception {
        MainActivity activity = startMainPage();
        String url = backend.url() + "/article.html";
        WebView web = open(activity, url);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        View page = fragment(activity, DetailPageFragment.class).getView();
        TextView title = page.findViewById(R.id.siteTitle);
        ProgressBar progress = page.findViewById(R.id.progressBar);

        WebViewClient client = shadowOf(web).getWebViewClient();
        // onPageStarted shows the bar and onPageFinished hides it again, so the start call must
        // come first.
        client.onPageStarted(web, url, null);
        assertEquals(View.VISIBLE, progress.getVisibility());
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 60);
        assertEquals(60, progress.getProgress());
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "示例文章");
        client.onPageFinished(web, url);
        assertEquals("示例文章", title.getText().toString());
        assertEquals(View.GONE, progress.getVisibility());

        // The history row appears only later, so the test polls for it and then checks that
        // exactly one row was written for this URL.
        waitFor(() -> historyRows(url) != 0);
        assertEquals(1, historyRows(url));
    }

    /**
     * Writes a filter body with one host per line before the page is created, the first line
     * starting with '#'.
     */
    @Test
    public void adFilterBlocksListedHostsOnly() {
        SharedPrefs.open(RuntimeEnvironment.getApplication(), "adFilter")
                .put("adFilterBody", "#VER=1\nads.example.com\ntracker.example.net\n");
        MainActivity activity = startMainPage();
        WebView web = (WebView) fragment(activity, DetailPageFragment.class).webView.getView();
        WebViewClient client = shadowOf(web).getWebViewClient();

        // A blocked request gets a response whose data is null instead of a null return; returning
        // null would let the WebView load the resource normally.
        WebResourceResponse blocked = client.shouldInterceptRequest(web, "http://ads.example.com/a.js");
        assertNotNull(blocked);
        assertNull(blocked.getData());
        assertNotNull(client.shouldInterceptRequest(web, "https://www.tracker.example.net/p.gif"));
        assertNull(client.shouldInterceptRequest(web, "http://cdn.ads.example.com/a.js"));
        // An unlisted host returns null and loads as usual.
        assertNull(client.shouldInterceptRequest(web, "http://news.example.com/"));
    }

    @Test
    public void firstLaunchPageBlocksRulesStoredAfterItWasCreated() {
        // First launch: the detail page reads no rules, the download stores them, the consent opens
        // other preference files, and the page reads its own file again after 15 s.
        MainActivity activity = launch(MainActivity.class, null);
        activity.findViewById(R.id.agree).performClick();
        toMainPage();
        // Without this 15 s advance, the client would still hold the empty rule set it read at
        // creation.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        WebView web = (WebView) fragment(activity, DetailPageFragment.class).webView.getView();
        // This test seeds no rules itself, so a non-null response shows that the stored rules were
        // read again.
        assertNotNull(shadowOf(web).getWebViewClient().shouldInterceptRequest(web, "http://ads.example.com/a.js"));
    }

    @Test
    public void draggingThePageUpHidesTheTitleBar() {
        MainActivity activity = startMainPage();
        WebView web = open(activity, backend.url() + "/article.html");
        shadowOf(Looper.getMainLooper()).idle();
        View bar = fragment(activity, DetailPageFragment.class).getView().findViewById(R.id.detailPageTitleBar);
        // The height must be laid out and non-zero, or the drag distances below would be zero.
        int height = bar.getHeight();
        assertTrue(height > 0);

        // All three events share one down time, so they form a single gesture.
        long t = SystemClock.uptimeMillis();
        web.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 600, 0));
        // The bar follows at half the finger's distance; past half its height it snaps shut on release.
        web.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 600 - height * 3 / 2, 0));
        // Example: with a 48 px bar the finger moves 72 px up, the bar follows 36 px, which is
        // past 24, so on release it snaps to a top margin of -48.
        web.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, 600 - height * 3 / 2, 0));
        // 300 ms of looper time lets the snap finish before the margin is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(-height, ((ViewGroup.MarginLayoutParams) bar.getLayoutParams()).topMargin);
    }

    @Test
    public void downloadableLinkOffersASystemDownloadOncePermitted() {
        MainActivity activity = startMainPage();
        WebView web = open(activity, backend.url() + "/article.html");
        String file = backend.url() + "/news.png";
        DownloadManager downloads = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);

        // A 3 MB attachment first brings up an offer dialog; nothing is queued yet.
        shadowOf(web).getDownloadListener().onDownloadStart(file, "agent", "attachment; filename=news.png", "image/png", 3 * 1024 * 1024);
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        // Accepting without storage permission must leave the DownloadManager with no request.
        offer.getButton(Dialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, shadowOf(downloads).getRequestCount());

        // Once WRITE_EXTERNAL_STORAGE is granted, the same offer is made and accepted again, and
        // this time one request is queued and the downloading toast is shown.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(web).getDownloadListener().onDownloadStart(file, "agent", "attachment; filename=news.png", "image/png", 3 * 1024 * 1024);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("当前正在下载中...", ShadowToast.getTextOfLatestToast());
        assertEquals(1, shadowOf(downloads).getRequestCount());
    }
}

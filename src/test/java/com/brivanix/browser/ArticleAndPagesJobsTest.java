/*
 * Robolectric tests that drive the article, other detail and ad screens against the BackendStub
 * that AppTestSupport starts. Taps and web view callbacks are fired directly, and started
 * activities are read back from the shadow and built by hand. ShadowWebView records what reached
 * the web view. Each assertion therefore checks a recorded intent, URL, dialog, toast, download
 * request or registered receiver rather than real navigation.
 */
package com.brivanix.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.brivanix.browser.channel.HomePageChannelFragment;
import com.brivanix.browser.ui.AdActivity;
import com.brivanix.browser.ui.NewsDetailActivity;
import com.brivanix.browser.ui.OtherDetailActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** Jobs 20-22: the news article screen, the other detail page and the ad landing page. */
@RunWith(RobolectricTestRunner.class)
public class ArticleAndPagesJobsTest extends AppTestSupport {

    /** Job 20: a tap in a news list opens the article with its text, image and related rows. */
    @Test
    public void newsRowOpensArticleWithTextImageAndRelatedNews() throws Exception {
        MainActivity main = startMainPage();
        HomePageChannelFragment home = fragment(main, HomePageChannelFragment.class);
        // Tab index 1 is the channel whose data gives the article id fun-1; settle loads that
        // channel's list before it is read.
        home.tabLayout.getTabAt(1).view.performClick(); // 娱乐
        settle();
        // currentChannel picks the resumed page, which is the one the pager has just switched to.
        ListView newsList = currentChannel(home).listView;
        // The item listener needs only the position, so a null view works; Robolectric records the
        // start instead of running it, and getNextStartedActivity returns that record.
        newsList.performItemClick(null, 0, 0);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(open.getStringExtra("url").endsWith("/article.html?id=fun-1"));

        // The recorded intent is built into a real activity, so its url extra drives the page
        // load.
        Activity detail = Robolectric.buildActivity(NewsDetailActivity.class, open).setup().get();
        settle();
        assertEquals("示例文章", ((TextView) detail.findViewById(R.id.titleText)).getText().toString());
        ListView related = detail.findViewById(R.id.listView);
        // Adapter position 0 is the list's first header, which holds the article body: a
        // paragraph, an image wrapper and a paragraph, hence the three children.
        LinearLayout container = (LinearLayout) related.getAdapter().getView(0, null, related);
        assertEquals(3, container.getChildCount());
        assertEquals("这是一篇示例文章的第一段。", ((TextView) container.getChildAt(0)).getText().toString().trim());
        ImageView image = (ImageView) ((RelativeLayout) container.getChildAt(1)).getChildAt(0);
        assertEquals("这是第二段，文章到此结束。", ((TextView) container.getChildAt(2)).getText().toString().trim());
        // The image loads asynchronously; waitFor gives it up to 5 s, and the separate assert
        // turns a timeout into a named failure.
        waitFor(() -> image.getDrawable() != null);
        assertTrue("article image loaded", image.getDrawable() != null);
        // Subtracting the header count leaves only the related-news rows.
        assertEquals(10, related.getAdapter().getCount() - related.getHeaderViewsCount());

        // Position getHeaderViewsCount() is the first related row, whose link carries id
        // default-1.
        related.performItemClick(null, related.getHeaderViewsCount(), 0);
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("url").endsWith("/article.html?id=default-1"));
        detail.findViewById(R.id.back).performClick();
        assertTrue(detail.isFinishing());
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife's click debounce clears on the main looper
    }

    /** Job 21: the other detail page loads its url, refreshes and closes with its own buttons. */
    @Test
    public void otherDetailPageLoadsRefreshesAndGoesBack() {
        String url = backend.url() + "/article.html";
        // getLastLoadedUrl shows the URL that was handed to the web view during setup.
        OtherDetailActivity activity = otherDetail(url);
        ShadowWebView web = systemWebView(activity);
        assertEquals(url, web.getLastLoadedUrl());
        activity.findViewById(R.id.refresh).performClick();
        // One refresh click must give exactly one reload call.
        assertEquals(1, web.getReloadInvocations());
        // Idling clears the click debounce, so the back click that follows is not swallowed.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        // Anything but a network URL leaves the page blank.
        assertNull(systemWebView(otherDetail("javascript:alert(1)")).getLastLoadedUrl());
    }

    /**
     * Job 21: a download asks for the storage permission and starts once the user
     * grants it (the activity forwards the result to EasyPermissions).
     */
    @Test
    public void downloadStartsAfterStoragePermissionIsGranted() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OtherDetailActivity.class).putExtra("url", backend.url() + "/article.html");
        // launch adds the controller to controllers, which makes it index 0 for the teardown at
        // the end of the test.
        OtherDetailActivity activity = launch(OtherDetailActivity.class, intent);
        startDownload(activity);
        // Without the permission, a request is made with code 110 and no download is queued yet.
        assertEquals(110, shadowOf(activity).getLastRequestedPermission().requestCode);
        DownloadManager downloads = (DownloadManager) activity.getSystemService(Activity.DOWNLOAD_SERVICE);
        assertEquals(0, shadowOf(downloads).getRequestCount());

        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Granting the permission in the shadow application makes later permission checks pass;
        // the result callback is then called by hand because Robolectric does not deliver one.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(perms);
        activity.onRequestPermissionsResult(110, perms, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("当前正在下载中...", ShadowToast.getTextOfLatestToast());
        assertEquals(1, shadowOf(downloads).getRequestCount());

        // A second download shares the one completion receiver, which leaves with the page.
        startDownload(activity);
        // The permission is already held, so the second download is queued at once.
        assertEquals(2, shadowOf(downloads).getRequestCount());
        // There is still only one receiver for download completion after two downloads.
        assertEquals(1, completionReceivers());
        // Removing the controller from controllers keeps the @After teardown from destroying the
        // page a second time; destroying the page must unregister the receiver.
        controllers.remove(0).pause().stop().destroy();
        assertEquals(0, completionReceivers());
    }

    private void startDownload(OtherDetailActivity activity) {
        // Calls the page's download listener as the web view would, for app.apk with a length of
        // 3L * 1024 * 1024 = 3,145,728 bytes, then confirms the dialog that the download raises.
        systemWebView(activity).getDownloadListener().onDownloadStart(backend.url() + "/app.apk", "UA",
                "attachment; filename=app.apk", "application/vnd.android.package-archive", 3L * 1024 * 1024);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work that the confirm click posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Counts the app's registered receivers whose filter includes ACTION_DOWNLOAD_COMPLETE.
     */
    private static long completionReceivers() {
        return shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .filter(w -> w.intentFilter.hasAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE)).count();
    }

    /** Job 21: a page asking for the location gets a dialog whose buttons answer allow or deny. */
    @Test
    public void locationPromptAnswersTheUsersChoice() {
        OtherDetailActivity activity = otherDetail(backend.url() + "/article.html");
        List<Boolean> answers = new ArrayList<>();
        String[] buttons = {"允许", "拒绝"};
        for (String label : buttons) {
            // Each pass raises a new prompt, and the callback stores the allow flag it is given.
            systemWebView(activity).getWebChromeClient().onGeolocationPermissionsShowPrompt("https://maps.example",
                    (origin, allow, retain) -> answers.add(allow));
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            // Because the dialog is not cancelable, only its buttons can answer the prompt.
            assertFalse(shadowOf(dialog).isCancelable());
            int which = label.equals("允许") ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE;
            assertEquals(label, dialog.getButton(which).getText().toString());
            dialog.getButton(which).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The positive button was pressed first and the negative one second, giving true then
        // false in that order.
        assertEquals(List.of(true, false), answers);
    }

    /** Job 22: the ad page loads its url as is, a bare domain with http://, and no search text. */
    @Test
    public void adPageLoadsUrlOrBareDomain() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdActivity.class).putExtra("url", "news.example.org/a?id=1");
        ActivityController<AdActivity> controller = Robolectric.buildActivity(AdActivity.class, intent).setup();
        ShadowWebView web = systemWebView(controller.get());
        assertEquals("http://news.example.org/a?id=1", web.getLastLoadedUrl());
        String url = backend.url() + "/article.html";
        // newIntent reuses the same activity and web view, so the same shadow keeps recording.
        controller.newIntent(new Intent().putExtra("url", url));
        assertEquals(url, web.getLastLoadedUrl());
        // Text containing a space is not loaded, so the last loaded URL stays the article URL.
        controller.newIntent(new Intent().putExtra("url", "two words"));
        assertEquals(url, web.getLastLoadedUrl());
    }

    private static OtherDetailActivity otherDetail(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OtherDetailActivity.class).putExtra("url", url);
        return Robolectric.buildActivity(OtherDetailActivity.class, intent).setup().get();
    }

    /** The X5 WebView runs on Android's WebView here; Robolectric records what reaches it. */
    private static ShadowWebView systemWebView(Activity activity) {
        com.tencent.smtt.sdk.WebView x5 = activity.findViewById(R.id.webView);
        // getView returns the platform WebView because startBackend forced the system web view;
        // the cast relies on that.
        return shadowOf((android.webkit.WebView) x5.getView());
    }
}

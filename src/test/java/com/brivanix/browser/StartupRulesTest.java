/*
 * Robolectric tests for the rules and error paths of startup: version comparison, reading a long
 * preference, failed requests, replacing ad-filter rules only on a new "#VER=" line, rejecting a
 * bad package, cancelling a download, and push extras delivered to a running activity. Some tests
 * call StatusBarUtil or SharedPrefs directly; the rest launch against a served copy of the data.
 * Every BackendStub started is added to ownBackends, and silent holds a socket that never answers;
 * tearDown closes both. setVersion and startedInstall come from StartupJobsTest.
 */
package com.brivanix.browser;

import static com.brivanix.browser.StartupJobsTest.setVersion;
import static com.brivanix.browser.StartupJobsTest.startedInstall;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;

import backend.BackendStub;
import com.brivanix.browser.cache.SharedPrefs;
import com.brivanix.browser.cache.StatusBarUtil;
import com.brivanix.browser.fragment.DetailPageFragment;
import com.brivanix.browser.ui.SettingActivity;
import com.lzy.okgo.OkGo;
import com.mob.pushsdk.g;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Rules and error paths under jobs 17-19: stored settings, version comparison, failed requests, #VER= update, package check, download cancel, push forms. */
@RunWith(RobolectricTestRunner.class)
public class StartupRulesTest extends AppTestSupport {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();
    /**
     * Every stub a test serves is added here, so tearDown stops all of them.
     */
    private final List<BackendStub> ownBackends = new ArrayList<>();
    /**
     * Opened only by downloadCancelStopsTheDownload; null otherwise.
     */
    private ServerSocket silent;
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() throws Exception {
        for (BackendStub b : ownBackends) b.stop();
        if (silent != null) silent.close();
    }

    @Test
    public void versionComparison() {
        // the installed versionName is 1.0
        assertTrue(StatusBarUtil.isLatestVersion(app, "1.0"));
        // True means the installed 1.0 is at least the given version: "1.0.0" counts as equal and
        // "0.9.9" as older, while "1.0.1" and "1.10" are newer and give false.
        assertTrue(StatusBarUtil.isLatestVersion(app, "1.0.0"));
        assertTrue(StatusBarUtil.isLatestVersion(app, "0.9.9"));
        assertFalse(StatusBarUtil.isLatestVersion(app, "1.0.1"));
        assertFalse(StatusBarUtil.isLatestVersion(app, "1.10"));
    }

    @Test
    public void prefsReadBackALong() {
        SharedPrefs prefs = SharedPrefs.open(app, "setting_file");
        // The value is beyond the int range, so it must come back whole as a Long.
        prefs.put("checkedAt", 1700000000000L);
        assertEquals(Long.valueOf(1700000000000L), prefs.get("checkedAt", 0L));
        // A key never written yields the given default.
        assertEquals(Long.valueOf(5L), prefs.get("unset", 5L));
    }

    @Test
    public void failedRequestsShowAndStoreNothing() throws Exception {
        File dir = dataCopy(temp);
        // Deleting the version files and the rules file makes both startup requests fail against
        // the served copy.
        for (String name : new String[]{"app_version.json", "app_version_pure.json", "ad-domains.txt"})
            new File(dir, name).delete();
        ownBackends.add(serve(dir));
        laterLaunch();
        MainActivity activity = launch(MainActivity.class, null);
        toMainPage();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("updateDialog"));
        // A failed request must leave neither appVersion nor adVersion stored.
        assertFalse(prefs("setting_file").contains("appVersion"));
        assertFalse(prefs("adFilter").contains("adVersion"));

        SettingActivity settings = launch(SettingActivity.class, null);
        // From settings the failed check must toast and show no dialog.
        clickVersionRow(settings);
        assertEquals("检查更新失败！", ShadowToast.getTextOfLatestToast());
        assertNull(settings.getSupportFragmentManager().findFragmentByTag("updateDialog"));
    }

    @Test
    public void adFilterRulesReplacedOnlyOnNewVersion() throws Exception {
        // The stored version matches the default served "#VER=1", so the stored body "kept" must
        // not be replaced.
        prefs("adFilter").edit().putString("adVersion", "#VER=1").putString("adFilterBody", "kept").commit();
        launch(MainActivity.class, null);
        assertEquals("kept", prefs("adFilter").getString("adFilterBody", null));

        File dir = dataCopy(temp);
        // A first line "#VER=2" differs from the stored version, so both the version line and the
        // whole body are replaced.
        Files.write(new File(dir, "ad-domains.txt").toPath(), "#VER=2\nnew.example.com\n".getBytes(StandardCharsets.UTF_8));
        ownBackends.add(serve(dir));
        launch(MainActivity.class, null);
        assertEquals("#VER=2", prefs("adFilter").getString("adVersion", null));
        assertEquals("#VER=2\nnew.example.com\n", prefs("adFilter").getString("adFilterBody", null));
    }

    @Test
    public void updatePackageNotAnApkIsRejected() throws Exception {
        // No archive info is set for the four-byte update.apk, so the package check must fail,
        // toast, start no install and delete the file.
        MainActivity activity = newerVersionAtMainPage();
        clickDialogButton(activity, "updateDialog", DialogInterface.BUTTON_POSITIVE);
        settle();
        assertEquals("安装包校验失败！", ShadowToast.getTextOfLatestToast());
        assertNull(startedInstall(activity));
        assertFalse(new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "update.apk").exists());
    }

    @Test
    public void downloadCancelStopsTheDownload() throws Exception {
        MainActivity activity = newerVersionAtMainPage();
        // The package's server accepts the connection and never answers.
        silent = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
        // The okgo.backend property sends the download to the silent socket.
        System.setProperty("okgo.backend", "http://127.0.0.1:" + silent.getLocalPort());
        clickDialogButton(activity, "updateDialog", DialogInterface.BUTTON_POSITIVE);
        // Idle only the main looper rather than settle, so the download stays in flight.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("updateDialog"));
        // Exactly one call must be running when the cancel button is pressed.
        assertEquals(1, OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount());

        clickDialogButton(activity, "downloadDialog", DialogInterface.BUTTON_NEGATIVE);
        settle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("downloadDialog"));
        // Cancelling must not be reported as a failed download, and no install may start.
        assertNotEquals("请求下载失败！", ShadowToast.getTextOfLatestToast());
        assertNull(startedInstall(activity));
    }

    @Test
    public void pushPluginExtraAndMessageOpenTheirUrls() {
        laterLaunch();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controllers.add(controller);
        toMainPage();

        // pluginExtra carries a single JSON object, not an array as pushData does.
        controller.newIntent(new Intent().putExtra("pluginExtra", "{\"appChannel\":\"vendor\",\"appPushUrl\":\"http://news.example/plugin.html\"}"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("http://news.example/plugin.html", visible(controller.get(), DetailPageFragment.class).webView.getUrl());

        HashMap<String, String> extras = new HashMap<>();
        extras.put("appChannel", "mob");
        extras.put("appPushUrl", "http://news.example/msg.html");
        // The map's appPushUrl must open in the detail page just as the plugin extra's did.
        controller.newIntent(new Intent().putExtra("msg", new g(extras)));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("http://news.example/msg.html", visible(controller.get(), DetailPageFragment.class).webView.getUrl());
    }

    // helpers

    /** Later launch against data naming version 2.0 (update.apk is no APK), storage granted; the update dialog shows. */
    private MainActivity newerVersionAtMainPage() throws Exception {
        // Same setup as useData in StartupJobsTest, but without expectSignedUpdate, so the package
        // manager knows nothing of update.apk.
        File dir = dataCopy(temp);
        setVersion(dir, "2.0");
        Files.write(new File(dir, "update.apk").toPath(), new byte[]{'P', 'K', 3, 4});
        ownBackends.add(serve(dir));
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        laterLaunch();
        MainActivity activity = launch(MainActivity.class, null);
        toMainPage();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("updateDialog"));
        return activity;
    }

    private static void clickVersionRow(SettingActivity settings) {
        ListView list = settings.findViewById(R.id.listView);
        // Row 6 is the version row; settle lets the check's request and answer complete.
        list.performItemClick(list.getAdapter().getView(6, null, list), 6, 6);
        settle();
    }
}

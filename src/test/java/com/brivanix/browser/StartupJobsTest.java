/*
 * Robolectric tests for what happens at startup: consent on first launch, the splash ad, the
 * version check with download and install, storing ad-filter rules, and opening push messages.
 * Tests launch MainActivity or SettingActivity, step to the main page with toMainPage, then check
 * visible fragments, stored preferences and started intents. Version tests serve a temporary copy
 * of the data with an edited version through a BackendStub held in ownBackend and stopped in
 * tearDown. They call useData and expectSignedUpdate before launching, so the served version and
 * the package manager's answers are ready when the check and download run.
 */
package com.brivanix.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Environment;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import backend.BackendStub;
import com.brivanix.browser.channel.HomePageChannelFragment;
import com.brivanix.browser.fragment.AdSplashFragment;
import com.brivanix.browser.fragment.DetailPageFragment;
import com.brivanix.browser.fragment.GrantFragment;
import com.brivanix.browser.fragment.HomeFragment;
import com.brivanix.browser.ui.OtherDetailActivity;
import com.brivanix.browser.ui.SettingActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Locale;
import java.util.Map;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** Jobs 1, 2, 17, 18 and 19 of JOBS.md: consent, splash ad, version update, ad-filter rules, push messages. */
@RunWith(RobolectricTestRunner.class)
public class StartupJobsTest extends AppTestSupport {
    /**
     * A fresh folder per test holds that test's copy of the served data.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();
    /**
     * Set only by useData; it stays null in other tests, so tearDown has nothing to stop.
     */
    private BackendStub ownBackend;
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        if (ownBackend != null) ownBackend.stop();
    }

    @Test
    public void firstLaunchConsent() {
        // No laterLaunch here, so this is a first launch: the consent fragment shows over the home
        // fragment.
        MainActivity activity = launch(MainActivity.class, null);
        assertNotNull(visible(activity, GrantFragment.class));
        assertNotNull(visible(activity, HomeFragment.class));

        Spanned tip = (Spanned) ((TextView) activity.findViewById(R.id.grantTip)).getText();
        // The tip holds two clickable spans, in order the contract link and the privacy link.
        ClickableSpan[] links = tip.getSpans(0, tip.length(), ClickableSpan.class);
        links[0].onClick(activity.findViewById(R.id.grantTip));
        assertOpensOtherDetail(activity, "http://www.browser-site.example/contract.html");
        links[1].onClick(activity.findViewById(R.id.grantTip));
        assertOpensOtherDetail(activity, "http://www.browser-site.example/privacy.html");

        // Agreeing must lead to the channel page and store isFirstLaunchApp as false.
        activity.findViewById(R.id.agree).performClick();
        toMainPage();
        assertNull(visible(activity, GrantFragment.class));
        assertNull(visible(activity, HomeFragment.class));
        assertNotNull(visible(activity, HomePageChannelFragment.class));
        assertFalse(prefs("setting_file").getBoolean("isFirstLaunchApp", true));

        // The first activity is torn down and the prefs wiped, so the second launch counts as a
        // first launch again; refusing there must finish the activity.
        controllers.remove(0).pause().stop().destroy();
        prefs("setting_file").edit().clear().commit();
        MainActivity second = launch(MainActivity.class, null);
        second.findViewById(R.id.disagree).performClick();
        assertTrue(second.isFinishing());
    }

    @Test
    public void laterLaunchShowsSplashAdThenMainPage() {
        // laterLaunch before launching skips consent, so the splash ad shows instead.
        laterLaunch();
        MainActivity activity = launch(MainActivity.class, null);
        assertNull(visible(activity, GrantFragment.class));
        AdSplashFragment splash = visible(activity, AdSplashFragment.class);
        assertNotNull(splash);
        // the ad SDK's view sits in the splash container
        assertTrue(((ViewGroup) splash.getView().findViewById(R.id.container)).getChildCount() > 0);

        toMainPage();
        assertNull(visible(activity, AdSplashFragment.class));
        assertNull(visible(activity, HomeFragment.class));
        assertNotNull(visible(activity, HomePageChannelFragment.class));
    }

    @Test
    public void splashAdTimeoutAfterTheTimerStillShowsMainPage() {
        // The ad answers onTimeout at 3.5 s, after the 3 s splash timer has run.
        System.setProperty("ttad.splash", "timeout");
        // The finally block clears the property even when an assertion fails, so later tests get
        // the normal ad answer.
        try {
            laterLaunch();
            MainActivity activity = launch(MainActivity.class, null);
            toMainPage();
            assertNull(visible(activity, HomeFragment.class));
            assertNotNull(visible(activity, HomePageChannelFragment.class));
        } finally {
            System.clearProperty("ttad.splash");
        }
    }

    @Test
    public void recreatedMainActivityPassesTheSplashTimer() {
        laterLaunch();
        // Built directly rather than with launch so the controller stays at hand for recreate; it
        // joins controllers like activities started by launch.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controllers.add(controller);
        toMainPage();
        controller.recreate(); // e.g. a rotation on the main page
        toMainPage();
        // The recreated activity must run through the splash timer again without finishing itself.
        assertFalse(controller.get().isFinishing());
    }

    @Test
    public void versionCheckAtMainPageDownloadsAndInstalls() throws Exception {
        // The served version "2.0" is newer than the installed one, so reaching the main page
        // stores "2.0" as appVersion and shows the update dialog.
        useData("2.0");
        expectSignedUpdate();
        laterLaunch();
        MainActivity activity = launch(MainActivity.class, null);
        toMainPage();
        assertEquals("2.0", prefs("setting_file").getString("appVersion", null));

        // The progress percent is read back on a device whose locale writes a decimal comma.
        Locale locale = Locale.getDefault();
        // Locale.GERMANY writes a decimal comma; the old locale is restored in finally so other
        // tests keep theirs.
        Locale.setDefault(Locale.GERMANY);
        try {
            // The positive button starts the download that leads to the install intent.
            clickDialogButton(activity, "updateDialog", DialogInterface.BUTTON_POSITIVE);
            settle();
        } finally {
            Locale.setDefault(locale);
        }
        assertInstallStarted(startedInstall(activity));
    }

    @Test
    public void versionCheckFromSettingsCancelsOrInstalls() throws Exception {
        useData("2.0");
        expectSignedUpdate();
        SettingActivity activity = launch(SettingActivity.class, null);
        ListView list = activity.findViewById(R.id.listView);

        // Row 6 is the version row; tapping it runs the check from settings.
        list.performItemClick(list.getAdapter().getView(6, null, list), 6, 6);
        settle();
        // Cancelling must remove the dialog and start no activity at all.
        clickDialogButton(activity, "updateDialog", DialogInterface.BUTTON_NEGATIVE);
        settle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("updateDialog"));
        assertNull(shadowOf(activity).getNextStartedActivity());

        list.performItemClick(list.getAdapter().getView(6, null, list), 6, 6);
        settle();
        // A second check from the same screen must still work after the cancel.
        clickDialogButton(activity, "updateDialog", DialogInterface.BUTTON_POSITIVE);
        settle();
        assertInstallStarted(startedInstall(activity));
    }

    @Test
    public void adFilterRulesStoredAtStart() {
        launch(MainActivity.class, null);
        // The default served rules carry "#VER=1" and include ads.example.com.
        assertEquals("#VER=1", prefs("adFilter").getString("adVersion", null));
        assertTrue(prefs("adFilter").getString("adFilterBody", "").contains("ads.example.com"));
    }

    @Test
    public void pushMessageOpensItsUrl() {
        laterLaunch();
        // pushData is a JSON array; the appPushUrl of its entry must open in a DetailPageFragment
        // after the main page shows.
        Intent intent = new Intent(app, MainActivity.class)
                .putExtra("pushData", "[{\"appChannel\":\"vendor\",\"appPushUrl\":\"http://news.example/push.html\"}]");
        MainActivity activity = launch(MainActivity.class, intent);
        toMainPage();
        DetailPageFragment detail = visible(activity, DetailPageFragment.class);
        assertNotNull(detail);
        assertEquals("http://news.example/push.html", detail.webView.getUrl());
    }

    // helpers

    private static void clearFileProviderCache() {
        // FileProvider keeps the roots of the first test's storage folder; each test has its own.
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    private static void assertOpensOtherDetail(Activity activity, String url) {
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(OtherDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(url, started.getStringExtra("url"));
    }

    /** Serves a copy of stubs/data whose version files name the given version, with an update.apk that is no APK. */
    private void useData(String version) throws Exception {
        // Copies the stub data into this test's temporary folder so edits stay local.
        File dir = dataCopy(temp);
        setVersion(dir, version);
        // update.apk is only four bytes; expectSignedUpdate makes the package manager answer for
        // it as if it were an archive of this app.
        Files.write(new File(dir, "update.apk").toPath(), new byte[]{'P', 'K', 3, 4});
        // Kept in ownBackend so tearDown stops it.
        ownBackend = serve(dir);
    }

    /**
     * Package-private and static so StartupRulesTest can reuse it.
     */
    static void setVersion(File dir, String version) throws Exception {
        for (String name : new String[]{"app_version.json", "app_version_pure.json"}) {
            File f = new File(dir, name);
            // Plain text replacement of the exact text "version":"1.0"; with version "2.0" it
            // becomes "version":"2.0", and a file spelled any other way is left as it was.
            Files.write(f.toPath(), new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)
                    .replace("\"version\":\"1.0\"", "\"version\":\"" + version + "\"").getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The package manager answers for the downloaded file as an archive of this app with its signature. */
    private void expectSignedUpdate() {
        // FileProvider caches the storage roots of the first test that used it; clearing the cache
        // makes it use this test's folder.
        clearFileProviderCache();
        // Storage write permission is granted before the download runs.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The installed package and the archive get the same signature, so comparing them finds a
        // match.
        Signature signature = new Signature(new byte[]{1, 2, 3});
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[]{signature};
        PackageInfo archive = new PackageInfo();
        archive.packageName = app.getPackageName();
        archive.signatures = new Signature[]{signature};
        // setPackageArchiveInfo is keyed by absolute path, so this must be exactly where the
        // download lands: update.apk in the app's external Downloads folder.
        File apk = new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "update.apk");
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(apk.getAbsolutePath(), archive);
    }

    /** The started ACTION_VIEW intent (the update's install), or null; other started intents are skipped. */
    static Intent startedInstall(Activity activity) {
        // Drains the started-activity queue until an ACTION_VIEW intent turns up; the intents
        // passed over are consumed.
        for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; )
            if (Intent.ACTION_VIEW.equals(i.getAction())) return i;
        return null;
    }

    private static void assertInstallStarted(Intent install) {
        assertNotNull("no install started", install);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The package must be handed over as a content URI under the app's FileProvider authority
        // with the package-archive MIME type.
        assertEquals("content", install.getData().getScheme());
        assertEquals("com.brivanix.browser.fileProvider", install.getData().getAuthority());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }
}

/*
 * Robolectric tests for the settings screens: the settings list, advanced settings, the privacy
 * switches and the clear-data screen. Each test builds one activity, taps its list rows through
 * the shared click and row helpers, then checks what the tap left behind: values in the
 * "setting_file" preferences, started intents, toasts, database rows or cookies. The nested shadow
 * replaces GeolocationPermissions' getInstance and clearAll for the whole class through @Config,
 * so the clear-data screen can run and its call shows up in the static cleared flag. setUp calls
 * laterLaunch before every test.
 */
package com.brivanix.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.brivanix.browser.cache.DatabaseHelper;
import com.brivanix.browser.cache.SharedPrefs;
import com.brivanix.browser.fragment.DetailPageFragment;
import com.brivanix.browser.ui.AdvancedSettingActivity;
import com.brivanix.browser.ui.ClearDataActivity;
import com.brivanix.browser.ui.OtherDetailActivity;
import com.brivanix.browser.ui.PrivacyAndSecurity;
import com.brivanix.browser.ui.SettingActivity;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/** Jobs 13 (settings list), 14 (advanced), 15 (privacy switches) and 16 (clear data). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SettingsJobsTest.ShadowGeolocationPermissions.class)
public class SettingsJobsTest extends AppTestSupport {
    /** Robolectric has no WebView provider for android.webkit.GeolocationPermissions; this records clearAll. */
    @Implements(android.webkit.GeolocationPermissions.class)
    public static class ShadowGeolocationPermissions {
        /**
         * Static, so it outlives a single test; clearDataItemsClearTheirData resets it to false
         * before use so a true left by an earlier test cannot pass the check.
         */
        static boolean cleared;

        @Implementation
        protected static android.webkit.GeolocationPermissions getInstance() {
            // A fresh instance on each call; Robolectric applies the shadow to every instance, so
            // clearAll on it lands in the method below.
            return new android.webkit.GeolocationPermissions();
        }

        @Implementation
        protected void clearAll() {
            cleared = true;
        }
    }

    private Context app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Runs before every test, so each screen opens in the state the tests expect for a launch
        // after the first one.
        laterLaunch();
    }

    @Test
    public void settingsListShowsVersionDotAndOpensPolicyPages() {
        // With "1.1" stored, row 6 shows "1.0" plus a dot; storing "1.0" further down removes the
        // dot, so the dot depends on the stored version.
        SharedPrefs.open(app, "setting_file").put("appVersion", "1.1");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ListView list = settings.findViewById(R.id.listView);
        View versionRow = row(list, 6);
        TextView version = versionRow.findViewById(R.id.subTitle);
        assertEquals("1.0", version.getText().toString());
        // Index 2 of getCompoundDrawables is the right-hand drawable, where the dot sits.
        assertNotNull(version.getCompoundDrawables()[2]);
        // The version row's view recycled for another row keeps neither subtitle nor dot.
        list.getAdapter().getView(0, versionRow, list);
        // Passing versionRow as convertView makes the adapter rebind it as row 0; unless binding
        // resets the subtitle and drawable, recycled rows would show a stale version and dot.
        assertEquals("", version.getText().toString());
        assertNull(version.getCompoundDrawables()[2]);

        // Rows 3, 4 and 5 open these pages in order; only the URL's ending is checked, so the host
        // is not fixed here.
        String[] pages = {"contract.html", "privacy.html", "feedback.html"};
        for (int i = 0; i < pages.length; i++) {
            click(list, 3 + i);
            // getNextStartedActivity removes the intent it returns, so each pass sees only its own
            // click's intent.
            Intent started = shadowOf(settings).getNextStartedActivity();
            assertEquals(OtherDetailActivity.class.getName(), started.getComponent().getClassName());
            assertTrue(started.getStringExtra("url").endsWith("/" + pages[i]));
        }

        SharedPrefs.open(app, "setting_file").put("appVersion", "1.0");
        // A new activity is built so the list is bound again after the stored version changes to
        // "1.0".
        settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        version = row(settings.findViewById(R.id.listView), 6).findViewById(R.id.subTitle);
        assertNull(version.getCompoundDrawables()[2]);
    }

    @Test
    public void settingsScreensTakeNightModeColours() {
        // The night flag is stored before any screen is built, and each screen must then colour
        // its title with appNightTextColor.
        SharedPrefs.open(app, "nightAndDayMode").put("isNightMode", true);
        int night = app.getResources().getColor(R.color.appNightTextColor);
        assertEquals(night, ((TextView) Robolectric.setupActivity(SettingActivity.class).findViewById(R.id.settingText)).getCurrentTextColor());
        for (Class<? extends Activity> screen : List.of(AdvancedSettingActivity.class, PrivacyAndSecurity.class, ClearDataActivity.class))
            assertEquals(screen.getSimpleName(), night, ((TextView) Robolectric.setupActivity(screen).findViewById(R.id.titleText)).getCurrentTextColor());
    }

    @Test
    public void advancedSettingsAreStoredAndAdFilterReachesOpenPage() throws Exception {
        // The main page opens first so a DetailPageFragment is alive when the setting changes; the
        // test shows the new value reaches that open page.
        MainActivity main = startMainPage();
        DetailPageFragment page = fragment(main, DetailPageFragment.class);
        // adFilterEnabled is private and read by reflection; it starts out true.
        assertTrue(adFilterEnabled(page));

        AdvancedSettingActivity advanced = Robolectric.buildActivity(AdvancedSettingActivity.class).setup().get();
        ListView list = advanced.findViewById(R.id.listView);
        // Rows 0 and 1 toggle adFilter and forceZoom; both default to true here, so one tap each
        // must store false.
        click(list, 0);
        click(list, 1);
        SharedPrefs prefs = SharedPrefs.open(app, "setting_file");
        assertFalse(prefs.get("adFilter", true));
        assertFalse(prefs.get("forceZoom", true));
        assertFalse(adFilterEnabled(page));
        // The row is fetched again after the tap, so the switch must follow the stored value.
        assertFalse(((CompoundButton) row(list, 0).findViewById(R.id.itemSwitch)).isChecked());

        click(list, 2);
        // Row 2 opens a dialog fragment tagged "uaSelectDialog"; picking choice 2 must store its
        // label as userAgent, show it as row 2's subtitle and dismiss the dialog.
        DialogFragment dialog = (DialogFragment) advanced.getSupportFragmentManager().findFragmentByTag("uaSelectDialog");
        ListView choices = ((AlertDialog) dialog.getDialog()).getListView();
        click(choices, 2);
        assertEquals("iPhone版", prefs.get("userAgent", ""));
        assertEquals("iPhone版", ((TextView) row(list, 2).findViewById(R.id.subTitle)).getText().toString());
        // Passes whether the dialog is gone entirely or only no longer showing.
        assertFalse(dialog.getDialog() != null && dialog.getDialog().isShowing());

        advanced.onBackPressed();
        // Leaving the screen must set result code 2.
        assertEquals(2, shadowOf(advanced).getResultCode());
    }

    @Test
    public void privacySwitchesAreStored() {
        PrivacyAndSecurity privacy = Robolectric.buildActivity(PrivacyAndSecurity.class).setup().get();
        ListView list = privacy.findViewById(R.id.listView);
        // Rows 0 to 2 hold rememberPwd, rememberForm and acceptCookie, stored as the strings
        // "true" and "false" rather than booleans; each starts true, so one tap gives "false".
        for (int i = 0; i < 3; i++) click(list, i);
        SharedPrefs prefs = SharedPrefs.open(app, "setting_file");
        assertEquals("false", prefs.get("rememberPwd", "true"));
        assertEquals("false", prefs.get("rememberForm", "true"));
        assertEquals("false", prefs.get("acceptCookie", "true"));
        assertFalse(((CompoundButton) row(list, 2).findViewById(R.id.itemSwitch)).isChecked());

        // A second tap on row 0 brings back "true", so the row toggles rather than only clearing.
        click(list, 0);
        assertEquals("true", prefs.get("rememberPwd", "false"));
        assertTrue(((CompoundButton) row(list, 0).findViewById(R.id.itemSwitch)).isChecked());
        privacy.onBackPressed();
        assertEquals(2, shadowOf(privacy).getResultCode());
    }

    @Test
    public void clearDataItemsClearTheirData() throws Exception {
        SQLiteDatabase db = seedHistory();
        // Reset because the flag is static and may still be true from an earlier test.
        ShadowGeolocationPermissions.cleared = false;
        // A cookie is set and read back first, so its absence later proves the screen cleared it.
        android.webkit.CookieManager.getInstance().setCookie("http://site.example/", "k=v");
        assertNotNull(android.webkit.CookieManager.getInstance().getCookie("http://site.example/"));
        ClearDataActivity clear = Robolectric.buildActivity(ClearDataActivity.class).setup().get();
        ListView list = clear.findViewById(R.id.listView);

        // One toast per row, rows 0 to 5 in this order; the latest toast is read right after each
        // click, so every row must raise its own.
        String[] toasts = {"清楚Storage缓存成功！", "清除用户和密码成功！", "清除表单数据成功！",
                "清除cookie成功！", "取消地理位置授权成功！", "清除搜索和浏览历史成功！"};
        for (int i = 0; i < toasts.length; i++) {
            click(list, i);
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
        }
        // Lets queued clearing work finish before the stores are checked.
        drainTasks();
        assertNull(android.webkit.CookieManager.getInstance().getCookie("http://site.example/"));
        assertTrue(ShadowGeolocationPermissions.cleared);
        assertEquals(0, DatabaseUtils.queryNumEntries(db, "historyTB"));
        // The bookmark row must survive: clearing history leaves collectionTB alone.
        assertEquals(1, DatabaseUtils.queryNumEntries(db, "collectionTB"));
        assertEquals("", SharedPrefs.open(app, "search_history").get("user_search", ""));
    }

    @Test
    public void clearAllEmptiesHistoryAndSearches() throws Exception {
        SQLiteDatabase db = seedHistory();
        ClearDataActivity clear = Robolectric.buildActivity(ClearDataActivity.class).setup().get();
        // The clear-all button alone must empty history and searches and raise its single toast.
        clear.findViewById(R.id.clearAll).performClick();
        drainTasks();
        assertEquals("全部清除成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(0, DatabaseUtils.queryNumEntries(db, "historyTB"));
        assertEquals("", SharedPrefs.open(app, "search_history").get("user_search", ""));
    }

    /**
     * Seeds one history row, one bookmark row and a search string, returning the same database the
     * screens clear so the caller can count rows in it.
     */
    private SQLiteDatabase seedHistory() {
        SQLiteDatabase db = DatabaseHelper.getDatabase(app);
        ContentValues history = new ContentValues();
        history.put("historyNAME", "Page");
        history.put("historyURL", "http://page.example/");
        history.put("historyTIME", "2024-01-01 10:00:00");
        db.insert("historyTB", null, history);
        ContentValues bookmark = new ContentValues();
        bookmark.put("collectionNAME", "Kept");
        bookmark.put("collectionURL", "http://kept.example/");
        db.insert("collectionTB", null, bookmark);
        // Searches are kept as one space-separated string with a trailing space.
        SharedPrefs.open(app, "search_history").put("user_search", "news weather ");
        return db;
    }

    /**
     * Reads the private field by reflection; renaming the field breaks this helper.
     */
    private static boolean adFilterEnabled(DetailPageFragment page) throws Exception {
        Field field = DetailPageFragment.class.getDeclaredField("adFilterEnabled");
        field.setAccessible(true);
        return field.getBoolean(page);
    }
}

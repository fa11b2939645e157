package com.brivanix.browser;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import backend.BackendStub;
import com.brivanix.browser.cache.DatabaseHelper;
import com.brivanix.browser.cache.SharedPrefs;
import com.brivanix.browser.channel.HomePageChannelFragment;
import com.brivanix.browser.fragment.home.CommonContentFragment;
import com.lzy.okgo.OkGo;
import com.tencent.smtt.sdk.QbSdk;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;
import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Starts the back-end stand-in for each test and waits for the app's requests and main looper. */
public abstract class AppTestSupport {
    protected BackendStub backend;
    /** Activities started with launch(); destroyed after the test. */
    protected final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void startBackend() throws Exception {
        // The X5 SDK then uses Android's own WebView, which Robolectric can shadow.
        QbSdk.forceSysWebView();
        backend = BackendStub.start(new File("stubs/data"));
        // OkGo reads its base URL from this property; stopBackend clears it so each test points at
        // its own stub.
        System.setProperty("okgo.backend", backend.url());
    }

    @Before
    public void freshDatabase() throws Exception {
        // DatabaseHelper keeps its handle in a static field, which outlives each test's app.
        Field field = DatabaseHelper.class.getDeclaredField("database");
        field.setAccessible(true);
        // With the field null, the helper opens a new database on this test's application.
        field.set(null, null);
    }

    /** Lets click debouncing re-arm and drops the subscribers that this test's activities left. */
    @After
    public void stopBackend() throws Exception {
        // Destroyed so they leave EventBus before the next test posts.
        for (ActivityController<?> c : controllers) c.pause().stop().destroy();
        // Runs what destroying posted, so unregistering and pending clicks finish before EventBus
        // is reset.
        shadowOf(Looper.getMainLooper()).idle();
        Field instance = EventBus.class.getDeclaredField("defaultInstance");
        instance.setAccessible(true);
        // EventBus.getDefault() then builds a new bus, so no subscriber from this test reaches the
        // next one.
        instance.set(null, null);
        System.clearProperty("okgo.backend");
        backend.stop();
    }

    /** Runs the main looper until no request is left in flight. */
    public static void settle() {
        // At most 1000 rounds of about 10 ms, about 10 s, before the test fails.
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Dispatcher d = OkGo.getInstance().getOkHttpClient().dispatcher();
            // All three must hold in the same round: a callback run by idle() can queue a new
            // request, and a finished call posts back to the looper.
            if (d.runningCallsCount() == 0 && d.queuedCallsCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle()) return;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("requests did not finish");
    }

    /** Runs the main looper until the condition holds or 5 s have passed; returns the condition. */
    public static boolean waitFor(BooleanSupplier done) throws InterruptedException {
        // 500 rounds of 10 ms give the 5 s limit; the condition is read once more after the last
        // round.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return done.getAsBoolean();
    }

    /** Waits for the app's AsyncTasks (serial executor) and delivers their results. */
    public static void drainTasks() throws InterruptedException {
        // Three rounds, since a result delivered on the main looper can start another AsyncTask.
        for (int i = 0; i < 3; i++) {
            CountDownLatch done = new CountDownLatch(1);
            // The serial executor runs this marker only after every task queued before it.
            AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
            // Fails if the queued tasks take longer than 10 s.
            assertTrue(done.await(10, TimeUnit.SECONDS));
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** A later launch: the consent was given before, so MainActivity starts with the splash ad. */
    public static void laterLaunch() {
        // This is the file and key the app checks; false skips the first-launch consent.
        SharedPrefs.open(RuntimeEnvironment.getApplication(), "setting_file").put("isFirstLaunchApp", false);
    }

    /** A later launch, past the splash ad, on the main page. */
    public static MainActivity startMainPage() {
        laterLaunch();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        toMainPage();
        return activity;
    }

    /** Passes the 3 s splash time (ad time-over or the consent timer), then waits for the requests. */
    public static void toMainPage() {
        // 4 s of looper time covers the 3 s splash with a margin.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        settle();
    }

    /** Starts the activity and waits for its requests; it is destroyed after the test. */
    protected <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        // Kept so that stopBackend destroys it and its EventBus subscribers leave.
        controllers.add(controller);
        settle();
        return controller.get();
    }

    public static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** The activity's first fragment of the type; fails if there is none. */
    public static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            if (type.isInstance(f)) return type.cast(f);
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The activity's visible fragment of the type, or null. */
    public static <T extends Fragment> T visible(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            if (type.isInstance(f) && f.isVisible()) return type.cast(f);
        return null;
    }

    /** The news channel page the home pager shows (the pager resumes only its current page). */
    public static CommonContentFragment currentChannel(HomePageChannelFragment home) {
        for (Fragment f : home.getChildFragmentManager().getFragments())
            if (f instanceof CommonContentFragment && f.isResumed()) return (CommonContentFragment) f;
        return null;
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        run();
    }

    public static void run() {
        // 300 ms of looper time lets handlers that a click posts, short delays included, run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    public static View row(ListView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        // getChildAt counts from the first visible row, so a row scrolled off screen gives null.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    public static void click(ListView list, int position) {
        // The position doubles as the row id.
        list.performItemClick(row(list, position), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void clickDialogButton(FragmentActivity activity, String tag, int which) {
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag + " not shown", dialog);
        ((AlertDialog) dialog.getDialog()).getButton(which).performClick();
    }

    /** A copy of stubs/data in a new temporary folder, for a test that changes the data. */
    public static File dataCopy(TemporaryFolder temp) throws Exception {
        File dir = temp.newFolder();
        // mlist must exist before files are copied into it.
        new File(dir, "mlist").mkdir();
        // Only plain files of the top folder and of mlist are copied; deeper folders are left out.
        for (String name : new String[]{"", "mlist/"})
            for (File f : new File("stubs/data/" + name).listFiles())
                if (f.isFile()) Files.copy(f.toPath(), new File(dir, name + f.getName()).toPath());
        return dir;
    }

    /** Starts a back-end stand-in on the folder and points OkGo at it; the caller stops it. */
    public static BackendStub serve(File dir) throws Exception {
        BackendStub stub = BackendStub.start(dir);
        // This overrides the property set by startBackend; stopBackend clears it but stops only
        // the default stub.
        System.setProperty("okgo.backend", stub.url());
        return stub;
    }

    /** Draws the activity's window into a PNG under target/screenshots and returns the file. */
    public static File screenshot(Activity activity, String name) throws Exception {
        View view = activity.getWindow().getDecorView();
        // The decor view must be laid out: a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File("target/screenshots/" + name + ".png");
        // Creates target/screenshots on first use.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}

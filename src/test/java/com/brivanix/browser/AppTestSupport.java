package com.brivanix.browser;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import backend.BackendStub;
import com.lzy.okgo.OkGo;
import com.tencent.smtt.sdk.QbSdk;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import okhttp3.Dispatcher;
import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;

/** Starts the back-end stand-in for each test and waits for the app's requests and main looper. */
public abstract class AppTestSupport {
    protected BackendStub backend;

    @Before
    public void startBackend() throws Exception {
        QbSdk.forceSysWebView();
        backend = BackendStub.start(new File("stubs/data"));
        System.setProperty("okgo.backend", backend.url());
    }

    /** Lets click debouncing re-arm and drops the subscribers that this test's activities left. */
    @After
    public void stopBackend() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        Field instance = EventBus.class.getDeclaredField("defaultInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        System.clearProperty("okgo.backend");
        backend.stop();
    }

    /** Runs the main looper until no request is left in flight. */
    public static void settle() {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Dispatcher d = OkGo.getInstance().getOkHttpClient().dispatcher();
            if (d.runningCallsCount() == 0 && d.queuedCallsCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle()) return;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("requests did not finish");
    }

    /** Draws the activity's window into a PNG under target/screenshots and returns the file. */
    public static File screenshot(Activity activity, String name) throws Exception {
        View view = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File("target/screenshots/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}

/*
 * Runs the crypto package's public calls under Robolectric. It checks digest and hex known
 * answers, AES round trips, file locking between two lockers, and starting a service from the main
 * thread and from a background thread. The lock and service tests share the single background
 * thread. Lock attempts run there while this thread moves Robolectric's paused main-looper clock
 * forward. Service starts run there while this thread idles the main looper, so work posted to it
 * can finish. stopBackground interrupts anything still running there after each test.
 */
package com.mob.tools.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 23: the public calls of com.mob.tools.crypto. */
@RunWith(RobolectricTestRunner.class)
public class CryptoJobsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * There is one thread, so the helpers never run two attempts at once; JUnit builds a new test
     * instance, and so a new executor, for each test.
     */
    private final ExecutorService background = Executors.newSingleThreadExecutor();

    @After
    public void stopBackground() {
        background.shutdownNow();
    }

    @Test
    public void digestsAndHexGiveKnownAnswers() throws Throwable {
        File file = tmp.newFile("abc.txt");
        Files.write(file.toPath(), "abc".getBytes(StandardCharsets.UTF_8));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", CryptoUtils.md5Hex("abc"));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", CryptoUtils.md5File(file));
        // A file that does not exist gives null rather than throwing.
        assertNull(CryptoUtils.md5File(new File(tmp.getRoot(), "missing")));
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", CryptoUtils.toHex(CryptoUtils.sha1("abc")));
        // sha1 answers null for empty input, so that result is never passed to toHex.
        assertNull(CryptoUtils.sha1(""));
        // Each byte gives two lowercase digits: 0 keeps its leading zero, and -1 is read as
        // unsigned ff.
        assertEquals("000fff", CryptoUtils.toHex(new byte[]{0, 15, -1}));
        // Spaces become %20, not +; empty input gives "".
        assertEquals("a%20b%2Bc%2F%E4%B8%AD", CryptoUtils.urlEncodeUtf8("a b+c/中"));
        assertEquals("", CryptoUtils.urlEncode("", "utf-8"));
    }

    @Test
    public void hexOfARangeTakesCountBytesFromOffset() {
        // Offset 2 and count 3 pick 0xab, 0xff and 0x10 out of the five bytes.
        assertEquals("abff10", CryptoUtils.toHex(new byte[]{0x01, 0x02, (byte) 0xab, (byte) 0xff, 0x10}, 2, 3));
    }

    @Test
    public void aesEncryptThenDecryptGivesTheTextBack() throws Throwable {
        String text = "hello 世界, a text longer than one block";
        // The seed is cut or zero-padded to a 16-byte key on both sides.
        byte[] secret = CryptoUtils.encrypt("a seed longer than sixteen bytes", text);
        // The ciphertext is a whole number of 16-byte AES blocks, so the 44-byte text was padded.
        assertEquals(0, secret.length % 16);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        CryptoUtils.decryptStream("a seed longer than sixteen bytes", new ByteArrayInputStream(secret), out);
        assertEquals(text, out.toString("UTF-8"));

        byte[] key = "0123456789abcdef".getBytes(StandardCharsets.UTF_8);
        byte[] secret2 = CryptoUtils.encrypt(key, text);
        // decrypt uses NoPadding: the text comes back followed by its PKCS7 padding bytes.
        assertTrue(CryptoUtils.decryptToString("0123456789abcdef", secret2).startsWith(text));
        out.reset();
        // A seed shorter than 16 bytes and a one-character text still round-trip, and
        // decryptStream, unlike decryptToString, gives back exactly the text.
        CryptoUtils.decryptStream("short", new ByteArrayInputStream(CryptoUtils.encrypt("short", "x")), out);
        assertEquals("x", out.toString("UTF-8"));
    }

    @Test
    public void fileLockerTimesOutOnALockedFileAndTakesAFreedOne() throws Exception {
        String path = tmp.newFile("lock").getPath();
        FileLocker first = new FileLocker();
        first.open(path);
        // A free file locks at once, and first holds the lock until release.
        assertTrue(first.lock(false));

        FileLocker second = new FileLocker();
        second.open(path);
        long start = SystemClock.elapsedRealtime();
        // Nothing runs meanwhile, so the attempt can only end once the advanced clock passes the
        // 500 ms timeout.
        assertFalse(whileClockRuns(() -> second.lockWithTimeout(false, 500, 16), () -> { }));
        // SystemClock here reads Robolectric's clock, which the idleFor steps moved, so at least
        // 500 ms of that clock must have passed.
        assertTrue(SystemClock.elapsedRealtime() - start >= 500);

        // A lock freed while the other waits is taken before the timeout.
        second.open(path);
        // first::release runs only after the attempt is seen waiting, so the second locker must
        // get the lock long before 60 s of clock time.
        assertTrue(whileClockRuns(() -> second.lockWithTimeout(false, 60_000, 16), first::release));
        second.close();
        first.close();

        FileLocker unopened = new FileLocker();
        unopened.open(new File(tmp.getRoot(), "no/such/dir/lock").getPath());
        // The path's folders do not exist, and lock answers false rather than throwing.
        assertFalse(unopened.lock(false));
    }

    @Test
    public void serviceStarterStartsOnTheMainThreadFromAnyThread() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent().setComponent(new ComponentName(app, "com.mob.tools.SampleService"));
        ServiceStarter starter = new ServiceStarter();
        // From this main test thread the start answers 0, and the shadow records the started
        // intent.
        assertEquals(0, starter.startService(app, intent));
        assertEquals(intent, shadowOf(app).getNextStartedService());

        // From the executor thread the result is awaited while the main looper is idled, so the
        // start can finish if it is posted there.
        Future<Integer> fromBackground = background.submit(() -> starter.startService(app, intent));
        assertEquals(0, (int) waitOnMainLooper(fromBackground));
        assertEquals(intent, shadowOf(app).getNextStartedService());

        // A start that throws (as a start refused in the background would) answers 2.
        ContextWrapper refusing = new ContextWrapper(app) {
            @Override
            public ComponentName startService(Intent service) {
                throw new IllegalStateException("Not allowed to start service");
            }
        };
        assertEquals(2, (int) waitOnMainLooper(background.submit(() -> starter.startService(refusing, intent))));
    }

    /**
     * Runs the lock attempt on another thread; it waits while Robolectric's clock stands still.
     * Then runs meanwhile and moves the clock on from this (main) thread until the attempt ends.
     */
    private boolean whileClockRuns(Callable<Boolean> attempt, Runnable meanwhile) throws Exception {
        Future<Boolean> result = background.submit(attempt);
        // The 50 ms real sleep gives the attempt time to begin waiting; the next check proves it
        // did not end before the clock moved.
        Thread.sleep(50);
        assertFalse(result.isDone());
        meanwhile.run();
        while (!result.isDone()) {
            // Each pass moves the paused clock on by 50 ms, so a 500 ms timeout ends after about
            // ten passes; the 5 ms sleep lets the background thread notice.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(5);
        }
        return result.get();
    }

    private static <T> T waitOnMainLooper(Future<T> result) throws Exception {
        // Idling stops after 1000 passes, about 5 s of real sleep. get then blocks until a result
        // is ready, or rethrows the task's exception wrapped in ExecutionException.
        for (int i = 0; i < 1000 && !result.isDone(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        return result.get();
    }
}

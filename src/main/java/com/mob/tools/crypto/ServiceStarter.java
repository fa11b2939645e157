package com.mob.tools.crypto;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.mob.tools.MobLog;

/**
 * Starts a service and answers with 0 (started), 1 (no such service) or 2 (the start threw).
 * On the main thread the service is started at once; from any other thread the start is handed
 * to the main thread's Handler through MainThreadStart and the caller waits for the answer.
 */
public class ServiceStarter {

    public int startService(Context context, Intent intent) {
        // On the main thread the start must run directly: waiting here for the Handler would block
        // the thread that has to run the message.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            ComponentName componentName = context.startService(intent);
            // startService returns null when no matching service exists, which maps to 1.
            return componentName != null ? 0 : 1;
        }
        // -1 means no answer yet; the array is both the result slot and the lock shared with the
        // callback.
        int[] result = new int[]{-1};
        MainThreadStart callback = new MainThreadStart();
        callback.result = result;
        callback.context = context;
        callback.intent = intent;
        callback.starter = this;
        // The lock is held from before the send, so the callback cannot notify until wait() has
        // released it.
        synchronized (result) {
            new Handler(Looper.getMainLooper(), callback).sendMessage(Message.obtain());
            try {
                // The loop repeats the wait after a spurious wakeup.
                while (result[0] == -1) {
                    result.wait();
                }
            } catch (Throwable t) {
                MobLog.getInstance().c(t);
                // An interrupt while waiting answers 2, though the start may still run later on
                // the main thread.
                result[0] = 2;
            }
        }
        return result[0];
    }

    private static class MainThreadStart implements Handler.Callback {
        int[] result;
        Context context;
        Intent intent;
        ServiceStarter starter;

        @Override
        public boolean handleMessage(Message message) {
            synchronized (result) {
                try {
                    // This runs on the main thread, so the call takes the direct branch and never
                    // waits.
                    result[0] = starter.startService(context, intent);
                } catch (Throwable t) {
                    result[0] = 2;
                    MobLog.getInstance().a(t);
                } finally {
                    result.notifyAll();
                }
            }
            // false lets the Handler go on to its own handleMessage, which does nothing here.
            return false;
        }
    }
}

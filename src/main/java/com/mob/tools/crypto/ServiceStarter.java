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
 * to the main thread's Handler through ServiceStarter$1 and the caller waits for the answer.
 * This class holds no anonymous or inner class, as ServiceStarter$1 is a class of its own.
 */
public class ServiceStarter {

    public int startService(Context context, Intent intent) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            ComponentName componentName = context.startService(intent);
            return componentName != null ? 0 : 1;
        }
        int[] result = new int[]{-1};
        ServiceStarter$1 callback = new ServiceStarter$1();
        callback.result = result;
        callback.context = context;
        callback.intent = intent;
        callback.starter = this;
        synchronized (result) {
            new Handler(Looper.getMainLooper(), callback).sendMessage(Message.obtain());
            try {
                while (result[0] == -1) {
                    result.wait();
                }
            } catch (Throwable t) {
                MobLog.getInstance().c(t);
                result[0] = 2;
            }
        }
        return result[0];
    }
}

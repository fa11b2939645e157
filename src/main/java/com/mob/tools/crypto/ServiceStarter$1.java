package com.mob.tools.crypto;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.mob.tools.MobLog;

class ServiceStarter$1 implements Handler.Callback {
    int[] result;
    Context context;
    Intent intent;
    ServiceStarter starter;

    @Override
    public boolean handleMessage(Message message) {
        synchronized (result) {
            try {
                result[0] = starter.startService(context, intent);
            } catch (Throwable t) {
                result[0] = 2;
                MobLog.getInstance().a(t);
            } finally {
                result.notifyAll();
            }
        }
        return false;
    }
}

// Stand-in for the push tools' logger (com.mob.tools.MobLog): logs through android.util.Log.
package com.mob.tools;

import android.util.Log;

public class MobLog {
    private static final MobLog INSTANCE = new MobLog();
    private static final String TAG = "MobLog";

    public static MobLog getInstance() {
        return INSTANCE;
    }

    public void a(Throwable t) {
        Log.e(TAG, "", t);
    }

    public void b(String message) {
        Log.w(TAG, message);
    }

    public void c(Throwable t) {
        Log.w(TAG, "", t);
    }
}

// Stand-in for the push SDK's notification-intent reader (com.mob.pushsdk.k, the name the app uses):
// a(Intent) returns the pushed JSON objects carried in the Intent's string extra "pushData" (a JSON
// array text), or an empty array.
package com.mob.pushsdk;

import android.content.Intent;

import org.json.JSONArray;
import org.json.JSONException;

public class k {
    public static JSONArray a(Intent intent) {
        String data = intent.getStringExtra("pushData");
        if (data != null) {
            try {
                return new JSONArray(data);
            } catch (JSONException ignored) {
            }
        }
        return new JSONArray();
    }
}

/*
 * Thin wrapper over one private SharedPreferences file: open binds an instance to a named file,
 * put writes one typed value per call, get reads by the type of its default, and clear empties the
 * file.
 */
package com.brivanix.browser.cache;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefs {

    /**
     * The file named by this instance's own open call.
     */
    private SharedPreferences prefs;

    /**
     *
     * @param context 上下文环境
     * @param name 偏好文件名
     * @return 编辑类
     */
    public static SharedPrefs open(Context context, String name) {
        SharedPrefs sharedPrefs = new SharedPrefs();
        // MODE_PRIVATE keeps the file readable only by this app; each open call fetches the
        // preferences by name.
        sharedPrefs.prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        return sharedPrefs;
    }

    /**
     * 清除所有数据
     */
    public void clear() {
        SharedPreferences.Editor edit = prefs.edit();
        edit.clear();
        edit.apply();
        // Apply the changes asynchronously without blocking the calling thread
    }

    /**
     *
     * @param key 键
     * @param value 值
     */
    public void put(String key, Object value) {
        SharedPreferences.Editor editor;
        // Only Integer, String, Boolean, Float and Long are stored; any other type, or null,
        // returns without writing. Each call opens its own editor and applies it asynchronously.
        if (value instanceof Integer) {
            editor = prefs.edit().putInt(key, (int) value);
        } else if (value instanceof String) {
            editor = prefs.edit().putString(key, (String) value);
        } else if (value instanceof Boolean) {
            editor = prefs.edit().putBoolean(key, (boolean) value);
        } else if (value instanceof Float) {
            editor = prefs.edit().putFloat(key, (float) value);
        } else if (value instanceof Long) {
            editor = prefs.edit().putLong(key, (long) value);
        } else {
            return;
        }
        editor.apply();
    }

    /**
     *
     * @param key 键
     * @param defaultValue 默认值
     * @param <T> string、int、boolean、float、long
     * @return 数据
     */
    public <T> T get(String key, T defaultValue) {
        // The default's runtime type picks the getter, so get("count", 0) reads an int and returns
        // an Integer, while a null default reads a String. If the stored value has another type,
        // SharedPreferences throws ClassCastException.
        if (defaultValue instanceof String || defaultValue == null) {
            return (T) prefs.getString(key, (String) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return (T) Integer.valueOf(prefs.getInt(key, (int) defaultValue));
        } else if (defaultValue instanceof Boolean) {
            return (T) Boolean.valueOf(prefs.getBoolean(key, (boolean) defaultValue));
        } else if (defaultValue instanceof Float) {
            return (T) Float.valueOf(prefs.getFloat(key, (float) defaultValue));
        } else if (defaultValue instanceof Long) {
            return (T) Long.valueOf(prefs.getLong(key, (long) defaultValue));
        }
        // Reached only for a default of another type, such as Double.
        return null;
    }

}

/*
 * Every call reopens the named file in MODE_PRIVATE, so callers choose the file on each call.
 * Writes use apply(), which updates memory at once and saves to disk in the background. A get
 * right after a put in the same process therefore sees the new value.
 */
package com.weltenor.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 读写（文件名、Context、键、值），SdkPrefs 与 MessageStore 的父类。
 */
public class PreferenceUtil {

    private static SharedPreferences prefs(String file, Context context) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    /**
     * Protected statics can be reached from subclasses and from this package, which is how
     * DeviceInfo calls them.
     */
    protected static void putString(String file, Context context, String key, String value) {
        prefs(file, context).edit().putString(key, value).apply();
    }

    protected static String getString(String file, Context context, String key, String defValue) {
        return prefs(file, context).getString(key, defValue);
    }

    protected static void putInt(String file, Context context, String key, int value) {
        prefs(file, context).edit().putInt(key, value).apply();
    }

    protected static int getInt(String file, Context context, String key, int defValue) {
        return prefs(file, context).getInt(key, defValue);
    }

    protected static void putBoolean(String file, Context context, String key, boolean value) {
        prefs(file, context).edit().putBoolean(key, value).apply();
    }

    protected static boolean getBoolean(String file, Context context, String key, boolean defValue) {
        return prefs(file, context).getBoolean(key, defValue);
    }
}

/*
 * Static wrappers that store and read one String, boolean, int or long under a key in a named
 * private SharedPreferences file. Writes use apply(), which updates the in-memory copy at once and
 * writes to disk in the background. A read right after a put therefore already sees the new value.
 * The String pair is package-private and is used by SDKDataHelper.
 */
package io.fun.groo.plugin.base.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Helpers over SharedPreferences. Each call opens the named file in MODE_PRIVATE.
 */
public class SharePrefController
{
	static void putStringData(String prefsName, final Context ctx, final String key,
			final String value)
	{
		SharedPreferences prefs = ctx.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		// Passing a null value removes the key, so a later get returns the default.
		editor.putString(key, value);
		editor.apply();
	}

	static String getStringData(String prefsName, final Context ctx, final String key,
			final String defaultValue)
	{
		SharedPreferences prefs = ctx.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		// Returns the default when the key is absent; a key stored with another type makes the
		// getter throw ClassCastException.
		return prefs.getString(key, defaultValue);
	}

	public static void putBooleanData(String prefsName, final Context ctx, final String key,
			final boolean value)
	{
		SharedPreferences prefs = ctx.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(key, value);
		editor.apply();
	}

	public static boolean getBooleanData(String prefsName, final Context ctx, final String key,
			final boolean defaultValue)
	{
		SharedPreferences prefs = ctx.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		return prefs.getBoolean(key, defaultValue);
	}

	public static void putIntData(String prefsName, final Context ctx, final String key, final int value)
	{
		SharedPreferences prefs = ctx.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(key, value);
		editor.apply();
	}

	public static int getIntData(String prefsName, final Context ctx, final String key, final int defaultValue)
	{
		SharedPreferences prefs = ctx.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		return prefs.getInt(key, defaultValue);
	}

	public static long getLongData(String prefsName, final Context ctx, final String key,
			final long defaultValue)
	{
		SharedPreferences prefs = ctx.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		return prefs.getLong(key, defaultValue);
	}

	public static void putLongData(String prefsName, final Context ctx, final String key, final long value)
	{
		SharedPreferences prefs = ctx.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putLong(key, value);
		editor.apply();
	}
}

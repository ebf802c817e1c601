package io.fun.groo.plugin.base.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Helpers over SharedPreferences. Each call opens the named file in mode 0, which is MODE_PRIVATE.
 */
public class SharePrefController
{
	static void putStringData(String sharePrefrefName, final Context ctx, final String key,
			final String value)
	{
		SharedPreferences newselect = ctx.getSharedPreferences(sharePrefrefName, 0);
		SharedPreferences.Editor editor = newselect.edit();
		editor.putString(key, value);
		// apply() updates the in-memory values at once, so later reads in this process see the new
		// value, but the disk write happens later. Use commit() when the write result is needed.
		editor.apply();
	}

	static String getStringData(String sharePrefrefName, final Context ctx, final String key,
			final String defaultValue)
	{
		SharedPreferences newselect = ctx.getSharedPreferences(sharePrefrefName, 0);
		// Throws ClassCastException if the key was stored with a non-String type. The same rule
		// holds for the other typed getters.
		return newselect.getString(key, defaultValue);
	}

	public static void putBooleanData(String sharePrefrefName, final Context ctx, final String key,
			final boolean value)
	{
		SharedPreferences newselect = ctx.getSharedPreferences(sharePrefrefName, 0);
		SharedPreferences.Editor editor = newselect.edit();
		editor.putBoolean(key, value);
		editor.apply();
	}

	public static boolean getBooleanData(String sharePrefrefName, final Context ctx, final String key,
			final boolean defaultValue)
	{
		SharedPreferences newselect = ctx.getSharedPreferences(sharePrefrefName, 0);
		return newselect.getBoolean(key, defaultValue);
	}

	public static void putIntData(String sharePrefrefName, final Context ctx, final String key, final int value)
	{
		SharedPreferences newselect = ctx.getSharedPreferences(sharePrefrefName, 0);
		SharedPreferences.Editor editor = newselect.edit();
		editor.putInt(key, value);
		editor.apply();
	}

	public static int getIntData(String sharePrefrefName, final Context ctx, final String key, final int defaultValue)
	{
		SharedPreferences newselect = ctx.getSharedPreferences(sharePrefrefName, 0);
		return newselect.getInt(key, defaultValue);
	}

	public static long getLongData(String sharePrefrefName, final Context ctx, final String key,
			final long defaultValue)
	{
		SharedPreferences newselect = ctx.getSharedPreferences(sharePrefrefName, 0);
		return newselect.getLong(key, defaultValue);
	}

	public static void putLongData(String sharePrefrefName, final Context ctx, final String key, final long value)
	{
		SharedPreferences newselect = ctx.getSharedPreferences(sharePrefrefName, 0);
		SharedPreferences.Editor editor = newselect.edit();
		editor.putLong(key, value);
		editor.apply();
	}
}

/*
 * Passes an analytics library's log callbacks to Android's log under its own tag, but only while
 * its static switch is on.
 */
package io.fun.groo.plugin.base.helper;

import android.util.Log;

import com.bytedance.applog.ILogger;

public class RangerLogger implements ILogger
{

	private static final String TAG = "Sample_TeaLog";
	/**
	 * Starts false, so nothing prints until setDebug(true).
	 */
	private static boolean isDebug;

	public static void setDebug(boolean isDebug)
	{
		RangerLogger.isDebug = isDebug;
	}

	@Override
	public void log(String msg, Throwable throwable) {
		if (isDebug) {
			Log.i(TAG,msg);
			if (throwable != null) Log.e(TAG,"错误信息为：" + throwable.getMessage());
		}
	}

}

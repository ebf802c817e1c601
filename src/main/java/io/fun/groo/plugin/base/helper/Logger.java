/*
 * Writes Android log lines that end with the calling thread, class, method, file and line, found
 * by walking the current stack. One static switch, on by default, gates every level. setDebug also
 * passes the value to RangerLogger, so once it is called both loggers follow the same switch.
 */
package io.fun.groo.plugin.base.helper;

import android.util.Log;

public class Logger
{
	private final static String APP_TAG = "Sample_Plugin_Log";

	private static boolean isDebug = true;

	public static void setDebug(boolean isDebug)
	{
		Logger.isDebug = isDebug;
		RangerLogger.setDebug(isDebug);
	}

	public static boolean isDebug()
	{
		return isDebug;
	}

	/**
	 * Picks the first stack frame that is not native, not in Thread and not in Logger, which is
	 * the code that called a log method. For Foo.bar at Foo.java:10 on thread main it gives "[
	 * Thread:main, at Foo.bar(Foo.java:10) ]".
	 */
	private static String getFunctionName()
	{
		StackTraceElement[] sts = Thread.currentThread().getStackTrace();

		if(sts == null)
		{
			return null;
		}

		for(StackTraceElement st : sts)
		{
			if(st.isNativeMethod())
			{
				continue;
			}
			if(st.getClassName().equals(Thread.class.getName()))
			{
				continue;
			}
			if(st.getClassName().equals(Logger.class.getName()))
			{
				continue;
			}
			return "["  + " Thread:" + Thread.currentThread().getName()
			+ ", at " + st.getClassName() + "." + st.getMethodName() + "(" +
			st.getFileName()
			+ ":" + st.getLineNumber() + ")" + " ]";
		}

		// Reached when every frame was skipped; the formatted message then ends with the text
		// null.
		return null;
	}

	// VERBOSE
	public static void v(String text)
	{
		// Checked before formatting, so a disabled logger also skips the stack walk.
		if(isDebug)
		{
			Log.v(APP_TAG, getMsgFormat(text));
		}
	}

	public static void v(String tag, String text)
	{
		if(isDebug)
		{
			Log.v(tag, getMsgFormat(text));
		}
	}

	// DEBUG
	public static void d(String text)
	{
		if(isDebug)
		{
			Log.d(APP_TAG, getMsgFormat(text));
		}
	}

	public static void d(String tag, String text)
	{
		if(isDebug)
		{
			Log.d(tag, getMsgFormat(text));
		}
	}

	// INFO
	public static void i(String text)
	{
		if(isDebug)
		{
			Log.i(APP_TAG, getMsgFormat(text));
		}
	}

	public static void i(String tag, String text)
	{
		if(isDebug)
		{
			Log.i(tag, getMsgFormat(text));
		}
	}

	// WARN
	public static void w(String text)
	{
		if(isDebug)
		{
			Log.w(APP_TAG, getMsgFormat(text));
		}
	}

	public static void w(String tag, String text)
	{
		if(isDebug)
		{
			Log.w(tag, getMsgFormat(text));
		}
	}

	// ERROR
	public static void e(String text)
	{
		if(isDebug)
		{
			Log.e(APP_TAG, getMsgFormat(text));
		}
	}

	public static void e(String tag, String text)
	{
		if(isDebug)
		{
			Log.e(tag, getMsgFormat(text));
		}
	}

	/* get formated log */
	private static String getMsgFormat(String text)
	{
		return text + "----------" + getFunctionName();
	}
}

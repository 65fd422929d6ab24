/*
 * Writes a debug log line only while Project.DEBUG is set.
 */
package com.telvevel.xxmovie.utils;

import android.util.Log;

import com.telvevel.xxmovie.Project;

public class LogUtils
{
	public static void d(String tag, String msg)
	{
		if (Project.DEBUG)
			Log.d(tag, msg);
	}
}

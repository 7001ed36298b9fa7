/*
 * Process-wide debug logging switch: ShellLog writes to Log.d only after enableLogs(true), and
 * logging is off by default.
 */
package com.fennelor.shell;

import android.util.Log;

public class ShellUtils {

	private static Boolean LOG_ENABLED = false;
	
	public static void enableLogs( Boolean enable )
	{
		LOG_ENABLED = enable;
	}
	
	protected static void ShellLog(String tag, String msg)
	{
		if ( LOG_ENABLED )
		{
			Log.d(tag, msg);
		}
	}
}

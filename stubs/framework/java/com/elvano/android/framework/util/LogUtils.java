/*
 * Stand-in for the maker's framework (com.elvano.android.framework), which can't be had here.
 * Writes the SDK's log lines to android.util.Log.
 */
package com.elvano.android.framework.util;

import android.util.Log;

public class LogUtils {

	private static final String TAG = "GServer";

	public static void d(String msg) {
		Log.d(TAG, msg);
	}

	public static void e(String msg) {
		Log.e(TAG, msg);
	}

	public static void w(String msg) {
		Log.w(TAG, msg);
	}
}

/*
 * Sends every SDK message to the Android log under the single tag JyLog, which the example game
 * reads back through ShadowLog; a null message is logged as the text null.
 */
package com.oblelio.fusionsdk.util;

import android.util.Log;

public class JyLog {

	private static final String TAG = "JyLog";

	public static void e(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}

	public static void e(String msg, Throwable tr) {
		Log.e(TAG, String.valueOf(msg), tr);
	}

	public static void i(String msg) {
		Log.i(TAG, String.valueOf(msg));
	}

	public static void w(String msg) {
		Log.w(TAG, String.valueOf(msg));
	}
}

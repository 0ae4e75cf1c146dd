// Stand-in for MTA (analytics): nothing is sent; each event is logged with its values.
package com.tencent.stat;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;
import java.util.Properties;

public class StatService {
	private static final String TAG = "StatService";

	public static void trackCustomEvent(Context context, String event, String... args) {
		Log.i(TAG, "trackCustomEvent " + event + " " + Arrays.toString(args));
	}

	public static void trackCustomKVEvent(Context context, String event, Properties prop) {
		Log.i(TAG, "trackCustomKVEvent " + event + " " + prop);
	}

	public static void onPause(Context context) {
		Log.i(TAG, "onPause " + context);
	}

	public static void onResume(Context context) {
		Log.i(TAG, "onResume " + context);
	}
}

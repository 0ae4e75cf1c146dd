// Stand-in for TestinAgent (crash reporter): nothing is reported; each call is logged.
package com.testin.agent;

import android.content.Context;
import android.util.Log;

public class TestinAgent {
	private static final String TAG = "TestinAgent";

	public static void init(Context context) {
		Log.i(TAG, "init " + context);
	}

	public static void setUserInfo(String userInfo) {
		Log.i(TAG, "setUserInfo " + userInfo);
	}

	public static void onResume(Context context) {
		Log.i(TAG, "onResume " + context);
	}

	public static void onStop(Context context) {
		Log.i(TAG, "onStop " + context);
	}
}

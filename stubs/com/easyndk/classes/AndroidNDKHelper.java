// Stand-in for the bridge to the native game, which is not here: it keeps the receiver of the
// native calls and logs each message that would go to the native side.
package com.easyndk.classes;

import android.util.Log;

import org.json.JSONObject;

public class AndroidNDKHelper {
	private static Object receiver = null;

	public static void SetNDKReciever(Object callReceiver) {
		receiver = callReceiver;
		Log.i("AndroidNDKHelper", "SetNDKReciever " + receiver);
	}

	public static void SendMessageWithParameters(String methodName, JSONObject prms) {
		Log.i("AndroidNDKHelper", "SendMessageWithParameters " + methodName + " " + prms);
	}
}

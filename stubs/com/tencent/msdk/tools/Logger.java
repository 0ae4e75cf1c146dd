// Stand-in for MSDK (sign-in platform): its debug log.
package com.tencent.msdk.tools;

import android.util.Log;

public class Logger {
	public static void d(String msg) {
		Log.d("Logger", msg);
	}
}

// Stand-in for MTA (analytics): keeps its two settings.
package com.tencent.stat;

public class StatConfig {
	private static boolean debugEnable = true;
	private static boolean autoExceptionCaught = false;

	public static void setDebugEnable(boolean enable) {
		debugEnable = enable;
	}

	public static void setAutoExceptionCaught(boolean caught) {
		autoExceptionCaught = caught;
	}
}

/*
 * Keeps one process-wide Context given by init and reports whether the active network is
 * connected. init must run before isNetworkConnected, which reads the connectivity service through
 * that context.
 */
package com.tencent.tmgp.airfight;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * One per process: tells whether the device has a connected active network.
 */
public class NetManager {
	private static final NetManager instance = new NetManager();
	private Context context = null;

	public static NetManager instance() {
		return instance;
	}

	public void init(Context context) {
		this.context = context;
	}

	public boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// No active network gives null info, which counts as not connected, the same as a network
		// that exists but is not connected.
		return info != null && info.isConnected();
	}
}

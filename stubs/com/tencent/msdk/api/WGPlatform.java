// Stand-in for MSDK (sign-in platform). The QQ client is not here: a login is only logged, and
// its answer arrives as an intent (see handleCallback) that keeps the successful login as record.
package com.tencent.msdk.api;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.tencent.msdk.WeGame;
import com.tencent.msdk.consts.EPlatform;

public class WGPlatform {
	private static final String TAG = "WGPlatform";
	private static Activity activity = null;
	private static MsdkBaseInfo baseInfo = null;
	private static int permission = 0;
	private static WGPlatformObserver observer = null;
	private static LoginRet loginRecord = null;

	public static boolean IsDifferentActivity(Activity a) {
		return activity != null && activity != a;
	}

	public static void Initialized(Activity a, MsdkBaseInfo info) {
		activity = a;
		baseInfo = info;
		Log.i(TAG, "Initialized qqAppId=" + info.qqAppId);
	}

	public static void WGSetPermission(int permissions) {
		permission = permissions;
		Log.i(TAG, "WGSetPermission " + permission);
	}

	public static void WGSetObserver(WGPlatformObserver platformObserver) {
		observer = platformObserver;
	}

	/**
	 * An intent with an int extra "flag" carries a login result; one without it carries nothing.
	 */
	public static void handleCallback(Intent intent) {
		if (intent == null || !intent.hasExtra("flag"))
			return;
		LoginRet ret = new LoginRet();
		ret.flag = intent.getIntExtra("flag", -1);
		ret.desc = intent.getStringExtra("desc");
		ret.platform = intent.getIntExtra("platform", 0);
		ret.open_id = intent.getStringExtra("open_id");
		ret.pf = intent.getStringExtra("pf");
		ret.pf_key = intent.getStringExtra("pf_key");
		if (intent.hasExtra("access_token"))
			ret.token.add(new TokenRet(1, intent.getStringExtra("access_token"), 0));
		if (intent.hasExtra("pay_token"))
			ret.token.add(new TokenRet(2, intent.getStringExtra("pay_token"), 0));
		Log.i(TAG, "handleCallback flag=" + ret.flag + " open_id=" + ret.open_id);
		if (ret.flag == 0)
			loginRecord = ret;
		if (observer != null)
			observer.OnLoginNotify(ret);
	}

	public static boolean wakeUpFromHall(Intent intent) {
		return intent != null && intent.getIntExtra("platform", 0) == WeGame.QQHALL;
	}

	public static void WGGetLoginRecord(LoginRet ret) {
		if (loginRecord == null) {
			ret.flag = -1;
		} else {
			ret.flag = loginRecord.flag;
			ret.desc = loginRecord.desc;
			ret.platform = loginRecord.platform;
			ret.open_id = loginRecord.open_id;
			ret.pf = loginRecord.pf;
			ret.pf_key = loginRecord.pf_key;
			ret.token = loginRecord.token;
		}
		Log.i(TAG, "WGGetLoginRecord flag=" + ret.flag + " open_id=" + ret.open_id);
	}

	public static void WGLogin(EPlatform platform) {
		Log.i(TAG, "WGLogin " + platform);
	}

	public static void WGLogout() {
		loginRecord = null;
		Log.i(TAG, "WGLogout");
	}

	public static void onPause() {
		Log.i(TAG, "onPause");
	}

	public static void onResume() {
		Log.i(TAG, "onResume");
	}

	public static void onDestory(Activity a) {
		if (a == activity)
			activity = null;
		Log.i(TAG, "onDestory " + a);
	}
}

// Stand-in for Unipay (pay service), which never pays: an order without a user id or pay token
// needs a login, any other order is answered as not paid.
package com.tencent.unipay.plugsdk;

import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

public class UnipayPlugAPI {
	private static final String TAG = "UnipayPlugAPI";
	/** Result code of an order that was not paid. */
	private static final int RESULT_NOT_PAID = 2;
	private final Context context;
	private IUnipayServiceCallBack callBack = null;

	public UnipayPlugAPI(Context context) {
		this.context = context;
	}

	public void setCallBack(IUnipayServiceCallBack unipayCallBack) {
		callBack = unipayCallBack;
	}

	public void setLogEnable(boolean enable) {
		Log.i(TAG, "setLogEnable " + enable);
	}

	public void setNumVisible(boolean visible) {
		Log.i(TAG, "setNumVisible " + visible);
	}

	public void bindUnipayService() {
		Log.i(TAG, "bindUnipayService " + context);
	}

	public void unbindUnipayService() {
		Log.i(TAG, "unbindUnipayService " + context);
	}

	public void setEnv(String env) {
		Log.i(TAG, "setEnv " + env);
	}

	public void setOfferId(String offerId) {
		Log.i(TAG, "setOfferId " + offerId);
	}

	public void SaveGoods(String userId, String userKey, String sessionId, String sessionType, String zoneId,
			String pf, String pfKey, String url, byte[] resData, String remark) throws RemoteException {
		Log.i(TAG, "SaveGoods userId=" + userId + " userKey=" + userKey + " sessionId=" + sessionId
				+ " sessionType=" + sessionType + " zoneId=" + zoneId + " pf=" + pf + " pfKey=" + pfKey
				+ " url=" + url + " resData=" + resData.length + " bytes remark=" + remark);
		if (userId.isEmpty() || userKey.isEmpty())
			callBack.UnipayNeedLogin();
		else
			callBack.UnipayCallBack(RESULT_NOT_PAID, 0, 0, 0, 0, "not paid", "");
	}
}

// Stand-in for Unipay (pay service): how the pay service answers the app.
package com.tencent.unipay.plugsdk;

import android.os.Binder;
import android.os.RemoteException;

public interface IUnipayServiceCallBack {
	void UnipayNeedLogin() throws RemoteException;

	void UnipayCallBack(int resultCode, int payChannel, int payState, int providerState, int saveNum,
			String resultMsg, String extendInfo) throws RemoteException;

	abstract class Stub extends Binder implements IUnipayServiceCallBack {
	}
}

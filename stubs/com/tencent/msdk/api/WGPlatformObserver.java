// Stand-in for MSDK (sign-in platform): what the platform reports back to the app.
package com.tencent.msdk.api;

import com.tencent.msdk.remote.api.RelationRet;

public interface WGPlatformObserver {
	void OnLoginNotify(LoginRet ret);

	void OnShareNotify(ShareRet ret);

	void OnWakeupNotify(WakeupRet ret);

	String OnCrashExtMessageNotify();

	void OnRelationNotify(RelationRet ret);

	void OnFeedbackNotify(int flag, String desc);

	void OnLocationNotify(RelationRet ret);
}

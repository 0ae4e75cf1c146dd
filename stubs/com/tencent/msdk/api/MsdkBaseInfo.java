// Stand-in for MSDK (sign-in platform): the app's ids handed to WGPlatform.Initialized.
package com.tencent.msdk.api;

public class MsdkBaseInfo {
	public String qqAppId = "";
	public String qqAppKey = "";
	public String offerId = "";
}

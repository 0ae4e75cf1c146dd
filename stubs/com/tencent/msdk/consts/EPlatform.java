// Stand-in for MSDK (sign-in platform): the platforms a login can be asked of.
package com.tencent.msdk.consts;

public enum EPlatform {
	ePlatform_QQ
}

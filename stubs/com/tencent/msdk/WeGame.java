// Stand-in for MSDK (sign-in platform): the platform ids of a login result.
package com.tencent.msdk;

public class WeGame {
	public static final int QQPLATID = 1;
	public static final int QQHALL = 2;
}

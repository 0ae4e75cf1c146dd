// Stand-in for MSDK (sign-in platform): one token of a login; type 1 is access, 2 is pay.
package com.tencent.msdk.api;

public class TokenRet {
	public int type;
	public String value;
	public long expiration;

	public TokenRet(int type, String value, long expiration) {
		this.type = type;
		this.value = value;
		this.expiration = expiration;
	}
}

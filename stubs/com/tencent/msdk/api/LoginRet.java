// Stand-in for MSDK (sign-in platform): the result of a login.
package com.tencent.msdk.api;

import java.util.ArrayList;
import java.util.List;

public class LoginRet {
	public int flag = -1;
	public String desc = "";
	public int platform;
	public String open_id = "";
	public String pf = "";
	public String pf_key = "";
	public List<TokenRet> token = new ArrayList<TokenRet>();
}

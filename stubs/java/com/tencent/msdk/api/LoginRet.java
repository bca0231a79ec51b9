// Stand-in for MSDK's login result.
package com.tencent.msdk.api;

import java.util.ArrayList;

public class LoginRet extends CallbackRet {
	public String open_id;
	public ArrayList<TokenRet> token = new ArrayList<TokenRet>();
}

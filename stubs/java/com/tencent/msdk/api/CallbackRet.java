// Stand-in for MSDK's base result.
package com.tencent.msdk.api;

public class CallbackRet {
	public int flag;
	public String desc = "";
	public int platform;
}

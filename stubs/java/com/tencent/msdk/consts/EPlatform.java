// Stand-in for MSDK's platforms, with the package of each platform's app.
package com.tencent.msdk.consts;

public enum EPlatform {
	ePlatform_QQ("com.tencent.mobileqq"), ePlatform_Weixin("com.tencent.mm");

	public final String packageName;

	EPlatform(String packageName) {
		this.packageName = packageName;
	}
}

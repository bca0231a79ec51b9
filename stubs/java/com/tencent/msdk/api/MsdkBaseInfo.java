// Stand-in for MSDK's app settings.
package com.tencent.msdk.api;

public class MsdkBaseInfo {
	public String qqAppId, qqAppKey, wxAppId, wxAppKey, offerId;
}

// Stand-in for MSDK's LocationRet.
package com.tencent.msdk.api;

public class LocationRet extends CallbackRet {
}

// Stand-in for MSDK's WakeupRet.
package com.tencent.msdk.api;

public class WakeupRet extends CallbackRet {
}

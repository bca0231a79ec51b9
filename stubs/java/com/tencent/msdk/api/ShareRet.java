// Stand-in for MSDK's ShareRet.
package com.tencent.msdk.api;

public class ShareRet extends CallbackRet {
}

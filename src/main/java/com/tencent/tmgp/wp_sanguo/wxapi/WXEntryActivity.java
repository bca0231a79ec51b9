/*
 * Declares a WeChat entry activity in this package; all of its behaviour comes from the inherited
 * base class.
 */
package com.tencent.tmgp.wp_sanguo.wxapi;

import com.tencent.msdk.weixin.BaseWXEntryActivity;

public class WXEntryActivity extends BaseWXEntryActivity{

}

/*
 * Drives each login path and compares the recorded callbacks, in order, with the login URL and
 * query the SDK should report.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;

import com.tencent.msdk.api.WGPlatform;
import com.tencent.tmgp.wp_sanguo.wxapi.WXEntryActivity;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTestBase {
	/**
	 * Ends in a space because NativeShadow joins the URL and data arguments with one.
	 */
	static final String URL = "http://127.0.0.1:8360/login ";
	static final String QQ = URL + "openid=o1&openkey=a1&platform=qq";

	@Test
	public void qqLoginCallsBackOnlyOnSuccess() {
		loginQQ("p1", 1);
		assertTrue(calls.isEmpty());
		loginQQ("p1", 0);
		assertEquals(Arrays.asList(QQ), calls);
	}

	@Test
	public void weixinLoginNeedsWeixin() {
		// No package is installed yet, so WGIsPlatformInstalled is false and the test expects that
		// toast instead of a login.
		AppActivity.doSdkLoginWeiXin();
		assertEquals("请安装微信", ShadowToast.getTextOfLatestToast());
		PackageInfo weixin = new PackageInfo();
		weixin.packageName = "com.tencent.mm";
		shadowOf(app.get().getPackageManager()).installPackage(weixin);
		AppActivity.doSdkLoginWeiXin();
		// Launching WXEntryActivity with the reply's extras delivers it the way the platform app
		// would.
		Robolectric.buildActivity(WXEntryActivity.class,
				new Intent().putExtra("open_id", "w1").putExtra("access_token", "wt")).setup();
		assertEquals(Arrays.asList(URL + "openid=w1&openkey=wt&platform=weixin"), calls);
	}

	@Test
	public void logoutChangeAccountAndQuitCallBack() {
		loginQQ("p1", 0);
		// WGGetPf gives the logged-in platform's name, and an empty string after logout or an
		// account change.
		assertEquals("ePlatform_QQ", WGPlatform.WGGetPf(""));
		AppActivity.doSdkLogout();
		assertEquals("", WGPlatform.WGGetPf(""));
		loginQQ("p1", 0);
		AppActivity.doSdkChangeAccount();
		assertEquals("", WGPlatform.WGGetPf(""));
		AppActivity.doSdkQuit();
		assertEquals(Arrays.asList(QQ, "logout", QQ, "changeAccount", "quit"), calls);
	}
}

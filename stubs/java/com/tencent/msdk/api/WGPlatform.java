// Stand-in for MSDK's sign-in: the platform app's answer comes back as an intent that handleCallback reads.
package com.tencent.msdk.api;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tencent.msdk.consts.EPlatform;

public class WGPlatform {
	private static Activity activity;
	private static WGPlatformObserver observer;
	private static EPlatform loginPlatform;
	private static EPlatform loggedIn;

	/**
	 * The settings are ignored here, unlike MSDK, which reads its app ids from them.
	 */
	public static void Initialized(Activity a, MsdkBaseInfo info) {
		activity = a;
	}

	public static void WGSetPermission(int permissions) {
	}

	public static void WGSetObserver(WGPlatformObserver o) {
		observer = o;
	}

	public static boolean WGIsPlatformInstalled(EPlatform p) {
		try {
			activity.getPackageManager().getPackageInfo(p.packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * The stub only records the platform for handleCallback, while MSDK itself starts sign-in in
	 * the platform's app.
	 */
	public static void WGLogin(EPlatform p) {
		loginPlatform = p;
	}

	public static void WGLogout() {
		loginPlatform = loggedIn = null;
	}

	public static boolean wakeUpFromHall(Intent intent) {
		return intent.getBooleanExtra("from_hall", false);
	}

	public static void handleCallback(Intent intent) {
		int flag = intent.getIntExtra("flag", 0);
		if (intent.hasExtra("open_id")) {
			LoginRet ret = new LoginRet();
			ret.flag = flag;
			ret.open_id = intent.getStringExtra("open_id");
			if (loginPlatform == EPlatform.ePlatform_Weixin) {
				ret.token.add(new TokenRet(3, intent.getStringExtra("access_token")));
			} else {
				ret.token.add(new TokenRet(1, intent.getStringExtra("access_token")));
				ret.token.add(new TokenRet(2, intent.getStringExtra("pay_token")));
			}
			loggedIn = flag == 0 ? loginPlatform : null;
			observer.OnLoginNotify(ret);
		}
		if (wakeUpFromHall(intent)) {
			WakeupRet ret = new WakeupRet();
			ret.flag = flag;
			observer.OnWakeupNotify(ret);
		}
	}

	public static String WGGetPf(String gameCustomInfo) {
		return loggedIn == null ? "" : loggedIn.name();
	}

	public static String WGGetPfKey() {
		return WGGetPf("");
	}

	public static void onPause() {
	}

	public static void onDestory(Activity a) {
	}
}

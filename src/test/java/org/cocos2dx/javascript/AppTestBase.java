/*
 * Before each test, launch clears the recorded calls, resets UnipayPlugAPI.paid and drives
 * AppActivity through start-up, so every test begins with an empty record and a live SDK. Tests
 * then assert on calls, which NativeShadow fills, and on log, which lists the messages Android's
 * Log got under one tag.
 */
package org.cocos2dx.javascript;

import android.content.Intent;
import android.os.Looper;

import com.tencent.unipay.plugsdk.UnipayPlugAPI;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;

/** Launches AppActivity; the shadow of SDK takes the part of the engine's native library and records its calls. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppTestBase.NativeShadow.class)
public abstract class AppTestBase {
	static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
	ActivityController<AppActivity> app;

	@Implements(SDK.class)
	public static class NativeShadow {
		@Implementation
		protected static void doSdkLoginCallback(String loginURL, String data) { calls.add(loginURL + " " + data); }

		@Implementation
		protected static void doSdkLogoutCallback() { calls.add("logout"); }

		@Implementation
		protected static void doSdkPayCallback() { calls.add(Looper.myLooper() == Looper.getMainLooper() ? "pay" : "pay off the GL thread"); }

		@Implementation
		protected static void changeAccountCallback() { calls.add("changeAccount"); }

		@Implementation
		protected static void sdkQuitCallback() { calls.add("quit"); }
	}

	@Before
	public void launch() {
		calls.clear();
		// The field is static and PayTest sets it true, so it must be reset here or later tests
		// would inherit it.
		UnipayPlugAPI.paid = false;
		app = Robolectric.buildActivity(AppActivity.class).setup();
	}

	static List<String> log(String tag) {
		return ShadowLog.getLogsForTag(tag).stream().map(l -> l.msg).collect(Collectors.toList());
	}

	void loginQQ(String payToken, int flag) {
		AppActivity.doSdkLogin();
		// newIntent reaches AppActivity.onNewIntent; flag 0 marks success, and LoginTest expects
		// any other flag to report nothing.
		app.newIntent(new Intent().putExtra("open_id", "o1").putExtra("access_token", "a1")
				.putExtra("pay_token", payToken).putExtra("flag", flag));
	}
}

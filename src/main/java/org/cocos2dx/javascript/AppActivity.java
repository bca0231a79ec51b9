/*
 * Script entry points are static and reach the one SDK through a static field, so each needs
 * onCreate to have run first; before that sSDK is null and they throw. Each lifecycle override
 * runs the framework's step before the SDK's. addNotification bypasses the SDK and sets an alarm
 * whose broadcast to AlarmReceiver carries the id and both texts.
 */
package org.cocos2dx.javascript;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's activity: creates the SDK, forwards its lifecycle calls to it, and holds the static
 * methods that the game's scripts call.
 */
public class AppActivity extends Cocos2dxActivity
{
	private static AppActivity sActivity;
	private static SDK sSDK;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// A later onCreate, such as a second instance's, overwrites both static fields.
		sActivity = this;
		sSDK = new SDK(this);
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		sSDK.onStart();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		sSDK.onResume();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		sSDK.onPause();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		sSDK.onStop();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		sSDK.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		sSDK.onNewIntent(intent);
	}

	public static void doSdkLogin() { sSDK.doSdkLogin(); }

	public static void doSdkLoginWeiXin() { sSDK.doSdkLoginWeiXin(); }

	public static void doSdkPay(String strArgs) { sSDK.doSdkPay(strArgs); }

	public static void doAfterSdkLogin(String strArgs) { sSDK.doAfterSdkLogin(strArgs); }

	public static void doSdkLogout() { sSDK.doSdkLogout(); }

	public static void doSdkChangeAccount() { sSDK.doSdkChangeAccount(); }

	public static void doSdkQuit() { sSDK.doSdkQuit(); }

	public static String getPlatformName() { return sSDK.getPlatformName(); }

	public static void addNotification(int id, int seconds, String tickerText, String contentText)
	{
		Intent intent = new Intent(sActivity, AlarmReceiver.class);
		intent.putExtra("id", id);
		intent.putExtra("tickerText", tickerText);
		intent.putExtra("contentText", contentText);
		// The id is also the request code, so repeating an id yields the same PendingIntent with
		// the new extras, and AlarmManager then replaces that id's earlier alarm instead of adding
		// one.
		PendingIntent pi = PendingIntent.getBroadcast(sActivity, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager am = (AlarmManager) sActivity.getSystemService(Context.ALARM_SERVICE);
		// The long literal widens before multiplying, so 60 seconds gives 60000 ms with no int
		// overflow.
		am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + seconds * 1000L, pi);
	}
}

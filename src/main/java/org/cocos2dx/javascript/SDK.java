/*
 * Bridges the game's native layer to MSDK for login and to UniPay for payments, and holds the
 * session state both of them use. The constructor initialises MSDK and registers MsdkCallback. On
 * a successful login, MsdkCallback stores the openid and tokens and reports them to native code on
 * the GL thread. onStart binds unipayAPI, which doSdkPay needs. After a successful payment, an
 * HTTP GET to the pay URL runs on a background thread, and only when it succeeds does
 * doSdkPayCallback reach native code.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.RemoteException;
import android.util.Log;
import android.widget.Toast;

import com.tencent.msdk.api.CallbackRet;
import com.tencent.msdk.api.LocationRet;
import com.tencent.msdk.api.LoginRet;
import com.tencent.msdk.api.MsdkBaseInfo;
import com.tencent.msdk.api.ShareRet;
import com.tencent.msdk.api.TokenRet;
import com.tencent.msdk.api.WGPlatform;
import com.tencent.msdk.api.WGPlatformObserver;
import com.tencent.msdk.api.WakeupRet;
import com.tencent.msdk.consts.EPlatform;
import com.tencent.msdk.remote.api.RelationRet;
import com.tencent.msdk.tools.Logger;
import com.tencent.stat.StatService;
import com.tencent.tmgp.wp_sanguo.R;
import com.tencent.unipay.plugsdk.IUnipayServiceCallBack;
import com.tencent.unipay.plugsdk.UnipayPlugAPI;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Properties;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONObject;

public class SDK
{
	public static boolean isImplemented = true;
	private UnipayPlugAPI unipayAPI = null;
	/**
	 * Session state written by the login methods and MsdkCallback, then read when paying and when
	 * building the server URLs; openid, openkey and paykey stay empty until a login succeeds.
	 */
	private String platform = "";
	private String openid = "";
	private String openkey = "";
	private String paykey = "";
	/**
	 * These defaults match the QQ pair that doSdkLogin sets; doSdkLoginWeiXin switches them to the
	 * WeChat pair before logging in.
	 */
	private String sessionId = "openid";
	private String sessionType = "kp_actoken";
	private String uid = "";
	private String sid = "";
	private String cash = "";
	/**
	 * These credentials are handed to MSDK in initMSDK; qqAppId also serves as the payment offer
	 * id, there and in doSdkPay.
	 */
	private String qqAppId = "YOUR_QQ_APP_ID";
	private String qqAppKey = "YOUR_QQ_APP_KEY";
	private String wxAppId = "YOUR_WX_APP_ID";
	private String wxAppKey = "YOUR_WX_APP_KEY";

	private Activity mActivity;
	
	/**
	 * MSDK is set up at once and reads the activity's launch intent, but UniPay is not bound until
	 * onStart.
	 */
	SDK(Activity activity) {
		mActivity = activity;
		initMSDK();
	}

	private void initMSDK() {
		MsdkBaseInfo baseInfo = new MsdkBaseInfo();
		baseInfo.qqAppId = qqAppId;
		baseInfo.qqAppKey = qqAppKey;
		baseInfo.wxAppId = wxAppId;
		baseInfo.wxAppKey = wxAppKey;
		baseInfo.offerId = qqAppId;
		WGPlatform.Initialized(mActivity, baseInfo);
		// request all permissions
		WGPlatform.WGSetPermission(16777215);
		// Setting the observer before handleCallback lets any result that call reports reach
		// MsdkCallback.
		WGPlatform.WGSetObserver(new MsdkCallback());
		StatService.trackCustomEvent(mActivity, "onCreate", "");
		// Both branches pass the launch intent to handleCallback; only the log message differs.
		if (WGPlatform.wakeUpFromHall(mActivity.getIntent())) {
			Logger.d("LoginPlatform is Hall");
			WGPlatform.handleCallback(mActivity.getIntent());
		} else {
			Logger.d("LoginPlatform is not Hall");
			WGPlatform.handleCallback(mActivity.getIntent());
		}
	}
	
	/**
	 * Runs on every onStart and replaces unipayAPI with a newly bound instance, unbinding the one it
	 * replaces; onDestroy unbinds the current one.
	 */
	private void initUniPay() {
		if (unipayAPI != null) {
			unipayAPI.unbindUnipayService();
		}
		unipayAPI = new UnipayPlugAPI(mActivity);
		unipayAPI.setCallBack(unipayStubCallBack);
		unipayAPI.bindUnipayService();
	}

	/**
	 * Blocks until the request finishes, so it must not run on the UI thread. It returns the UTF-8
	 * body only for status 200, and null for any other status or a caught exception. Each call
	 * creates its own client and shuts it down in finally.
	 */
	public String httpGet(String url){
		//get请求返回结果
		String strResult = null;
		DefaultHttpClient client = new DefaultHttpClient();
		try {
			//发送get请求
			HttpGet request = new HttpGet(url);
			HttpResponse response = client.execute(request);

			/**请求发送成功，并得到响应**/
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				strResult = EntityUtils.toString(response.getEntity(), "UTF-8");
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			client.getConnectionManager().shutdown();
		}
		return strResult;
	}

	protected void onPause()
	{
		WGPlatform.onPause();
	}

	protected void onResume()
	{
		
	}

	protected void onDestroy()
	{
		if (unipayAPI != null) {
			unipayAPI.unbindUnipayService();
		}
		// The method name is spelled as the MSDK API declares it.
		WGPlatform.onDestory(mActivity);
	}

	/**
	 * Handles an intent delivered to the already running activity the same way initMSDK handles
	 * the launch intent.
	 */
	protected void onNewIntent(Intent intent)
	{
		if (WGPlatform.wakeUpFromHall(intent)) {
			Logger.d("LoginPlatform is Hall");
			WGPlatform.handleCallback(intent);
		} else {
			Logger.d("LoginPlatform is not Hall");
			WGPlatform.handleCallback(intent);
		}		
	}

	protected void onStop()
	{
	}

	protected void onStart()
	{
		initUniPay();
	}

	/**
	 * platform and the session pair are set before the login call, so the login callback and later
	 * payments use the QQ values.
	 */
	protected void doSdkLogin()
	{
        platform = "qq";
        sessionId = "openid";
        sessionType = "kp_actoken";
		WGPlatform.WGLogin(EPlatform.ePlatform_QQ);
	}

	protected void doSdkLoginWeiXin()
	{
	       {
	            // When WeChat is missing, a toast is shown on the UI thread and the method returns
	            // without touching platform or the session pair, so the values from any earlier
	            // login remain.
	            if (!WGPlatform.WGIsPlatformInstalled(EPlatform.ePlatform_Weixin)) {
		    		mActivity
    				.runOnUiThread(new Runnable() {
    					@Override
    					public void run() {
    						Toast.makeText(mActivity,
    								"请安装微信", Toast.LENGTH_SHORT)
    								.show();
    					}
    				});
            	
				return;
			}
        }
        
        {
            platform = "weixin";
            sessionId = "hy_gameid";
            sessionType = "wc_actoken";
	       	WGPlatform.WGLogin(EPlatform.ePlatform_Weixin);
        }
	}

	protected void doSdkPay(String strArgs)
	{
		try {
			JSONObject obj = new JSONObject(strArgs);
			// Fields are assigned in order, so a parse failure partway keeps the new uid but the
			// old cash and sid. For example, {"uid":1001,"cash":"6","sid":"2"} gives uid "1001".
			uid = Integer.toString(obj.getInt("uid"));
			cash = obj.getString("cash");
			sid = obj.getString("sid");
		} catch (Exception e1) {
			return;
		}
		
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// This needs unipayAPI to have been created by onStart; openid, paykey and the
				// session pair come from the last login.
				unipayAPI.setEnv(mActivity.getString(R.string.env));
				unipayAPI.setLogEnable(true);
				unipayAPI.setOfferId(qqAppId);
				Bitmap bmp = BitmapFactory.decodeResource(mActivity.getResources(),
						R.drawable.sample_yuanbao);
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				// The PNG encoder ignores the quality value of 100.
				bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
				byte[] appResData = baos.toByteArray();
				try {
					unipayAPI.SaveGameCoinsWithNum(openid, paykey, sessionId, sessionType,
							sid, WGPlatform.WGGetPf(""), WGPlatform.WGGetPfKey(), "common",
							cash, false, appResData);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		});
	}

	protected void doAfterSdkLogin(String strArgs)
	{
		int level;
		try {
			JSONObject obj = new JSONObject(strArgs);
			uid = obj.getString("roleId");
			// roleLevel arrives as a string; a non-numeric value throws, the catch swallows it and
			// no event is tracked.
			level = Integer.parseInt(obj.getString("roleLevel"));
			sid = obj.getString("zoneId");
		} catch (Exception e) {
			return;
		}
		// Level 1 counts as a new registration. For example, roleLevel "1" tracks onGameRegister
		// with uid and wid, while "5" tracks OnLogin with ulv "5".
		if (level == 1) {
			Properties prop = new Properties();
			prop.setProperty("uid", uid);
			prop.setProperty("wid", sid);
			StatService.trackCustomKVEvent(mActivity, "onGameRegister", prop);
		} else {
			Properties prop = new Properties();
			prop.setProperty("uid", uid);
			prop.setProperty("wid", sid);
			prop.setProperty("ulv", String.valueOf(level));
			StatService.trackCustomKVEvent(mActivity, "OnLogin", prop);
		}
	}

	protected void doSdkLogout()
	{
		// The native callback runs right after WGLogout returns, on the caller's thread, without
		// waiting for any MSDK notification.
		WGPlatform.WGLogout();
		doSdkLogoutCallback();
	}

	protected void doSdkChangeAccount()
	{
		WGPlatform.WGLogout();
		changeAccountCallback();
	}

	protected void doSdkQuit()
	{
		// Quitting makes no MSDK call; it only notifies native code.
		sdkQuitCallback();
	}
	
	/**
	 * Returns "qq" whatever login path set the platform field.
	 */
	protected String getPlatformName(){
		return "qq";
	}

	/**
	 * These are implemented in native code.
	 */
	public static native void doSdkLoginCallback(final String loginURL, final String data); //openid openkey

	public static native void doSdkLogoutCallback();

	public static native void doSdkPayCallback();

	public static native void changeAccountCallback();
	public static native void sdkQuitCallback();
	public static native void showLoginExpiredWarning();
	
	class MsdkCallback implements WGPlatformObserver{

		@Override
		public void OnLoginNotify(LoginRet ret) {
			Log.i("MsdkCallback", String.format("%d", ret.flag));
			switch (ret.flag) {
			case 0: { // login succeeded
				openid = ret.open_id;
				// Tokens are applied in list order, so a later token of the same type overwrites
				// an earlier one. A WeChat access token (type 3) fills both openkey and paykey.
				for (TokenRet tr : ret.token) {
					Log.i("MsdkCallback", String.format("%d", tr.type));
					switch (tr.type) {
					case 1: // QQ access token
						openkey = tr.value;
						break;
					case 2: // QQ pay token
						paykey = tr.value;
						break;
					case 3: // WeChat access token
						openkey = paykey = tr.value;
						break;
					default:
						break;
					}
				}
				// The native callback is queued onto the GL thread. The data looks like
				// "openid=A&openkey=B&platform=qq", with platform set by whichever login method
				// ran.
				Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
					@Override
					public void run() {
						doSdkLoginCallback(mActivity.getString(R.string.loginURL), String.format("openid=%s&openkey=%s&platform=%s", openid, openkey, platform));
					}
				});
        		break;
			}
			default:
				break;
			}
		}

		@Override
		public void OnShareNotify(ShareRet shareRet) {
			switch (shareRet.flag) {
			default:
			break;
			}
		}

		@Override
		public void OnWakeupNotify(WakeupRet wakeupRet) {
			logCallbackRet(wakeupRet);
			// Flags 0, 3002 and 3004 post an empty runnable to the UI thread. 3003 and 3001 log
			// their own messages, and any other flag logs the same message as 3001.
			if (wakeupRet.flag == 0
					|| 3002 == wakeupRet.flag
					|| wakeupRet.flag == 3004) {
				mActivity
						.runOnUiThread(new Runnable() {
							@Override
							public void run() {

							}
						});
			} else if (3003 == wakeupRet.flag) {
				Logger.d("diff account");
			} else if (3001 == wakeupRet.flag) {
				Logger.d("login with url");
			} else {
				Logger.d("login with url");
			}
		}

		private void logCallbackRet(CallbackRet cr) {
			Logger.d(cr.toString() + ":flag:" + cr.flag);
			Logger.d(cr.toString() + "desc:" + cr.desc);
			Logger.d(cr.toString() + "platform:" + cr.platform);
		}

		@Override
		public void OnRelationNotify(RelationRet relationRet) {
			Logger.d("OnRelationNotify" + relationRet);
		}

		@Override
		public void OnLocationNotify(RelationRet relationRet) {
			Logger.d(relationRet);
		}

		@Override
		public void OnLocationGotNotify(LocationRet locationRet) {
			Logger.d(locationRet);

		}


		@Override
		public void OnFeedbackNotify(int flag, String desc) {
			Logger.d(String.format(
					Locale.CHINA,
					"flag: %d; desc: %s;", flag, desc));
		}

		@Override
		public String OnCrashExtMessageNotify() {
			Logger.d("OnCrashExtMessageNotify called");
			// The timestamp is formatted in the device's default locale.
			Date nowTime = new Date();
			SimpleDateFormat timeFormat = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			return "new Upload extra crashing message for rqd1.7.8 on "
					+ timeFormat.format(nowTime);
		}
	};

	/**
	 * Handed to unipayAPI in initUniPay; every call logs its arguments.
	 */
	IUnipayServiceCallBack.Stub unipayStubCallBack = new IUnipayServiceCallBack.Stub() {
		@Override
		public void UnipayNeedLogin() throws RemoteException {
			Log.i("UnipayPlugAPI", "UnipayNeedLogin");
		}

		@Override
		public void UnipayCallBack(int resultCode, int payChannel, int payState,
				int providerState, int saveNum, String resultMsg, String saveType)
				throws RemoteException {
			// Only resultCode 0 records the recharge and asks the server to confirm it.
			if (resultCode == 0) {
				Properties prop = new Properties();    
				prop.setProperty("uid", uid);
				prop.setProperty("wid", sid);
				prop.setProperty("amount", cash);
				StatService.trackCustomKVEvent(mActivity, "onGameRecharge", prop);
				// The query string is built from the pay URL resource and the stored session
				// fields. With openid A and cash "6", it contains "openid=A" and "cash=6", and its
				// pf values come fresh from WGPlatform.
				final String url = String.format("%s?openid=%s&openkey=%s&pay_token=%s&zoneid=%s&pf=%s&pfkey=%s&cash=%s&platform=%s",
						mActivity.getString(R.string.payURL), openid, openkey, paykey, sid, WGPlatform.WGGetPf(""), WGPlatform.WGGetPfKey(), cash, platform);
				final Runnable payCallback = new Runnable() {
					@Override
					public void run() {
						doSdkPayCallback();
					}
				};
				// confirm the payment with the server, retrying once after a second
				new Thread() {
					public void run() {
						String result = httpGet(url);
						Log.i("httpGet", String.valueOf(result));
						// Success means the body is exactly "0". A null from a failed request
						// counts as failure, and if the retry fails too, doSdkPayCallback is never
						// called.
						if ("0".equals(result)) {
							Cocos2dxGLSurfaceView.getInstance().queueEvent(payCallback);
						} else {
							try {
								Thread.sleep(1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							result = httpGet(url);
							if ("0".equals(result)) {
								Cocos2dxGLSurfaceView.getInstance().queueEvent(payCallback);
							}
						}
					}
				}.start();
			}
			Log.i("UnipayPlugAPI", "UnipayCallBack \n\nresultMsg = "+ resultMsg + "\nresultCode = " + resultCode
					+ "\npayChannel = " + payChannel + "\npayState = " + payState +
					"\nproviderState = " + providerState + "\nsaveType = " + saveType);
		}
	};
}

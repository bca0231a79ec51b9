// Stand-in for Unipay billing: asks for login without an openid, and answers unpaid unless a test sets paid.
package com.tencent.unipay.plugsdk;

import android.content.Context;
import android.os.RemoteException;

public class UnipayPlugAPI {
	public static boolean paid;
	private IUnipayServiceCallBack callBack;

	public UnipayPlugAPI(Context context) {
	}

	public void setCallBack(IUnipayServiceCallBack callBack) {
		this.callBack = callBack;
	}

	public void bindUnipayService() {
	}

	public void unbindUnipayService() {
	}

	public void setEnv(String env) {
	}

	public void setLogEnable(boolean enable) {
	}

	public void setOfferId(String offerId) {
	}

	/**
	 * Answers at once from the paid flag, with no payment screen, unlike Unipay.
	 */
	public void SaveGameCoinsWithNum(String userId, String userKey, String sessionId, String sessionType,
			String zoneId, String pf, String pfKey, String acctType, String saveValue, boolean isCanChange,
			byte[] appResData) throws RemoteException {
		if (userId.isEmpty()) {
			callBack.UnipayNeedLogin();
		} else if (paid) {
			callBack.UnipayCallBack(0, 0, 0, 0, Integer.parseInt(saveValue), "paid", "save");
		} else {
			callBack.UnipayCallBack(-1, 0, 1, 0, 0, "unpaid", "save");
		}
	}
}

// Stand-in for Unipay's callback interface.
package com.tencent.unipay.plugsdk;

import android.os.RemoteException;

public interface IUnipayServiceCallBack {
	void UnipayNeedLogin() throws RemoteException;

	void UnipayCallBack(int resultCode, int payChannel, int payState, int providerState, int saveNum,
			String resultMsg, String saveType) throws RemoteException;

	abstract class Stub implements IUnipayServiceCallBack {
	}
}

/*
 * Runs doSdkPay against GameServer on the login URL's port, with billing set to answer paid. A
 * paid purchase must log a recharge statistic at once and then, after the server's confirmation,
 * reach doSdkPayCallback on the main looper; an empty pay token draws the server's refusal and no
 * callback.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.tencent.unipay.plugsdk.UnipayPlugAPI;

import gameserver.GameServer;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class PayTest extends AppTestBase {
	static final String PAY = "{\"uid\":1,\"cash\":\"10\",\"sid\":\"s1\"}";
	HttpServer server;

	@Before
	public void startServer() throws Exception {
		server = GameServer.start(8360);
		// JUnit runs AppTestBase.launch first, which set it to false.
		UnipayPlugAPI.paid = true;
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	boolean recharged() {
		return log("StatService").stream().anyMatch(m -> m.startsWith("onGameRecharge"));
	}

	/** Waits for the confirmation thread to give up or call back, then runs what it queued for the GL thread. */
	void awaitConfirmation() throws InterruptedException {
		// Polls up to 100 times 50 ms, about 5 s, for the first logged httpGet result; the fixed
		// 1.5 s after it lets any later step finish before idle runs what was queued.
		for (int i = 0; i < 100 && log("httpGet").isEmpty(); i++) Thread.sleep(50);
		Thread.sleep(1500);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void paidPaymentIsConfirmed() throws Exception {
		loginQQ("p1", 0);
		AppActivity.doSdkPay(PAY);
		assertTrue(recharged());
		awaitConfirmation();
		assertTrue(calls.contains("pay"));
	}

	@Test
	public void serverRefusalGivesNoCallbackAfterRetry() throws Exception {
		loginQQ("", 0);
		AppActivity.doSdkPay(PAY);
		assertTrue(recharged());
		awaitConfirmation();
		assertEquals(Arrays.asList("1"), log("httpGet"));
		assertFalse(calls.contains("pay"));
	}

	@Test
	public void noLoginBadInputOrUnpaidRechargesNothing() {
		AppActivity.doSdkPay(PAY);
		assertEquals(Arrays.asList("UnipayNeedLogin"), log("UnipayPlugAPI"));
		loginQQ("p1", 0);
		AppActivity.doSdkPay("{\"uid\":\"x\",\"cash\":\"10\",\"sid\":\"s1\"}");
		// Still one entry: a uid of "x" must stop the call before billing answers.
		assertEquals(1, log("UnipayPlugAPI").size());
		UnipayPlugAPI.paid = false;
		AppActivity.doSdkPay(PAY);
		assertEquals(2, log("UnipayPlugAPI").size());
		assertFalse(recharged());
	}

	@Test
	public void httpGetReturnsBodyOnlyOn200() {
		SDK sdk = new SDK(app.get());
		// Both /pay answers come with status 200; any other path gets 404, which must give null.
		assertEquals("0", sdk.httpGet("http://127.0.0.1:8360/pay?openid=a&pay_token=b&cash=1"));
		assertNull(sdk.httpGet("http://127.0.0.1:8360/other"));
	}
}

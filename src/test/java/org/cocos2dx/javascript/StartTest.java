/*
 * Checks that launch logs onCreate as the first statistic and that a launch with from_hall reaches
 * WGPlatform, which logs a wake-up with flag 0.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends AppTestBase {
	@Test
	public void launchSendsStatAndHandsIntentToMsdk() {
		assertEquals("onCreate []", log("StatService").get(0));
		Robolectric.buildActivity(AppActivity.class, new Intent(Intent.ACTION_MAIN).putExtra("from_hall", true))
				.setup().pause().stop().destroy();
		assertTrue(log("MSDK").contains("LoginPlatform is Hall"));
		assertTrue(log("MSDK").stream().anyMatch(m -> m.contains("WakeupRet") && m.endsWith(":flag:0")));
	}
}

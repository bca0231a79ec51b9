/*
 * Checks the statistics doAfterSdkLogin logs for each role level, and that addNotification's
 * alarm, fired by hand, posts a notification that opens AppActivity when tapped.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

public class StatsAndNotificationTest extends AppTestBase {
	@Test
	public void levelOneRegistersOtherLevelsLogIn() {
		for (String level : new String[] {"1", "5", "x"}) {
			AppActivity.doAfterSdkLogin("{\"roleId\":\"u1\",\"roleLevel\":\"" + level + "\",\"zoneId\":\"z1\"}");
		}
		List<String> stats = log("StatService");
		// Three entries: onCreate from launch, a register for level 1 and a login for level 5;
		// level "x" adds none.
		assertEquals(3, stats.size());
		assertTrue(stats.get(1).startsWith("onGameRegister") && stats.get(1).contains("uid=u1"));
		assertTrue(stats.get(2).startsWith("OnLogin") && stats.get(2).contains("ulv=5"));
	}

	@Test
	public void alarmPostsNotificationThatTheSameIdReplaces() throws Exception {
		AlarmManager alarms = app.get().getSystemService(AlarmManager.class);
		NotificationManager notifications = app.get().getSystemService(NotificationManager.class);
		for (String text : new String[] {"first", "second"}) {
			AppActivity.addNotification(7, 60, "tick", text);
			ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
			// 59 s rather than 60 leaves room for the time spent between scheduling and this
			// check.
			assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis() + 59000);
			// Sending delivers the broadcast now; idling the main looper runs the receiver that
			// posts the notification.
			alarm.operation.send();
			shadowOf(Looper.getMainLooper()).idle();
		}
		// One notification, because the second post with id 7 replaced the first.
		assertEquals(1, shadowOf(notifications).size());
		Notification posted = shadowOf(notifications).getNotification("wp_sanguo", 7);
		assertEquals("tick", posted.tickerText);
		assertEquals("second", shadowOf(posted).getContentText());
		Intent tap = shadowOf(posted.contentIntent).getSavedIntent();
		assertEquals(AppActivity.class.getName(), tap.getComponent().getClassName());
	}
}

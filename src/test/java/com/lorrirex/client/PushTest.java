/*
 * Checks the path from a published message to a notification. The test starts NewsActivity with
 * the lottery already answered, then publishes a text to UrlUtils.pushTopic with the mosquitto_pub
 * command. It expects a notification with that text, the fixed title and a content intent back to
 * NewsActivity. Publishing is retried up to 20 times, with a 500 wait after each, because the
 * activity's subscription may not yet be in place when the first message goes out.
 */
package com.lorrirex.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.lorrirex.utils.UrlUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

/** Needs Debian's mosquitto on 127.0.0.1:1883 (.ci/run starts it). */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

	@Test
	public void publishedMessageShowsAsNotification() throws Exception {
		// a channel opened by an earlier test's activity belongs to that test's application
		if (PushUtils.channel != null)
			PushUtils.channel.close();
		// Waiting for the field to become null ensures that the channel used later is not the one
		// left from another test.
		assertTrue(AppHarness.waitUntil(() -> PushUtils.channel == null));
		AppHarness.startService();
		RuntimeEnvironment.getApplication().getSharedPreferences(NewsActivity.PREF_NAME,
				Context.MODE_PRIVATE).edit().putString("cj", "NO").commit();
		Robolectric.buildActivity(NewsActivity.class).setup();

		// System.nanoTime makes the text unique, so a message left from an earlier run cannot
		// satisfy the check.
		final String text = "新盘开盘提醒 " + System.nanoTime();
		final ShadowNotificationManager notifications = shadowOf((NotificationManager) RuntimeEnvironment
				.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));
		// publish until the channel has subscribed and the message comes through
		boolean shown = false;
		for (int i = 0; i < 20 && !shown; i++) {
			Process pub = new ProcessBuilder("mosquitto_pub", "-h", "127.0.0.1", "-p", "1883",
					"-t", UrlUtils.pushTopic, "-m", text).inheritIO().start();
			// A non-zero exit from mosquitto_pub, such as when no broker listens, fails the test
			// here rather than after all 20 tries.
			assertEquals(0, pub.waitFor());
			shown = AppHarness.waitUntil(() -> notifications.size() > 0, 500);
		}
		assertTrue(shown);
		Notification notification = notifications.getAllNotifications().get(0);
		assertEquals(text, notification.extras.getString(Notification.EXTRA_TEXT));
		assertEquals("房产资讯", notification.extras.getString(Notification.EXTRA_TITLE));
		assertEquals(NewsActivity.class.getName(), shadowOf(notification.contentIntent)
				.getSavedIntent().getComponent().getClassName());
	}
}

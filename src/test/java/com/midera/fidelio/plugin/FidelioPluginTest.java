/*
 * Tests FidelioPlugin's notification, advertising-id and toast paths against one launched
 * UnityPlayerActivity. Alarms and notifications are found by the id's hashCode, which
 * LocalNotificationManager is expected to use as both the PendingIntent request code and the
 * notification id. The fire helper sends an alarm and reads back the posted notification.
 */
package com.midera.fidelio.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.fq.hlkdc.vivo.UnityPlayerActivity;
import com.midera.fidelio.deviceinfo.DeviceInfoManager;
import com.midera.fidelio.deviceinfo.IDeviceInfoCallback;
import com.midera.fidelio.localnotification.LocalNotificationManager;
import com.midera.kart2.resources.R;

import java.util.concurrent.CompletableFuture;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FidelioPluginTest {

	// FidelioPlugin captures the activity once, when it loads, as in the game.
	private static Activity activity;
	/**
	 * Set up again before each test by initNotification with the default icons, so an icon set by
	 * one test does not carry over to the next.
	 */
	private LocalNotificationManager notifications;

	@Before
	public void launch() {
		if (activity == null) {
			activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
		}
		notifications = FidelioPlugin.getInstance().initNotification("anp_notification_icon", "large_icon");
		// Lets the work initNotification posted to the main thread finish before a test schedules
		// anything.
		idle();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Returns null when no alarm has that request code, which is how the tests check that an alarm
	 * is absent.
	 */
	private static ScheduledAlarm alarmOf(String id) {
		for (ScheduledAlarm alarm : shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
			if (shadowOf(alarm.operation).getRequestCode() == id.hashCode()) {
				return alarm;
			}
		}
		return null;
	}

	/**
	 * Throws NullPointerException if no alarm was scheduled for the id. The idle() call is what
	 * lets LocalNotificationRunner post the notification.
	 */
	private static Notification fire(String id) throws Exception {
		alarmOf(id).operation.send();
		idle();
		return shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id.hashCode());
	}

	@Test
	public void scheduledNotificationIsPostedWhenItsAlarmFires() throws Exception {
		long before = System.currentTimeMillis();
		notifications.scheduleNotification("race", 90, "Race ready", "Your kart is waiting", "", true);
		long trigger = alarmOf("race").triggerAtTime;
		// A 90-second delay must put the trigger 90000 ms after some moment between the start of
		// the call and its end.
		assertTrue(trigger >= before + 90000 && trigger <= System.currentTimeMillis() + 90000);

		Notification notification = fire("race");
		assertEquals("Race ready", notification.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Your kart is waiting", notification.extras.getString(Notification.EXTRA_TEXT));
		// The small icon comes from the name given to initNotification.
		assertEquals(R.drawable.anp_notification_icon, notification.getSmallIcon().getResId());

		// Scheduling the same id again must replace the earlier content, so firing it now gives
		// the new text.
		notifications.scheduleNotification("race", 90, "Race moved", "Now at noon", "", false);
		assertEquals("Now at noon", fire("race").extras.getString(Notification.EXTRA_TEXT));
	}

	@Test
	public void unknownSmallIconFallsBackToLauncherIcon() throws Exception {
		// An icon name with no drawable falls back to ic_launcher.
		FidelioPlugin.getInstance().initNotification("no_such_icon", "large_icon");
		notifications.scheduleNotification("gift", 1, "Gift", "Open it", "", false);
		int launcher = activity.getResources().getIdentifier("ic_launcher", "drawable", activity.getPackageName());
		assertEquals(launcher, fire("gift").getSmallIcon().getResId());
	}

	@Test
	public void cancelByTypeRemovesOnlyThatAlarm() {
		notifications.scheduleNotification("daily", 60, "Daily", "Spin the wheel", "", false);
		notifications.scheduleNotification("weekly", 60, "Weekly", "Cup race", "", false);
		// Cancelling one id must leave the alarm of another id in place.
		notifications.cancelByType("daily");
		assertNull(alarmOf("daily"));
		assertNotNull(alarmOf("weekly"));
	}

	@Test
	public void schedulingBeforeInitSetsNoAlarm() {
		// A manager built directly, not through initNotification, has no activity, so scheduling
		// must set no alarm and must not throw.
		new LocalNotificationManager().scheduleNotification("early", 1, "Early", "Too soon", "", false);
		assertNull(alarmOf("early"));
	}

	@Test
	public void advertisingIdFailsWithoutPlayServices() throws Exception {
		// A null callback gets no manager back.
		assertNull(FidelioPlugin.getInstance().initDeviceInfo(null));
		final String[] answer = new String[1];
		DeviceInfoManager deviceInfo = FidelioPlugin.getInstance().initDeviceInfo(new IDeviceInfoCallback() {
			@Override
			public void GetAdvertisingIdComplete(String id) {
				answer[0] = "complete " + id;
			}

			@Override
			public void GetAdvertisingIdFail(String error) {
				answer[0] = error;
			}
		});
		idle();
		PausedExecutorService executor = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(executor);
		deviceInfo.getAdvertisingId();
		executor.runAll();
		idle();
		// Robolectric has no Play services, so the failure callback must fire with text beginning
		// "[Error]". The message is passed on so a failed assertion shows it.
		assertTrue(answer[0], answer[0].startsWith("[Error]"));
	}

	@Test
	public void logToastShowsMessage() throws Exception {
		FidelioPlugin.getInstance().logToast("New lap record!");
		assertEquals("New lap record!", ShadowToast.getTextOfLatestToast());

		// Unity calls plug-ins from its own thread, which has no Looper.
		CompletableFuture.runAsync(() -> FidelioPlugin.getInstance().logToast("Best lap!")).get();
		// A call from another thread reaches the main looper as posted work, so the toast appears
		// only after idle.
		idle();
		assertEquals("Best lap!", ShadowToast.getTextOfLatestToast());
	}
}

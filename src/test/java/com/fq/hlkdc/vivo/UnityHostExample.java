/*
 * Launches UnityPlayerActivity under Robolectric, then calls the plug-ins the way game scripts
 * would. It schedules, cancels and fires local notifications, shows a toast, and asks for the
 * advertising id. It then drives the interstitial, banner, rewarded video and video ads, and
 * prints what each step leaves behind. The main looper is paused, so every posted step runs only
 * when the test calls idle.
 */
package com.fq.hlkdc.vivo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.os.Looper;

import com.midera.fidelio.deviceinfo.DeviceInfoManager;
import com.midera.fidelio.deviceinfo.IDeviceInfoCallback;
import com.midera.fidelio.localnotification.LocalNotificationManager;
import com.midera.fidelio.plugin.FidelioPlugin;
import com.sdk.manager.util.AdWork;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: Robolectric, the Android host, launches the game's activity; then this plays the part
 * of the game's C# scripts and calls the plug-ins as they would. -Dmessage=... sets the text sent.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

	@Test
	public void play() throws Exception {
		String message = System.getProperty("message", "Your kart is fueled up");
		// setup() runs onCreate, which hands the activity to UnityPlayer.currentActivity and
		// AdUtil.mactivity. The plug-ins below depend on both.
		Activity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		System.out.println("launched " + activity.getLocalClassName() + " of " + activity.getPackageName());

		FidelioPlugin plugin = FidelioPlugin.getInstance();
		LocalNotificationManager notifications = plugin.initNotification("anp_notification_icon", "large_icon");
		// Runs the work that initNotification posted to the main thread before anything is
		// scheduled.
		looper.idle();
		// The arguments are an id, a delay in seconds (30 here, so about 30000 ms ahead), a title,
		// a text, an empty string and a flag.
		notifications.scheduleNotification("fuel", 30, "Pit stop", message, "", true);
		notifications.scheduleNotification("daily", 3600, "Daily cup", "A new cup is open", "", false);
		ShadowAlarmManager alarms = shadowOf(activity.getSystemService(AlarmManager.class));
		System.out.println("alarms set: " + alarms.getScheduledAlarms().size());
		// Cancelling "daily" should leave only the "fuel" alarm.
		notifications.cancelByType("daily");
		System.out.println("alarms after cancelByType(daily): " + alarms.getScheduledAlarms().size());
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		// Turns the milliseconds left into seconds, rounded, so about 30 is printed.
		System.out.println("next alarm in " + Math.round((alarm.triggerAtTime - System.currentTimeMillis()) / 1000.0) + " s; firing it");
		// Sending the alarm's PendingIntent delivers it to LocalNotificationRunner once the looper
		// idles, and that posts the notification.
		alarm.operation.send();
		looper.idle();
		for (Notification n : shadowOf(activity.getSystemService(NotificationManager.class)).getAllNotifications()) {
			System.out.println("notification posted: " + n.extras.getString(Notification.EXTRA_TITLE) + " / "
					+ n.extras.getString(Notification.EXTRA_TEXT) + ", icon " + activity.getResources().getResourceEntryName(n.getSmallIcon().getResId()));
		}

		plugin.logToast(message);
		System.out.println("toast: " + ShadowToast.getTextOfLatestToast());

		// The callback only prints. Under Robolectric the failure branch is the one expected to
		// run.
		DeviceInfoManager deviceInfo = plugin.initDeviceInfo(new IDeviceInfoCallback() {
			@Override
			public void GetAdvertisingIdComplete(String id) {
				System.out.println("advertising id: " + id);
			}

			@Override
			public void GetAdvertisingIdFail(String error) {
				System.out.println("advertising id failed: " + error);
			}
		});
		looper.idle();
		// A paused executor holds the lookup's background work until runAll(). The following
		// idle() then delivers the answer to the callback on the main thread.
		PausedExecutorService executor = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(executor);
		deviceInfo.getAdvertisingId();
		executor.runAll();
		looper.idle();

		AdWork ads = AdWork.getInstance();
		System.out.println("ad status: " + ads.getADStatus());
		// The interstitial shows only after the looper idles. It is dismissed so later dialogs are
		// the latest ones.
		ads.showInsert("menu");
		looper.idle();
		System.out.println("interstitial: " + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		ads.showBanner("main");
		// Advances the main clock by 100 ms instead of only idling, so the banner's work is done
		// before status is read.
		looper.idleFor(Duration.ofMillis(100));
		System.out.println("banner shown, status " + AdWork.status);
		ads.closeBanner();
		looper.idle();
		System.out.println("banner closed, status " + AdWork.status);
		// Plays the rewarded video twice, closing it once with the positive button and once with
		// the negative one. The toast printed afterwards comes from the negative close.
		for (int button : new int[] {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
			ads.showRewardVideo("coins");
			looper.idle();
			ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
			looper.idle();
		}
		System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		ads.showVideo("intro");
		looper.idle();
		System.out.println("video dialog: " + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		// Prints every log line under the two tags, including the messages sent to the game's
		// scripts under "Unity".
		for (String tag : new String[] {"AD-showInsert", "Unity"}) {
			for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
				System.out.println(tag + ": " + item.msg);
			}
		}
	}
}

/*
 * Checks that launching UnityPlayerActivity sets up what the plug-ins depend on. The notification
 * manager must see the same activity, the ad status must be true, and the video dialog must carry
 * the app's name from the shared resources.
 */
package com.fq.hlkdc.vivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.midera.fidelio.localnotification.LocalNotificationManager;
import com.midera.fidelio.plugin.FidelioPlugin;
import com.midera.kart2.resources.R;
import com.sdk.manager.util.AdWork;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class UnityPlayerActivityTest {

	@Test
	public void launchedActivityServesThePlugins() {
		Activity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
		// The id in the resources R class must match the one looked up by name in the activity's
		// package, otherwise icon lookups by name would fail.
		assertEquals(R.drawable.large_icon, activity.getResources().getIdentifier("large_icon", "drawable", activity.getPackageName()));

		LocalNotificationManager notifications = FidelioPlugin.getInstance().initNotification("anp_notification_icon", "large_icon");
		AdWork.getInstance().showVideo("intro");
		// The video dialog is posted to the main thread, so it exists only after idle.
		shadowOf(Looper.getMainLooper()).idle();
		// The launched activity itself, not a copy, must reach the notification manager.
		assertSame(activity, notifications.getActivity());
		// true because onCreate set AdUtil.mactivity.
		assertTrue(AdWork.getInstance().getADStatus());
		assertEquals("Kart 2", activity.getString(R.string.app_name));
		// The video dialog's title must be the app_name string, "Kart 2".
		assertEquals("Kart 2", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
	}
}

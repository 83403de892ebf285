/*
 * Posts the Notification carried in the alarm's intent under the id that came with it.
 */
package com.midera.fidelio.localnotification;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the alarm that LocalNotificationManager sets and posts its notification.
 */
public class LocalNotificationRunner extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = intent.getParcelableExtra("notification");
		// If the intent has no id, 0 is used, so all such notifications replace one another.
		int id = intent.getIntExtra("notification-id", 0);
		notificationManager.notify(id, notification);
	}
}

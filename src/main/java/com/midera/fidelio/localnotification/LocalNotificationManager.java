/*
 * Schedules local notifications through AlarmManager and cancels them by id. init() stores the
 * icon names and the host activity and sets the initialized flag; until then scheduleNotification
 * and cancelByType only log a warning. Scheduling builds a Notification with createNotification
 * and puts it in a broadcast intent for LocalNotificationRunner, keyed by id.hashCode(). It then
 * sets a wall-clock alarm for that intent. Cancelling rebuilds a matching PendingIntent from the
 * same hash.
 */
package com.midera.fidelio.localnotification;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Fragment;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import androidx.core.app.NotificationCompat;

public class LocalNotificationManager extends Fragment{
	
	private static final String TAG = LocalNotificationManager.class.getSimpleName();
	private boolean initialized = false;
	private Activity activity;
	private String small_icon;
	private String large_icon;
	private AlarmManager alarmManager;
	
	/**
	 * Returns null when neither the requested icon nor ic_launcher exists as a drawable, and the
	 * caller then schedules nothing.
	 */
	private Notification createNotification(String id, String contentTitle, String content, String ticker, boolean vibrate, String sound, String icon){
		if(activity == null){
			activity = getActivity();
		}

		NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(activity);
		
		Resources res = activity.getResources();
		// getIdentifier returns 0 when no drawable has this name, which triggers the ic_launcher
		// fallback below.
		int smallIconId = res.getIdentifier(icon, "drawable", activity.getPackageName());
		if(smallIconId == 0){
			smallIconId = res.getIdentifier("ic_launcher", "drawable", activity.getPackageName());
			Log.e("[" + TAG + "]", "Local Notification icon " + icon + "not found, using default icon");
			if(smallIconId == 0){
				Log.e("[" + TAG + "]", "No suitable icon found in resources for notification, aborting");
				return null; // Drawable not found
			}
		}
		
		Bitmap largeIcon = BitmapFactory.decodeResource(res, res.getIdentifier(large_icon, "drawable", activity.getPackageName()));
		
		notificationBuilder.setContentTitle(contentTitle);
		notificationBuilder.setContentText(content);
		notificationBuilder.setTicker(ticker);
		notificationBuilder.setSmallIcon(smallIconId);
		notificationBuilder.setLargeIcon(largeIcon);
		notificationBuilder.setAutoCancel(true);
		if(vibrate){
			// The pattern waits 1 s, vibrates 1 s, pauses 1 s, vibrates 1 s, then pauses 1 s.
			notificationBuilder.setVibrate(new long[] { 1000, 1000, 1000, 1000, 1000 });
		}
		
		// An empty sound string leaves the sound unset; any other value is appended to this
		// package's android.resource URI.
		if(!"".equals(sound)){
			notificationBuilder.setSound(Uri.parse("android.resource://" + activity.getPackageName() + "/" + sound));
		}
		
		// Tapping the notification starts the host activity's own class, and the request code
		// id.hashCode() keeps the content intents of different ids apart.
		Intent intent = new Intent(activity, activity.getClass());
		intent.setAction("ACTION_VIEW");
		PendingIntent contentIntent = PendingIntent.getActivity(activity, id.hashCode(), intent, 0);
		notificationBuilder.setContentIntent(contentIntent);
		
		return notificationBuilder.build();
	}
	
	/**
	 * Only swaps the icon names; unlike init() it neither sets the activity nor marks the manager
	 * initialized.
	 */
	public void changeIcons(String small_notificationicon, String large_notificationicon){
		small_icon = small_notificationicon;
		large_icon = large_notificationicon;
	}
	
	public void init(String small_notificationicon, String large_notificationicon){
		small_icon = small_notificationicon;
		large_icon = large_notificationicon;
		activity = getActivity();
		initialized = true;
	}
	
	/**
	 * Uses the small icon name last stored by init() or changeIcons().
	 */
	public void scheduleNotification(String id, double timer, String contentTitle, String content, String sound, boolean vibrate){
		scheduleNotification(id, timer, contentTitle, content, sound, vibrate, small_icon);
	}
	
	public void scheduleNotification(String id, double timer, String contentTitle, String content, String sound, boolean vibrate, String smallNotificationIcon){
		if(!initialized){
			Log.w("[" + LocalNotificationManager.TAG + "]", "Local Notification Plugin not initialized. Please call init() before using scheduleNotification");
		}else{
			// The title is passed a second time as the ticker text.
			Notification notification = createNotification(id, contentTitle, content, contentTitle, vibrate, sound, smallNotificationIcon);
			if(notification != null){
				Intent notificationIntent = new Intent(activity, LocalNotificationRunner.class);
				// The same hash is the request code for the broadcast, so calls with equal ids
				// share one PendingIntent slot; a later call replaces its extras.
				int notificationID = id.hashCode();
				
				notificationIntent.putExtra("notification-id", notificationID);
				notificationIntent.putExtra("notification", notification);
				PendingIntent pendingIntent = PendingIntent.getBroadcast(activity, notificationID, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		
				if(alarmManager == null){
					// Looked up once and cached for later calls.
					alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
				}
				
				// timer is in seconds, so 2.5 becomes 2500 ms; the cast drops any fraction of a
				// millisecond.
				long delay = (long)(1000.0 * timer);
				long futureInMillis = System.currentTimeMillis() + delay;
				// RTC counts wall-clock time and does not wake a sleeping device; setting an alarm
				// again for the same PendingIntent replaces the earlier one.
				alarmManager.set(AlarmManager.RTC, futureInMillis, pendingIntent);
			}
		}
	}
	
	public void cancelByType(String type){
		if(!initialized){
			Log.w("[" + LocalNotificationManager.TAG + "]", "Local Notification Plugin not initialized. Please call init() before using cancelByType");
		}else{

			try{
				if(activity == null){
					activity = getActivity();
				}
				
				Log.d(TAG, "cancelByType " + type);
				AlarmManager am = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
				Intent notificationIntent = new Intent(activity, LocalNotificationRunner.class);
				// Same component and request code as a notification scheduled with an id equal to
				// type; PendingIntent matching ignores extras, so this finds that intent and its
				// alarm is cancelled.
				PendingIntent pi = PendingIntent.getBroadcast(activity, type.hashCode(), notificationIntent, 0);
				am.cancel(pi);
			}catch (Exception e){
				// Any failure here is only logged, not rethrown.
				Log.e(LocalNotificationManager.TAG, e.toString());
			}
		}
	}
}

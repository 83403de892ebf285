/*
 * Single entry point, reached through getInstance(), that attaches the notification and
 * device-info fragments to the Unity activity and shows toasts. The instance is built when the
 * class loads. It keeps the value of UnityPlayer.currentActivity from that moment in a static
 * field, which every method then uses.
 */
package com.midera.fidelio.plugin;

import android.app.Activity;
import android.app.FragmentManager;
import android.util.Log;
import android.widget.Toast;

import com.midera.fidelio.deviceinfo.DeviceInfoManager;
import com.midera.fidelio.deviceinfo.IDeviceInfoCallback;
import com.midera.fidelio.localnotification.LocalNotificationManager;
import com.unity3d.player.UnityPlayer;

public class FidelioPlugin {

	private static final String TAG = FidelioPlugin.class.getSimpleName();
	private static FidelioPlugin instance = new FidelioPlugin();
	private static Activity activity;
	private LocalNotificationManager notificationManager;
	private DeviceInfoManager deviceInfoManager;
	private boolean isDebug = false;
	
	private FidelioPlugin(){
		activity = UnityPlayer.currentActivity;
	}

	public static FidelioPlugin getInstance() {
		return instance;
	}  

	/**
	 * The first call creates the fragment, commits it under the tag "notificationManager" and
	 * initializes it; later calls only change its icon names and return the same object.
	 */
	public LocalNotificationManager initNotification(String smallNotificationIcon, String largeNotificationIcon){
		if(notificationManager != null){
			notificationManager.changeIcons(smallNotificationIcon, largeNotificationIcon);
		}else{
			notificationManager = new LocalNotificationManager();
			FragmentManager fragmentManager = activity.getFragmentManager();
			fragmentManager.beginTransaction().add(notificationManager, "notificationManager").commit();
			notificationManager.init(smallNotificationIcon, largeNotificationIcon);
		}

		return notificationManager;
	}
	
	public DeviceInfoManager initDeviceInfo(IDeviceInfoCallback infoCallback){
		// Created once; later calls return the existing manager and ignore any new callback.
		if(deviceInfoManager == null){
			if(infoCallback == null){
				// Returns null in this case, and a later call with a valid callback can still
				// create the manager.
				Log.w(TAG, "Unable to initialize DeviceInfoManager without a valid IDeviceInfoCallback");
			}else{
				deviceInfoManager = new DeviceInfoManager();
				FragmentManager fragmentManager = activity.getFragmentManager();
				fragmentManager.beginTransaction().add(deviceInfoManager, "deviceInfoManager").commit();
				deviceInfoManager.init(infoCallback);
			}
		}

		return deviceInfoManager;
	}
	
	public void logToast(final String message){
		// Toasts must be shown on the UI thread, so the work is posted there.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	public void setDebug(boolean debugMode){
		isDebug = debugMode;
	}
}

/*
 * Fetches the device's advertising id on a background task and reports it to the callback stored
 * by init(). getAdvertisingId() only logs a warning if init() has not run; otherwise it takes the
 * host activity lazily and does the lookup in doInBackground. onPostExecute then chooses the
 * success or failure callback by whether the result string starts with "[Error]".
 */
package com.midera.fidelio.deviceinfo;

import android.app.Activity;
import android.app.Fragment;
import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

public class DeviceInfoManager extends Fragment{
	
	private static final String TAG = DeviceInfoManager.class.getSimpleName();
	private boolean initialized = false;
	private Activity activity;
	private IDeviceInfoCallback infoCallback;
	
	public void init(IDeviceInfoCallback callback){
		initialized = true;
		infoCallback = callback;
	}
	
	public void getAdvertisingId(){
		if(!initialized){
			Log.w("[" + DeviceInfoManager.TAG + "]", "Device Info Manager not initialized. Please call init() before using ShowAdvertisementID");
		}else{
			if(activity == null){
				activity = getActivity();
			}

			// fetch the advertising id off the main thread
			new AsyncTask<Void, Void, String>() {
				@Override
				protected String doInBackground(Void... params) {
					AdvertisingIdClient.Info adInfo = null;
					String id = null;
					try {
						// If this throws, adInfo stays null, so the next block overwrites the
						// exception text with the fixed "Could not get advertising Id Info"
						// message.
						adInfo = AdvertisingIdClient.getAdvertisingIdInfo(activity);
					} catch (Exception e) {
						e.printStackTrace();
						id = "[Error] " + e.getMessage(); 
					}
					
					try{
						id = adInfo == null ? "[Error] Could not get advertising Id Info from device." : adInfo.getId();
					}catch(Exception e){
						e.printStackTrace();
						id = "[Error] " + e.getMessage(); 
					}
					
					return id;
				}

				@Override
				protected void onPostExecute(String result) {
					// Failures travel as strings with the "[Error]" prefix, so the prefix alone
					// decides which callback runs.
					if(!result.startsWith("[Error]")){
						infoCallback.GetAdvertisingIdComplete(result);
					}else{
						infoCallback.GetAdvertisingIdFail(result);
					}
				}
			}.execute();
		}
	}
}

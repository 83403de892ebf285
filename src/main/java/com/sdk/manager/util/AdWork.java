/*
 * Requests interstitial, banner and rewarded-video ads. showInsert, showBanner, closeBanner and
 * showRewardVideo first ask getADStatus() whether AdClass reports its loop active, and they do
 * nothing otherwise. Rewarded-video results go back to the Unity object "ADMonoBehaviour" through
 * UnitySendMessage, carrying the caller's type. The static status flag records whether the banner
 * was last turned on or off.
 */
package com.sdk.manager.util;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.android.link.sdk.ueAdCallback;
import com.android.link.sdk.ueAdResult;
import com.fq.hlkdc.vivo.UnityPlayerActivity;
import com.unity3d.player.UnityPlayer;

public class AdWork {
	protected static AdWork instance = null;
	public static  Boolean status = true;

	/**
	 * Created lazily on the first call; since the constructor is private, this is the only way to
	 * get an instance.
	 */
	public static AdWork getInstance() {
		if (instance == null) {
			instance = new AdWork();

		}

		return instance;
	}
	public boolean getADStatus(){
		boolean isLoopActive =AdClass.getInstance().isLoopActive();
		Log.i("AD-ADStatus", "isLoopActive="+isLoopActive);
		return isLoopActive;
	}
	public void showInsert(final String type) {
		Log.i("AD-showInsert", "showInsert: start...");
		boolean isLoopActive =getADStatus();
		if(true==isLoopActive) {
//显示插屏广告
			AdClass.getInstance().showInsert(new ueAdCallback() {
				@Override
				public void result(ueAdResult adResult, final String s) {
					// Only the OPEN result is logged; other results are ignored.
					if (ueAdResult.OPEN == adResult){
						Log.i("AD-showInsert", "showInsert: ueAdResult="+adResult+":s="+s);
					}
				}
			});
		}
	}

	public void showBanner(String type) {
		Log.i("AD-showBanner", "showBanner: start...");
		boolean isLoopActive =getADStatus();
		if(true==isLoopActive) {
			status =true;
			// The banner loop starts 100 ms later on the main Looper. Exceptions from starting it
			// are printed, not rethrown.
			new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
				@Override
				public void run() {
					try {
						AdUtil.onLoopBanner();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			},100);
		}
	}

	public void closeBanner() {
		Log.i("AD-offBanner", "offBanner.. ...start.... ");
		boolean isLoopActive =getADStatus();
		if(true==isLoopActive) {
			status =false;
			// Unlike showBanner, this stops the banner loop at once instead of posting it.
			AdUtil.offLoopBanner();
		}
	}

	public void showRewardVideo(final String type) {
		Log.i("AD-Video", "AD-Video: is start type="+type);
		boolean isLoopActive =getADStatus();
		if(true==isLoopActive) {

			AdUtil.showRewardVideo(new ueAdCallback() {
				@Override
				public void result(ueAdResult adResult, String s) {
					Log.i("AD-Video", "AD-Video: ueAdResult="+adResult+":s="+s+":type="+type);
					// On CLOSE a toast says no reward was given and Unity receives OnVedioFail;
					// REWARD sends OnVedioCallback; ERROR sends OnVedioFail with a try-later
					// toast; any other result is only logged.
					if (ueAdResult.CLOSE == adResult){
						Toast.makeText(AdUtil.mactivity, "广告没有观看完，无奖励哦！！！！", Toast.LENGTH_SHORT).show();
						UnityPlayer.UnitySendMessage("ADMonoBehaviour", "OnVedioFail" ,type);
					} else if (ueAdResult.REWARD == adResult) {
						Log.i("AD-Video", "AD-Video: ueAdResult="+adResult+":s="+s+":type="+type);
						UnityPlayer.UnitySendMessage("ADMonoBehaviour", "OnVedioCallback" ,type);
					}
					else if (ueAdResult.ERROR == adResult) {
						UnityPlayer.UnitySendMessage("ADMonoBehaviour", "OnVedioFail" ,type);
						Toast.makeText(AdUtil.mactivity,"暂时无法加载广告，请稍后再试", Toast.LENGTH_SHORT).show();
						Log.i("AD-Video", "AD-Video: 暂时无法加载广告，请稍后再 ueAdResult="+adResult+":s="+s+":type="+type);
					}

				}
			});
		}
	}
	/**
	 * Unlike the other show methods, this does not check getADStatus(), and type is only logged.
	 */
	public void showVideo(final String type){
		Log.i("AD-Video", "AD-Video: is start type="+type);

		UnityPlayerActivity.Dialogshow();
	}
	private AdWork() {

	}
}

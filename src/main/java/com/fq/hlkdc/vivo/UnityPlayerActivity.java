package com.fq.hlkdc.vivo;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;

import com.midera.AndroidActivity.R;
import com.sdk.manager.util.AdUtil;
import com.unity3d.player.UnityPlayer;

/**
 * The game's activity. Unity runs inside it; on create it hands itself to the Unity side and to
 * the ad side.
 */
public class UnityPlayerActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UnityPlayer.currentActivity = this;
		AdUtil.mactivity = this;
	}

	/**
	 * Shows a dialog with the app's name on the running activity. Unity calls it from its own
	 * thread.
	 */
	public static void Dialogshow() {
		final Activity activity = UnityPlayer.currentActivity;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				new AlertDialog.Builder(activity)
						.setTitle(R.string.app_name)
						.setPositiveButton(android.R.string.ok, null)
						.show();
			}
		});
	}
}

// Stand-in for the ad network side: shows a placeholder interstitial on the activity handed over
// in AdUtil.mactivity.
package com.sdk.manager.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.android.link.sdk.ueAdCallback;
import com.android.link.sdk.ueAdResult;

public class AdClass {

	private static final AdClass instance = new AdClass();

	public static AdClass getInstance() {
		return instance;
	}

	/** Ads can show once the game's activity has been handed over. */
	public boolean isLoopActive() {
		return AdUtil.mactivity != null;
	}

	public void showInsert(final ueAdCallback callback) {
		final Activity activity = AdUtil.mactivity;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AlertDialog dialog = new AlertDialog.Builder(activity)
						.setTitle("Interstitial ad")
						.setMessage("Placeholder ad")
						.setPositiveButton("Close", null)
						.create();
				dialog.setOnShowListener(new DialogInterface.OnShowListener() {
					@Override
					public void onShow(DialogInterface d) {
						callback.result(ueAdResult.OPEN, "shown");
					}
				});
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface d) {
						callback.result(ueAdResult.CLOSE, "closed");
					}
				});
				dialog.show();
			}
		});
	}
}

// Stand-in for the ad network side: a placeholder banner and reward video on the activity that the
// game hands over in mactivity.
package com.sdk.manager.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.link.sdk.ueAdCallback;
import com.android.link.sdk.ueAdResult;

public class AdUtil {

	public static Activity mactivity;
	private static TextView banner;

	public static void onLoopBanner() {
		final Activity activity = mactivity;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (banner == null) {
					banner = new TextView(activity);
					banner.setText("Banner ad");
					banner.setGravity(Gravity.CENTER);
					banner.setTextColor(Color.BLACK);
					banner.setBackgroundColor(Color.YELLOW);
					activity.addContentView(banner, new FrameLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT, 120, Gravity.BOTTOM));
				}
			}
		});
	}

	public static void offLoopBanner() {
		mactivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (banner != null) {
					((ViewGroup) banner.getParent()).removeView(banner);
					banner = null;
				}
			}
		});
	}

	public static void showRewardVideo(final ueAdCallback callback) {
		final Activity activity = mactivity;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (activity.isFinishing()) {
					callback.result(ueAdResult.ERROR, "activity is finishing");
					return;
				}
				new AlertDialog.Builder(activity)
						.setTitle("Reward video")
						.setMessage("Placeholder video")
						.setCancelable(false)
						.setPositiveButton("Watched", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								callback.result(ueAdResult.REWARD, "watched to the end");
							}
						})
						.setNegativeButton("Close", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								callback.result(ueAdResult.CLOSE, "closed early");
							}
						})
						.show();
			}
		});
	}
}

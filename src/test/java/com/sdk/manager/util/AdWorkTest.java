/*
 * Tests AdWork's ad calls against a freshly launched UnityPlayerActivity in each test. Results
 * sent to the game's scripts are read back as "Unity" log lines, dialogs through
 * ShadowAlertDialog, and the banner as a child of the content view. The rewarded-video helper
 * opens the video, closes it with one button and returns the message sent.
 */
package com.sdk.manager.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.ViewGroup;

import com.fq.hlkdc.vivo.UnityPlayerActivity;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AdWorkTest {

	private Activity activity;
	/**
	 * AdWork is a singleton shared by all tests. What changes between tests is the activity that
	 * setup hands to AdUtil.mactivity.
	 */
	private final AdWork ads = AdWork.getInstance();

	@Before
	public void launch() {
		activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Returns null when nothing has been sent to the game's scripts yet.
	 */
	private static String lastUnityMessage() {
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Unity");
		return logs.isEmpty() ? null : logs.get(logs.size() - 1).msg;
	}

	/**
	 * The first idle shows the video dialog. The second runs the work the button click posted, and
	 * only then is the message read.
	 */
	private String rewardVideoClosedWith(int button) {
		ads.showRewardVideo("coins");
		idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		idle();
		return lastUnityMessage();
	}

	@Test
	public void withoutActivityNothingShows() {
		// Without a handed-over activity, the ad status is false, no dialog appears, and no
		// message reaches the scripts.
		AdUtil.mactivity = null;
		assertFalse(ads.getADStatus());
		ads.showInsert("menu");
		ads.showRewardVideo("coins");
		idle();
		assertNull(ShadowAlertDialog.getLatestDialog());
		assertNull(lastUnityMessage());
	}

	@Test
	public void watchedRewardVideoRewards() {
		// Closing with the positive button counts as watched and reports the reward callback with
		// the placement name.
		assertEquals("ADMonoBehaviour.OnVedioCallback(coins)", rewardVideoClosedWith(DialogInterface.BUTTON_POSITIVE));
	}

	@Test
	public void rewardVideoClosedEarlyFails() {
		assertEquals("ADMonoBehaviour.OnVedioFail(coins)", rewardVideoClosedWith(DialogInterface.BUTTON_NEGATIVE));
		// Closing early also shows the toast for an unfinished video.
		assertEquals("广告没有观看完，无奖励哦！！！！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void rewardVideoErrorFails() {
		// With the activity finished, the video fails, and the fail message goes out with the
		// placement name.
		activity.finish();
		ads.showRewardVideo("coins");
		idle();
		assertEquals("ADMonoBehaviour.OnVedioFail(coins)", lastUnityMessage());
	}

	@Test
	public void bannerShowsThenCloses() throws Exception {
		// The banner is expected to be added to and removed from the activity's content view.
		ViewGroup content = activity.findViewById(android.R.id.content);
		ads.showBanner("main");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertTrue(AdWork.status);
		// After 100 ms the banner is the content view's only child, and AdWork.status is true.
		assertEquals(1, content.getChildCount());

		ads.closeBanner();
		idle();
		assertFalse(AdWork.status);
		assertEquals(0, content.getChildCount());

		// Unity calls plug-ins from its own thread, which has no Looper.
		CompletableFuture.runAsync(() -> ads.showBanner("main")).get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(1, content.getChildCount());
	}

	@Test
	public void insertShowsInterstitial() {
		ads.showInsert("menu");
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// The interstitial is a dialog titled "Interstitial ad" that is still showing after idle.
		assertEquals("Interstitial ad", shadowOf(dialog).getTitle());
	}
}

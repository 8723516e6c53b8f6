/*
 * Robolectric tests of the Result screen, driven through the static fields that hold the two
 * names, the percent and the result text. These tests cover the shown text and animation, closing
 * when no percent is set, when the rating dialog appears, and the share buttons. showResult waits
 * for the result text and then runs the main looper 3.5 s ahead, so delayed work on the screen has
 * run before views are checked. Dialogs are read back through the Robolectric shadows, so the
 * order of start, click and reset calls matters.
 */
package com.att.friendshiptester.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.ImageButton;
import android.widget.TextView;

import com.att.friendshiptester.AppTestBase;
import com.att.friendshiptester.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class ResultScreenTest extends AppTestBase {

	@Before
	public void setResult() {
		// Result takes its heading and percent from these statics, so every test starts from Max,
		// Anna and 3 unless it overwrites them after this method runs.
		MainActivity_FT.boyname = "Max";
		MainActivity_FT.girlname = "Anna";
		Result.resultInt = 3;
		Result.resultText = "Good friends. ";
	}

	@Test
	public void countsUpToThePercentThenShowsNumberAndText() throws Exception {
		Result result = showResult();
		assertEquals("Result for Max and Anna", text(result, R.id.resultHeading));
		// The percent is shown with a space before the sign, so 3 gives "3 %".
		assertEquals("3 %", text(result, R.id.resultInt));
		RotateAnimation turn = (RotateAnimation) result.findViewById(R.id.animatorRotatorMale).getAnimation();
		// 300 ms is the duration expected on the male rotator's running animation once the result
		// is fully shown.
		assertEquals(300, turn.getDuration());
	}

	@Test
	public void resultWithoutPercentCloses() {
		// With no percent the activity is expected to finish while being created, so only create()
		// is driven and isFinishing is checked instead of any view.
		Result.resultInt = null;
		Result result = Robolectric.buildActivity(Result.class).create().get();
		assertTrue(result.isFinishing());
	}

	@Test
	public void ratingDialogFromTheThirdResultUntilRatedOrDeclined() throws Exception {
		// The first two launches must show no rating dialog; the third is the first that does.
		for (int i = 0; i < 2; i++) {
			start(Result.class);
			assertNull(ShadowAlertDialog.getLatestAlertDialog());
		}
		start(Result.class);
		// Neutral only puts the question off, so the next launch shows it again; negative stops it
		// for good, which the last launch checks.
		ratingDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		// Reset clears the shadow's record of the latest dialog, so a later null means this launch
		// showed no new one.
		ShadowAlertDialog.reset();
		start(Result.class);
		ratingDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		ShadowAlertDialog.reset();
		start(Result.class);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void rateStoresTheAnswerAndOpensTheStorePage() {
		// A stored use count of 5 is already past the threshold, so the dialog appears on this
		// single launch.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putInt("TIMES_USED_APP", 5).commit();
		Result result = start(Result.class);
		ratingDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		// Positive must both open the store page for the app's package and save RATING_KEY_ATT as
		// true, which stops later prompts.
		assertEquals(Uri.parse("market://details?id=com.att.friendshiptester"),
				shadowOf(result).getNextStartedActivity().getData());
		assertTrue(PreferenceManager.getDefaultSharedPreferences(result).getBoolean("RATING_KEY_ATT", false));
	}

	@Test
	public void facebookSharingCopiesTheTextAndPostsThroughTheFeedDialog() throws Exception {
		Result result = showResult();
		List<ImageButton> buttons = shareButtons(result);
		// With neither Twitter nor WhatsApp installed, only the Facebook button is among the
		// screen's direct image buttons.
		assertEquals(1, buttons.size());
		buttons.get(0).performClick();
		ClipboardManager clipboard = (ClipboardManager) result.getSystemService(Context.CLIPBOARD_SERVICE);
		// The shared text drops the trailing space of the result text: "Good friends. " becomes
		// "Good friends.".
		assertEquals("Friendship of Max and Anna: 3 %\nGood friends.",
				clipboard.getPrimaryClip().getItemAt(0).getText().toString());

		// The first dialog is the app's own; its negative button leads on to the feed dialog,
		// whose message must carry the app name.
		ShadowDialog.getLatestDialog().findViewById(R.id.npButNegative).performClick();
		AlertDialog feed = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(feed).getMessage().toString().contains("Friendship Tester"));
		// Share in the feed dialog reports a post_id, which the app answers with its posted
		// notice.
		feed.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		Dialog posted = ShadowDialog.getLatestDialog();
		assertEquals("The message was posted to your Facebook wall.",
				((TextView) posted.findViewById(R.id.action_Text)).getText().toString());
	}

	@Test
	public void twitterAndWhatsappButtonsSendTheirTextsWhenInstalled() throws Exception {
		// Installing both packages in the shadow package manager makes Result add their buttons,
		// so the count rises from 1 to 3 in the order Facebook, Twitter, WhatsApp.
		for (String app : new String[] { "com.twitter.android", "com.whatsapp" }) {
			PackageInfo info = new PackageInfo();
			info.packageName = app;
			shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
		}
		Result result = showResult();
		List<ImageButton> buttons = shareButtons(result);
		assertEquals(3, buttons.size());

		buttons.get(1).performClick();
		// The started intent wraps the share intent in EXTRA_INTENT, as a chooser intent does, so
		// the target package and text are read from the inner intent.
		Intent twitter = shadowOf(result).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("com.twitter.android", twitter.getPackage());
		// Here too the percent and text are joined with the result text's trailing space removed.
		assertEquals("@ExampleAppMaker presents #FriendshipTester: Max and Anna:\n3 % Good friends.",
				twitter.getStringExtra(Intent.EXTRA_TEXT));

		buttons.get(2).performClick();
		Intent whatsapp = shadowOf(result).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("com.whatsapp", whatsapp.getPackage());
		assertTrue(whatsapp.getStringExtra(Intent.EXTRA_TEXT).startsWith("The Friendship Tester presents:\nFriendship of Max and Anna"));
	}

	/**
	 * Waits until the result text matches exactly, trailing space included, and then advances the
	 * main looper by 3.5 s so delayed work up to then has run.
	 */
	private static Result showResult() throws Exception {
		final Result result = start(Result.class);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "Good friends. ".equals(text(result, R.id.resultText));
			}
		});
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
		return result;
	}

	/**
	 * Only direct ImageButton children of screen_main are collected, in layout order; the indices
	 * used by the tests rely on that order.
	 */
	private static List<ImageButton> shareButtons(Result result) {
		ViewGroup screen = (ViewGroup) result.findViewById(R.id.screen_main);
		List<ImageButton> buttons = new ArrayList<ImageButton>();
		for (int i = 0; i < screen.getChildCount(); i++) {
			if (screen.getChildAt(i) instanceof ImageButton) {
				buttons.add((ImageButton) screen.getChildAt(i));
			}
		}
		return buttons;
	}

	/**
	 * Fails the test when no alert dialog was shown or when its title is not the rating title.
	 */
	private static AlertDialog ratingDialog() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(dialog);
		assertEquals("Rate this app", shadowOf(dialog).getTitle().toString());
		return dialog;
	}

	/**
	 * The view for the id must be a TextView, or the cast fails.
	 */
	private static String text(Result result, int id) {
		return ((TextView) result.findViewById(id)).getText().toString();
	}
}

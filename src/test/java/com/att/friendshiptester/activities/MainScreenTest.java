/*
 * Robolectric tests of the main screen, built on AppTestBase. Most tests start the screen, set the
 * input either through its dialogs and buttons or directly through fathernameSet, mothernameSet
 * and the static sign fields, and then check the static Result fields or the activity that starts
 * next. fillIn replaces every result text with one template, so the expected text follows from the
 * names alone, and it controls whether an interstitial is shown first through
 * InterStitialActivity.interstitialRdy.
 */
package com.att.friendshiptester.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.att.friendshiptester.AppTestBase;
import com.att.friendshiptester.R;
import com.att.friendshiptester.billing.GoProActivity;
import com.att.friendshiptester.objects.Gender;
import com.google.android.gms.ads.AdView;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class MainScreenTest extends AppTestBase {

	@Test
	public void startShowsBackgroundHeadingBannerAndLoadedTexts() {
		MainActivity_FT main = start(MainActivity_FT.class);
		// A plain color would mean the background image did not load.
		assertFalse(main.findViewById(R.id.screen_main).getBackground() instanceof ColorDrawable);
		assertEquals("Friendship Tester", ((TextView) main.findViewById(R.id.titleTextview)).getText().toString());
		ViewGroup ads = (ViewGroup) main.findViewById(R.id.adContainer);
		assertTrue(ads.getChildAt(0) instanceof AdView);
		// A child inside the AdView shows that the banner has content.
		assertTrue(((ViewGroup) ads.getChildAt(0)).getChildCount() > 0);
		assertTrue(MainActivity_FT.stats.matches("Possible Outcomes: \\d+"));
		assertEquals(View.VISIBLE, main.findViewById(R.id.flyingHeart1).getVisibility());
	}

	@Test
	public void landedHeartStartsItsNextFlight() throws Exception {
		MainActivity_FT main = start(MainActivity_FT.class);
		final View heart = main.findViewById(R.id.flyingHeart2);
		// FlyingHeartHandler starts a new animation when a heart lands, so the check is that a
		// different Animation object is in place; waitFor drains the looper in real time until
		// that happens.
		final Animation first = heart.getAnimation();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return heart.getAnimation() != first;
			}
		});
		assertNotSame(first, heart.getAnimation());
	}

	@Test
	public void nameDialogHandsTheNameOnAndIgnoresAnEmptyField() {
		MainActivity_FT main = start(MainActivity_FT.class);
		enterName(main, R.id.but_NameMale, "Max");
		// An empty field must leave girlname unchanged, as NameDialog returns early.
		enterName(main, R.id.but_NameFemale, "");
		assertEquals("Max", MainActivity_FT.boyname);
		assertEquals("Max", ((Button) main.findViewById(R.id.but_NameMale)).getText().toString());
		assertEquals("", MainActivity_FT.girlname);
		enterName(main, R.id.but_NameFemale, "Anna");
		assertEquals("Anna", MainActivity_FT.girlname);
	}

	@Test
	public void chosenSignsShowOnTheMainButtons() throws Exception {
		// The controller is kept so that pause and resume can run, and the buttons' labels are
		// checked after onResume.
		ActivityController<MainActivity_FT> controller = Robolectric.buildActivity(MainActivity_FT.class).setup();
		MainActivity_FT main = controller.get();
		chooseSign(main, R.id.but_SignMale, R.id.button_leo);
		// The sign chooser is told whose sign it sets before it opens.
		assertEquals(Gender.MALE, ZodiacSignChoser.gender);
		chooseSign(main, R.id.but_SignFemale, R.id.button_pisces);
		assertEquals("Leo", MainActivity_FT.maleZodiacSignset);
		assertEquals("Pisces", MainActivity_FT.femaleZodiacSignset);
		controller.pause().resume();
		assertEquals("Leo", ((Button) main.findViewById(R.id.but_SignMale)).getText().toString());
		assertEquals("Pisces", ((Button) main.findViewById(R.id.but_SignFemale)).getText().toString());
	}

	@Test
	public void missingDataIsListedInsteadOfAResult() {
		MainActivity_FT main = start(MainActivity_FT.class);
		main.fathernameSet("Max");
		MainActivity_FT.femaleZodiacSignset = "Leo";
		main.findViewById(R.id.GetResult).performClick();
		// Each missing item is listed on its own line, the guy's sign before the girl's name, and
		// each line ends with a newline.
		assertEquals("Zodiac sign (Guy) is missing\nName (Girl) is missing\n",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void resultIsMadeWithNamesAndKeptForTheSameInputs() throws Exception {
		MainActivity_FT main = start(MainActivity_FT.class);
		fillIn(main, "Max", "James");
		// With no interstitial ready, the result screen opens straight away.
		InterStitialActivity.interstitialRdy = false;
		main.findViewById(R.id.GetResult).performClick();
		assertEquals(Result.class, nextStarted(main));
		// From the template "names1 and names2 friend: name1 and name2": Max becomes "Max's", and
		// James, which ends in s, becomes "James'".
		assertEquals("Max's and James' friend: Max and James", Result.resultText);
		int percent = Result.resultInt;
		// Clearing the text shows that the second click sets it again, with the same percent for
		// the same inputs.
		Result.resultText = null;
		InterStitialActivity.interstitialRdy = false;
		main.findViewById(R.id.GetResult).performClick();
		assertEquals(percent, (int) Result.resultInt);
		assertEquals("Max's and James' friend: Max and James", Result.resultText);
	}

	@Test
	@Config(qualifiers = "de")
	public void germanTextsPossessivesAndOutcomeCount() throws Exception {
		MainActivity_FT main = start(MainActivity_FT.class);
		assertTrue(MainActivity_FT.stats.matches("Mögliche Ausgänge: \\d+"));
		fillIn(main, "Max", "James");
		InterStitialActivity.interstitialRdy = false;
		main.findViewById(R.id.GetResult).performClick();
		// The German form adds a bare s ("Maxs") and leaves a name ending in s unchanged
		// ("James").
		assertEquals("Maxs and James friend: Max and James", Result.resultText);
	}

	@Test
	public void textsLoadForEveryPercentInBothLanguages() {
		for (String language : Arrays.asList("en", "de")) {
			RuntimeEnvironment.setQualifiers(language);
			MainActivity_FT main = start(MainActivity_FT.class);
			// One list of texts for each percent from 0 to 100.
			assertEquals(101, main.results.size());
			for (int i = 0; i <= 100; i++) {
				assertFalse(main.results.get(i).isEmpty());
			}
			assertTrue(main.results.get(100).getFirst().startsWith(language.equals("de") ? "Die " : "The "));
		}
	}

	@Test
	public void interstitialShowsBeforeTheResultOrItOpensAtOnce() throws Exception {
		MainActivity_FT main = start(MainActivity_FT.class);
		fillIn(main, "Max", "Anna");
		assertTrue(InterStitialActivity.interstitialRdy);
		main.findViewById(R.id.GetResult).performClick();
		// The ad is shown first and nothing starts; closing it posts the start of Result, which
		// runOneTask then runs.
		assertNull(shadowOf(main).getNextStartedActivity());
		ShadowDialog.getLatestDialog().dismiss();
		while (shadowOf(main).peekNextStartedActivity() == null) {
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
		assertEquals(Result.class, nextStarted(main));

		// closing the ad requested the next one, which has not loaded yet
		assertFalse(InterStitialActivity.interstitialRdy);
		// With no ad loaded, the click opens Result at once.
		main.findViewById(R.id.GetResult).performClick();
		assertEquals(Result.class, nextStarted(main));
	}

	@Test
	public void adShownAfterReturningFromASecondMainScreenClosesIntoTheFirst() throws Exception {
		MainActivity_FT first = start(MainActivity_FT.class);
		// A second main screen is created and destroyed first, and the ad closed from the first
		// screen must still open Result from the first one.
		Robolectric.buildActivity(MainActivity_FT.class).setup().pause().stop().destroy();
		idle();
		fillIn(first, "Max", "Anna");
		first.findViewById(R.id.GetResult).performClick();
		ShadowDialog.getLatestDialog().dismiss();
		idle();
		assertEquals(R.anim.rightin, shadowOf(first).getPendingTransitionEnterAnimationResourceId());
		assertEquals(Result.class, nextStarted(first));
	}

	@Test
	public void optionsMenuOpensGoProAboutAndMoreApps() throws Exception {
		MainActivity_FT main = start(MainActivity_FT.class);
		shadowOf(main).clickMenuItem(R.id.menuMain_HideAds);
		assertEquals(GoProActivity.class, nextStarted(main));
		shadowOf(main).clickMenuItem(R.id.menuMain_About);
		assertEquals(ActAbout.class, nextStarted(main));
		shadowOf(main).clickMenuItem(R.id.menuMain_moreApps);
		assertEquals(App3Apps.class, nextStarted(main));
	}

	private static void fillIn(MainActivity_FT main, String guy, String girl) {
		main.fathernameSet(guy);
		main.mothernameSet(girl);
		MainActivity_FT.maleZodiacSignset = "Leo";
		MainActivity_FT.femaleZodiacSignset = "Aries";
		// All 101 percent entries get the same template, so the result text does not depend on
		// which percent comes out.
		for (int i = 0; i <= 100; i++) {
			main.results.put(i, new LinkedList<String>(Arrays.asList("names1 and names2 friend: name1 and name2")));
		}
	}

	private static void enterName(MainActivity_FT main, int button, String name) {
		main.findViewById(button).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(name);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	private static void chooseSign(MainActivity_FT main, int button, int sign) throws Exception {
		main.findViewById(button).performClick();
		assertEquals(ZodiacSignChoser.class, nextStarted(main));
		// Robolectric does not launch the next activity by itself, so the chooser is started here;
		// picking a sign must finish it.
		ZodiacSignChoser choser = start(ZodiacSignChoser.class);
		choser.findViewById(sign).performClick();
		assertTrue(choser.isFinishing());
	}
}

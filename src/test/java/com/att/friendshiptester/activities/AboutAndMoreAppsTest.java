/*
 * Tests the about screen's texts after a premium check has finished, and checks that each row of
 * the more-apps screen asks before opening its store link and that the back button closes the
 * screen.
 */
package com.att.friendshiptester.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.TextView;

import com.att.friendshiptester.AppTestBase;
import com.att.friendshiptester.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class AboutAndMoreAppsTest extends AppTestBase {

	@Test
	public void aboutShowsVersionPremiumStatusAndCredits() throws Exception {
		// The main screen is started first because it runs the premium check, which the about
		// screen's pro-status line depends on.
		start(MainActivity_FT.class);
		waitForPremiumCheck();
		ActAbout about = start(ActAbout.class);
		assertEquals("Version 1.0", text(about, R.id.about_build_version));
		assertEquals("Pro version not active", text(about, R.id.about_app_version));
		assertTrue(text(about, R.id.about_image_credit).contains("photographer21 / freedigitalphotos.net"));
		assertEquals("This app is not affiliated with Facebook.", text(about, R.id.about_fb_disclaimer));
	}

	@Test
	public void eachAppRowAsksBeforeOpeningItsStoreLink() {
		App3Apps apps = start(App3Apps.class);
		// rows, names and ids are matched by index; each row's dialog names the app, and the link
		// that opens uses the id.
		int[] rows = { R.id.ll_pa, R.id.ll_pt, R.id.ll_rsa, R.id.ll_bp, R.id.ll_lm, R.id.ll_og };
		String[] names = { "Personality Analyzer", "Puppy Test", "Relationship Analyzer", "Baby Predictor",
				"Love Match", "Outfit Generator" };
		String[] ids = { "personalityAnalyzer", "puppytest", "relationshipAnalyzer", "BabyPredictor", "lovematch",
				"outfitgenerator" };
		for (int i = 0; i < rows.length; i++) {
			apps.findViewById(rows[i]).performClick();
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("Open \"" + names[i] + "\" in Google Play?", shadowOf(dialog).getMessage().toString());
			// Confirming starts the store link; nextStarted takes that intent off the queue, so
			// each round checks only its own row.
			dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			idle();
			assertEquals("market://details?id=com.att." + ids[i],
					shadowOf(apps).getNextStartedActivity().getDataString());
		}
		apps.findViewById(R.id.but_goback).performClick();
		assertTrue(apps.isFinishing());
	}

	private static String text(ActAbout about, int id) {
		return ((TextView) about.findViewById(id)).getText().toString();
	}
}

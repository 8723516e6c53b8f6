/*
 * Base class for Robolectric tests. Before each test it routes the billing bind intent to a local
 * PlayStoreBillingService and resets the static fields that the activities share. After each test
 * it runs whatever is still queued on the main looper. Helpers start activities, drain the main
 * looper, and poll a condition while letting posts from worker threads arrive.
 */
package com.att.friendshiptester;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.android.vending.billing.PlayStoreBillingService;
import com.att.friendshiptester.activities.BaseActivity;
import com.att.friendshiptester.activities.InterStitialActivity;
import com.att.friendshiptester.activities.MainActivity_FT;
import com.att.friendshiptester.activities.Result;
import com.att.friendshiptester.billing.InAppBillActivity;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Puts the phone's Play Store (the billing stand-in) in place and clears the app's static state,
 * which outlives an activity as it does on a phone.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	/**
	 * The action and package must match the intent IabHelper binds with, or the shadow would not
	 * hand out the service.
	 */
	public static final Intent BIND = new Intent("com.android.vending.billing.InAppBillingService.BIND")
			.setPackage("com.android.vending");
	/**
	 * Each test instance gets a new service object.
	 */
	protected PlayStoreBillingService store = new PlayStoreBillingService();

	@Before
	public void setUpPhone() {
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(BIND,
				new ComponentName("com.android.vending", "PlayStoreBillingService"), store);
		MainActivity_FT.boyname = "";
		MainActivity_FT.girlname = "";
		MainActivity_FT.maleZodiacSignset = "";
		MainActivity_FT.femaleZodiacSignset = "";
		InAppBillActivity.mIsPremium = null;
		BaseActivity.showAds = true;
		InterStitialActivity.interstitialRdy = false;
		Result.resultInt = null;
		Result.resultText = null;
	}

	@After
	public void finishPendingWork() {
		idle();
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds, for at most 15 s of real time. */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		// 750 rounds of a 20 ms sleep give the 15 s limit. Each round drains the main looper, so
		// results that worker threads post there are delivered between checks.
		for (int i = 0; i < 750 && !condition.call(); i++) {
			idle();
			Thread.sleep(20);
		}
		assertTrue("condition not met in time", condition.call());
	}

	protected static void waitForPremiumCheck() throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The premium flag is reset to null in setUpPhone, so a non-null value means the
				// check has finished during this test.
				return InAppBillActivity.mIsPremium != null;
			}
		});
	}

	protected static <T extends Activity> T start(Class<T> type) {
		// setup takes the activity through create, start and resume; idle then runs what those
		// steps posted.
		T activity = Robolectric.buildActivity(type).setup().get();
		idle();
		return activity;
	}

	protected static Class<?> nextStarted(Activity activity) throws ClassNotFoundException {
		// getNextStartedActivity removes the intent from the shadow's queue, so each call returns
		// the next activity that was started.
		return Class.forName(shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}

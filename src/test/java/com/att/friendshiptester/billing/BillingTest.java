/*
 * Robolectric tests of the premium purchase path against the test billing store, which lists no
 * product, owns nothing and refuses every purchase until a test adds to it. The static
 * InAppBillActivity.mIsPremium holds the result of the premium check and is shared by all screens.
 * Tests clear it to null before reopening GoPro so the store is asked again instead of the earlier
 * answer being reused. Screens are checked only after waitForPremiumCheck, since ad and button
 * visibility depend on that answer.
 */
package com.att.friendshiptester.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.view.View;
import android.widget.TextView;

import com.att.friendshiptester.AppTestBase;
import com.att.friendshiptester.R;
import com.att.friendshiptester.activities.MainActivity_FT;
import com.att.friendshiptester.activities.Result;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class BillingTest extends AppTestBase {

	@Test
	public void unpaidUserKeepsAdsAndSeesThePriceOnlyWhenTheStoreListsIt() throws Exception {
		MainActivity_FT main = start(MainActivity_FT.class);
		waitForPremiumCheck();
		assertFalse(InAppBillActivity.mIsPremium);
		assertEquals(View.VISIBLE, main.findViewById(R.id.adContainer).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.button_hideAds).getVisibility());

		InAppBillActivity.mIsPremium = null;
		// With no product listed, DETAILS_LIST comes back empty and the screen shows the connect
		// error; after listProduct the price string goes through unchanged, giving "Price: 1,99
		// €".
		assertEquals("Can't connect to Google Play.", priceText(openGoPro()));
		store.listProduct(InAppBillActivity.SKU_PREMIUM, "1,99 €");
		InAppBillActivity.mIsPremium = null;
		assertEquals("Price: 1,99 €", priceText(openGoPro()));
	}

	@Test
	public void upgradeEndsInThePurchaseErrorAndLeavesTheWaitScreen() throws Exception {
		GoProActivity goPro = openGoPro();
		// The billing store answers RESULT_ITEM_UNAVAILABLE to every buy request, so the upgrade
		// must end in the purchase error, back on the main screen with the wait screen gone.
		goPro.findViewById(R.id.upgrade_button).performClick();
		assertTrue(dialogText().startsWith("Error purchasing: IabResult: Unable to buy item"));
		assertEquals(View.VISIBLE, goPro.findViewById(R.id.screen_main).getVisibility());
		assertEquals(View.GONE, goPro.findViewById(R.id.screen_wait).getVisibility());
		assertFalse(InAppBillActivity.mIsPremium);
	}

	@Test
	public void ownedPurchaseWithoutAValidSignatureIsRefused() throws Exception {
		// The purchase JSON names the right product and payload, but the signature does not verify
		// against the app's key, so this owned item must not turn premium on.
		store.addOwnedPurchase(InAppBillActivity.SKU_PREMIUM, "{\"orderId\":\"1\",\"productId\":\""
				+ InAppBillActivity.SKU_PREMIUM + "\",\"purchaseTime\":1,\"developerPayload\":\""
				+ PublicKeyFT.PAYLOAD + "\"}", "c2lnbmF0dXJl");
		MainActivity_FT main = start(MainActivity_FT.class);
		waitForPremiumCheck();
		assertFalse(InAppBillActivity.mIsPremium);
		assertEquals(View.VISIBLE, main.findViewById(R.id.button_hideAds).getVisibility());
	}

	@Test
	public void premiumHidesAdsAndHideAdsButtonsAndOffersBackOnGoPro() throws Exception {
		InAppBillActivity.mIsPremium = true;
		for (Class<? extends Activity> screen : new Class[] { MainActivity_FT.class, Result.class }) {
			// Result finishes at once without a percent, so resultInt and resultText are set
			// before each start.
			Result.resultInt = 0;
			Result.resultText = "";
			Activity activity = start(screen);
			assertEquals(View.GONE, activity.findViewById(R.id.adContainer).getVisibility());
			assertEquals(View.GONE, activity.findViewById(R.id.button_hideAds).getVisibility());
		}
		GoProActivity goPro = start(GoProActivity.class);
		assertEquals(View.GONE, goPro.findViewById(R.id.upgrade_button).getVisibility());
		assertEquals(View.VISIBLE, goPro.findViewById(R.id.button_goBackAfterUpgrade).getVisibility());
	}

	@Test
	public void noBillingServiceGivesTheBillingProblemDialog() throws Exception {
		// A bind that yields a null binder and an action that cannot be bound are two separate
		// setup failures; each must give the same dialog, so the shadow record is reset between
		// them.
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(BIND,
				new ComponentName("com.android.vending", "None"), null);
		start(MainActivity_FT.class);
		assertTrue(dialogText().startsWith("Problem setting up in-app billing:"));

		shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable(BIND.getAction());
		ShadowDialog.reset();
		start(MainActivity_FT.class);
		assertTrue(dialogText().startsWith("Problem setting up in-app billing:"));
	}

	private GoProActivity openGoPro() throws Exception {
		// Waiting for the premium check matters here because the price line is filled only after
		// the store has answered.
		GoProActivity goPro = start(GoProActivity.class);
		waitForPremiumCheck();
		return goPro;
	}

	private static String priceText(GoProActivity goPro) {
		return ((TextView) goPro.findViewById(R.id.goProTV5)).getText().toString();
	}

	private static String dialogText() {
		// The app's dialogs put their message in action_Text, so this reads the latest dialog's
		// message.
		Dialog dialog = ShadowDialog.getLatestDialog();
		return ((TextView) dialog.findViewById(R.id.action_Text)).getText().toString();
	}
}

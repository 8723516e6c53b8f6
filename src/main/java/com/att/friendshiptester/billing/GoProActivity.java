/*
 * Sells the single premium upgrade. onCreate fills the feature texts and starts billing setup with
 * an inventory query, whose result reaches updateUiAfterPremiumCheck to show the price or an
 * error. Pressing upgrade shows the wait screen and launches the purchase flow, whose result comes
 * back through onActivityResult to the helper and then mPurchaseFinishedListener.
 */
package com.att.friendshiptester.billing;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.att.friendshiptester.R;

public class GoProActivity extends InAppBillActivity {
	/**
	 * Every branch clears the wait screen; only a successful SKU_PREMIUM purchase whose payload
	 * passes verifyDeveloperPayload sets premium and refreshes the UI, while other SKUs are
	 * ignored.
	 */
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		@Override
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			// if we were disposed of in the meantime, quit.
			if (mHelper == null)
				return;
			if (result.isFailure()) {
				complain(getString(R.string.errorPurchasing) + " " + result);
				setWaitScreen(false);
			} else if (!verifyDeveloperPayload(purchase)) {
				complain(getString(R.string.errorAuthenticity));
				setWaitScreen(false);
			} else if (purchase.getSku().equals(SKU_PREMIUM)) {
				alert(getString(R.string.thankYouPurchase));
				setPremium();
				updateMenuAndUi(true);
				setWaitScreen(false);
			} else {
				setWaitScreen(false);
			}
		}

	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_gopro);
		initInAppHelper(true);

		TextView tv1 = (TextView) findViewById(R.id.goProTV2);
		tv1.setText(R.string.proFeature1);
		TextView tv2 = (TextView) findViewById(R.id.goProTV4);
		tv2.setText(R.string.proFeature3);

		Button but = (Button) findViewById(R.id.button_goBackAfterUpgrade);
		but.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				GoProActivity.this.finish();
			}
		});
	}

	public void onUpgradeAppButtonClicked(View view) {
		setWaitScreen(true);
		// verifyDeveloperPayload later compares purchases against this same string, so the two
		// must stay equal.
		String payload = PublicKeyFT.PAYLOAD;
		try {
			mHelper.launchPurchaseFlow(this, SKU_PREMIUM, RC_REQUEST,
					mPurchaseFinishedListener, payload);
		} catch (IABHelperNotSetupException | IABHelperOtherOperationOngoing e) {
			showLongToast(R.string.errorConnectingGoogleServices);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Pass on the activity result to the helper for handling
		try {
			// Only results the helper declines reach the superclass; with mHelper null after
			// onDestroy the result goes nowhere.
			if (mHelper != null
					&& !mHelper.handleActivityResult(requestCode, resultCode,
							data)) {
				// not handled, so handle it ourselves here
				super.onActivityResult(requestCode, resultCode, data);
			}
		} catch (IABHelperNotSetupException e) {
			// no harm done
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Skipped while status is unknown, because the inventory listener will refresh the screen
		// when it arrives.
		if (mIsPremium != null)
			updateMenuAndUi(mIsPremium);
	}

	@Override
	public void updateUiAfterPremiumCheck(boolean hasFailure) {
		// A failed inventory query leaves nothing to show, so the screen closes after the toast.
		if (hasFailure) {
			showLongToast(R.string.error);
			finish();
		} else {
			TextView tv = (TextView) findViewById(R.id.goProTV5);
			String price = getPrice();
			// price is still null if no inventory ever held details for the SKU, and then the
			// label becomes a red connection error with its icon removed.
			if (price == null) {
				tv.setTextColor(Color.RED);
				tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				tv.setText(R.string.errorConnectingGoogleServices);
			} else {
				tv.setTextColor(Color.WHITE);
				tv.setText(getString(R.string.price) + ": " + price);
				tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.price, 0,
						0, 0);
			}
			Boolean prem = isPremium();
			// Only a definite true swaps the upgrade button for the back button; false or unknown
			// keeps the upgrade button.
			if (prem != null) {
				if (isPremium()) {

					findViewById(R.id.upgrade_button).setVisibility(View.GONE);
					findViewById(R.id.button_goBackAfterUpgrade).setVisibility(View.VISIBLE);

				}
			}
		}
	}
}

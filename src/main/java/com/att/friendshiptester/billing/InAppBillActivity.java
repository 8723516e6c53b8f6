/*
 * Base for screens that need premium status. initInAppHelper creates an IabHelper and starts
 * setup, and it can query the premium SKU while status is unknown. mGotInventoryListener stores
 * price, purchase time and order id, sets mIsPremium, and calls updateMenuAndUi. That method drops
 * ads and calls the subclass's updateUiAfterPremiumCheck. The fields are static, so a result from
 * one screen is seen by later screens. onDestroy nulls mHelper, which the listeners check before
 * acting.
 */
package com.att.friendshiptester.billing;

import android.view.View;

import com.att.friendshiptester.R;
import com.att.friendshiptester.activities.BaseActivity;

import java.text.DateFormat;
import java.util.Collections;
import java.util.Date;

abstract public class InAppBillActivity extends BaseActivity {
	protected IabHelper mHelper;
	/**
	 * null means not yet known, false means queried and not owned or not verified, true means
	 * verified or just purchased.
	 */
	public static Boolean mIsPremium = null; // tri-state
	static final String SKU_PREMIUM = "friendshit_test_adfree_01";
	/**
	 * Request code passed to launchPurchaseFlow in GoProActivity.
	 */
	static final int RC_REQUEST = 10001;
	private static Date purchaseTime = null;
	private static String purchaseId = null;
	private static String price = null;

	protected void setPremium() {
		mIsPremium = true;
	}

	protected Boolean isPremium() {
		return mIsPremium;
	}

	protected void initInAppHelper(final boolean queryInventory) {
		String base64EncodedPublicKey = PublicKeyFT
				.getPublicApplicationKey();

		mHelper = new IabHelper(this, base64EncodedPublicKey);

		// enable debug logging (for a production application, you should set
		// this to false).
		mHelper.enableDebugLogging(false);

		// lets set it up
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			@Override
			public void onIabSetupFinished(IabResult result) {
				if (!result.isSuccess()) {
					complain(getString(R.string.problemInAppBilling) + " "
							+ result);
				} else {
					if (mHelper != null && queryInventory) {
						// Skipped when status is already known, so later screens do not query
						// again; a failed setup only shows a dialog and never calls
						// updateUiAfterPremiumCheck.
						if (mIsPremium == null) {
							// yes to check if premium user
							try {
								mHelper.queryInventoryAsync(
										Collections.singletonList(SKU_PREMIUM),
										mGotInventoryListener);
							} catch (IABHelperNotSetupException e) {
								showShortToast(R.string.error);
							} catch (IABHelperOtherOperationOngoing e) {
								showShortToast(R.string.error);
							}
						}
					}
				}
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Nulling mHelper is how pending listeners detect disposal.
		if (mHelper != null) {
			mHelper.dispose();
			mHelper = null;
		}
	}

	/**
	 * Ads are only ever removed here, never restored for false; the subclass callback runs either
	 * way with no failure flag.
	 */
	public void updateMenuAndUi(boolean isPremium) {
		if (isPremium) {
			dontShowAds();
		}
		updateUiAfterPremiumCheck(false);
	}

	public abstract void updateUiAfterPremiumCheck(boolean failure);

	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		@Override
		public void onQueryInventoryFinished(IabResult result,
				Inventory inventory) {
			// if we were disposed of in the meantime, quit.
			if (mHelper == null) {
				// Even when disposed or failed, the wait screen is cleared and the subclass is
				// told of the failure so it can react.
				setWaitScreen(false);
				updateUiAfterPremiumCheck(true);
				return;
			}

			if (result.isFailure()) {
				setWaitScreen(false);
				updateUiAfterPremiumCheck(true);
				return;
			}
			// lets get price
			final SkuDetails skd = inventory.getSkuDetails(SKU_PREMIUM);
			// price keeps any earlier value if this inventory has no details for the SKU.
			if (skd != null)
				price = skd.getPrice();

			// are we premium?
			Purchase premiumPurchase = inventory.getPurchase(SKU_PREMIUM);
			// A purchase whose payload does not match counts as not premium.
			mIsPremium = (premiumPurchase != null && verifyDeveloperPayload(premiumPurchase));

			long purchaseTimeInt = 0;
			if (premiumPurchase != null) {
				purchaseTimeInt = premiumPurchase.getPurchaseTime();
				purchaseId = premiumPurchase.getOrderId();
			}
			// A zero time, as when nothing was purchased, leaves any earlier date in place, just
			// as purchaseId only changes when a purchase exists.
			if (purchaseTimeInt > 0L)
				purchaseTime = new Date(purchaseTimeInt);

			updateMenuAndUi(mIsPremium);
			setWaitScreen(false);
		}
	};

	void complain(String message) {
		showDialog(getString(R.string.error), message, R.drawable.error);
	}

	void alert(String message) {
		showDialog(getString(R.string.info), message,
				android.R.drawable.ic_dialog_info);
	}

	/**
	 * Needs the current layout to contain both screen_main and screen_wait.
	 */
	protected void setWaitScreen(boolean set) {
		findViewById(R.id.screen_main).setVisibility(set ? View.GONE
				: View.VISIBLE);
		findViewById(R.id.screen_wait).setVisibility(set ? View.VISIBLE
				: View.GONE);
	}

	/**
	 * Verifies the developer payload of a purchase.
	 * 
	 * @param p
	 * @return true iff the payload matches
	 */
	boolean verifyDeveloperPayload(Purchase p) {
		String payload = p.getDeveloperPayload();
		// they match?
		return (payload.equals(PublicKeyFT.PAYLOAD));
	}

	protected Date getPurchaseDate() {
		return purchaseTime;
	}

	protected String getPrice() {
		return price;
	}

	protected String getPurchaseId() {
		return purchaseId;
	}

	/**
	 * Returns a newline while status is unknown and the inactive string for false. For true it
	 * returns the active string, then a date line and an order line, each left empty when the
	 * value is missing or formatting throws.
	 */
	protected String getAboutString() {
		String aboutPremium;
		final Boolean isPremium = isPremium();
		if (isPremium == null)
			aboutPremium = "\n";
		else if (isPremium) {
			String purchaseDate = "";
			if (getPurchaseDate() != null) {
				try {
					final DateFormat df = DateFormat.getDateInstance(
							DateFormat.MEDIUM, getResources()
									.getConfiguration().locale);
					purchaseDate = getString(R.string.purchaseDate) + " "
							+ df.format(getPurchaseDate());
				} catch (Exception e) {
				}
			}
			String purchaseId = "";
			if (getPurchaseId() != null) {
				try {
					purchaseId = getString(R.string.purchaseId) + " "
							+ getPurchaseId();
				} catch (Exception e) {
				}
			}
			aboutPremium = getString(R.string.proVersionActive)
					+ "\n"
					+ purchaseDate + "\n"
					+ purchaseId;
		} else
			aboutPremium = getString(R.string.proVersionInActive);
		return aboutPremium;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}

package com.att.friendshiptester.activities;

import android.os.Bundle;

import com.att.friendshiptester.billing.InAppBillActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdRequest.Builder;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Subclasses get adClosed after an interstitial closes, or at once when none could be shown.
 */
public abstract class InterStitialActivity extends InAppBillActivity {

	protected abstract void adClosed();

	public static boolean interstitialRdy = false;

	/**
	 * Static: one ad and one loading flag shared by all activities. The flag keeps a second
	 * request from starting while one is pending.
	 */
	private static InterstitialAd interstitialAd;
	private static boolean interstitialLoading = false;

	/**
	 * This activity's listener. The activity that shows the shared ad sets it first, so adClosed
	 * reaches that activity and not the one that built the ad.
	 */
	private AdListener adListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Each onCreate replaces the shared ad with one bound to this activity.
		prepareInterstitial();
	}

	protected void loadInterstitial() {
		if (interstitialAd == null) {
			prepareInterstitial();
		}
		requestNewInterstitial();
	}

	private void requestNewInterstitial() {
		if (!interstitialLoading) {
			interstitialRdy = false;
			Builder requestBuilder = new AdRequest.Builder();
			addKeyWordsToRequestBuilder(requestBuilder);
			interstitialLoading = true;
			interstitialAd.loadAd(requestBuilder.build());
		}
	}

	private void prepareInterstitial() {
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(ADMOBID_INTERSTITIAL);
		// register the interstitial ad listener
		interstitialAd.setAdListener(adListener = new AdListener() {
			@Override
			public void onAdLoaded() {
				interstitialLoaded();
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				// Cleared so that a later loadInterstitial requests an ad again.
				interstitialLoading = false;
			}

			@Override
			public void onAdClosed() {
				closeAdAndNewInterstitial();
			}

			@Override
			public void onAdLeftApplication() {
			}
		});

	}

	protected void showInterstitial() {
		// When no ad is loaded or ads are off, the caller's flow still continues through adClosed.
		if (interstitialAd.isLoaded() && showAds) {
			interstitialAd.setAdListener(adListener);
			interstitialAd.show();
		} else {
			closeAdAndNewInterstitial();
		}
	}

	private void closeAdAndNewInterstitial() {
		newInterstitial();
		adClosed();
	}

	private void interstitialLoaded() {
		interstitialLoading = false;
		interstitialRdy = true;
	}

	protected void newInterstitial() {
		// Cleared first so the request below always starts.
		interstitialLoading = false;
		interstitialRdy = false;
		requestNewInterstitial();
	}
}

/*
 * Talks to the store's billing service through a bound service connection. startSetup binds the
 * service and marks setup done only when in-app billing is supported. queryInventoryAsync and
 * launchPurchaseFlow both need that and share one busy flag, so at most one of them runs at a
 * time. The inventory query runs on a worker thread: it pages through owned purchases, keeps those
 * whose signature verifies, then fetches product details, and posts the result to the main thread.
 * A purchase starts the store's buy intent from the caller's activity, and that activity must pass
 * its result to handleActivityResult, which clears the flag, verifies the purchase and calls the
 * saved listener.
 */
package com.att.friendshiptester.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender.SendIntentException;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

/**
 * Client of Google Play's in-app billing service, API version 3. Every purchase must carry a
 * signature that verifies against the app's public key before it counts.
 */
public class IabHelper {
	/**
	 * The store's success code; getResponseCode also maps a bundle without a code to this value.
	 */
	public static final int BILLING_RESPONSE_RESULT_OK = 0;

	/**
	 * The class's own codes are negative, so they never clash with the store's codes; IabResult
	 * treats every one of them as a failure because only 0 counts as success.
	 */
	public static final int IABHELPER_REMOTE_EXCEPTION = -1001;
	public static final int IABHELPER_BAD_RESPONSE = -1002;
	public static final int IABHELPER_VERIFICATION_FAILED = -1003;
	public static final int IABHELPER_SEND_INTENT_FAILED = -1004;
	public static final int IABHELPER_USER_CANCELLED = -1005;
	public static final int IABHELPER_UNKNOWN_PURCHASE_RESPONSE = -1006;
	public static final int IABHELPER_NO_SERVICE = -1007;

	/**
	 * Passed to every service call, including isBillingSupported during setup, so the whole
	 * session uses one API version.
	 */
	private static final int API_VERSION = 3;
	private static final String ITEM_TYPE_INAPP = "inapp";
	private static final String TAG = "IabHelper";

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	private final Context mContext;
	private final String mSignatureBase64;
	/**
	 * Inventory results are computed on a worker thread and reach the listener through this
	 * main-looper handler, so the listener always runs on the UI thread.
	 */
	private final Handler mMainHandler = new Handler(Looper.getMainLooper());
	private boolean mDebugLog = false;
	private boolean mSetupDone = false;
	private boolean mDisposed = false;
	/**
	 * Set by flagStartAsync and cleared by flagEndAsync; both are synchronized because the worker
	 * thread clears the flag while the main thread may be setting it.
	 */
	private boolean mAsyncInProgress = false;
	private IInAppBillingService mService;
	private ServiceConnection mServiceConn;
	/**
	 * -1 while no purchase is waiting; handleActivityResult uses it to tell its own result from
	 * other activity results.
	 */
	private int mRequestCode = -1;
	private OnIabPurchaseFinishedListener mPurchaseListener;

	public IabHelper(Context ctx, String base64PublicKey) {
		// The application context keeps the helper from holding on to an activity, and binding and
		// unbinding both go through this same context.
		mContext = ctx.getApplicationContext();
		mSignatureBase64 = base64PublicKey;
	}

	public void enableDebugLogging(boolean enable) {
		mDebugLog = enable;
	}

	/**
	 * Binds the store's billing service and checks that it supports in-app items. No service on
	 * the device gives a failure result.
	 */
	public void startSetup(final OnIabSetupFinishedListener listener) {
		// The connection is kept in a field so that dispose can unbind exactly the connection that
		// was bound.
		mServiceConn = new ServiceConnection() {
			@Override
			public void onServiceDisconnected(ComponentName name) {
				mService = null;
			}

			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				// If dispose ran before the bind completed, the late connection is dropped and the
				// listener is not called.
				if (mDisposed) {
					return;
				}
				mService = IInAppBillingService.Stub.asInterface(service);
				IabResult result;
				if (mService == null) {
					result = new IabResult(IABHELPER_NO_SERVICE, "Billing service unavailable on device.");
				} else {
					try {
						// Only an OK answer sets mSetupDone; any other code is passed to the
						// listener, and later queries and purchases throw
						// IABHelperNotSetupException.
						int response = mService.isBillingSupported(API_VERSION,
								mContext.getPackageName(), ITEM_TYPE_INAPP);
						if (response == BILLING_RESPONSE_RESULT_OK) {
							mSetupDone = true;
							result = new IabResult(response, "Setup successful.");
						} else {
							result = new IabResult(response, "Error checking for billing v3 support.");
						}
					} catch (RemoteException e) {
						result = new IabResult(IABHELPER_REMOTE_EXCEPTION,
								"RemoteException while setting up in-app billing.");
					}
				}
				logDebug(result.toString());
				listener.onIabSetupFinished(result);
			}
		};

		Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		serviceIntent.setPackage("com.android.vending");
		// bindService returns false when no service matches the intent; the failure is then
		// reported at once, on the caller's thread, and the field is cleared so dispose does not
		// unbind a connection that was never bound.
		if (!mContext.bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE)) {
			mServiceConn = null;
			listener.onIabSetupFinished(new IabResult(IABHELPER_NO_SERVICE,
					"Billing service unavailable on device."));
		}
	}

	public void dispose() {
		mDisposed = true;
		mSetupDone = false;
		if (mServiceConn != null) {
			mContext.unbindService(mServiceConn);
			mServiceConn = null;
		}
		mService = null;
		mPurchaseListener = null;
	}

	/**
	 * Reads the owned items and the details of the given products off the main thread and
	 * reports them on the main thread.
	 */
	public void queryInventoryAsync(final List<String> skus,
			final QueryInventoryFinishedListener listener) throws IABHelperNotSetupException,
			IABHelperOtherOperationOngoing {
		// The setup check comes before the flag is taken, so a helper that is not set up throws
		// without being left marked busy.
		checkSetupDone();
		flagStartAsync();
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Inventory inv = new Inventory();
				IabResult result;
				try {
					// Product details are fetched only after the owned purchases load
					// successfully; on a failure the listener still gets the partly filled
					// inventory with the failed result.
					result = queryPurchases(inv);
					if (result.isSuccess()) {
						result = querySkuDetails(inv, skus);
					}
				} catch (RemoteException e) {
					result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while refreshing inventory.");
				} catch (JSONException e) {
					result = new IabResult(IABHELPER_BAD_RESPONSE, "Error parsing JSON response while refreshing inventory.");
				}
				// The flag is cleared before the post, so the listener can start the next billing
				// operation from its own callback.
				flagEndAsync();
				final IabResult finalResult = result;
				mMainHandler.post(new Runnable() {
					@Override
					public void run() {
						// A query that finishes after dispose is dropped here rather than
						// delivered.
						if (!mDisposed) {
							listener.onQueryInventoryFinished(finalResult, inv);
						}
					}
				});
			}
		}).start();
	}

	/**
	 * Asks the store for a buy intent and starts it; its answer comes back through
	 * handleActivityResult.
	 */
	public void launchPurchaseFlow(Activity act, String sku, int requestCode,
			OnIabPurchaseFinishedListener listener, String extraData)
			throws IABHelperNotSetupException, IABHelperOtherOperationOngoing {
		checkSetupDone();
		// The flag stays set while the store's buy screen is open; it is cleared only by
		// handleActivityResult or by the failure paths below.
		flagStartAsync();
		try {
			Bundle buyIntentBundle = mService.getBuyIntent(API_VERSION, mContext.getPackageName(),
					sku, ITEM_TYPE_INAPP, extraData);
			int response = getResponseCode(buyIntentBundle.get("RESPONSE_CODE"));
			if (response != BILLING_RESPONSE_RESULT_OK) {
				flagEndAsync();
				listener.onIabPurchaseFinished(new IabResult(response, "Unable to buy item"), null);
				return;
			}
			PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
			// Saved for handleActivityResult, which matches the request code and calls this
			// listener when the store's screen closes.
			mRequestCode = requestCode;
			mPurchaseListener = listener;
			act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode,
					new Intent(), 0, 0, 0);
		} catch (SendIntentException e) {
			flagEndAsync();
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_SEND_INTENT_FAILED,
					"Failed to send intent."), null);
		} catch (RemoteException e) {
			flagEndAsync();
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_REMOTE_EXCEPTION,
					"Remote exception while starting purchase flow"), null);
		}
	}

	/**
	 * Handles the store's answer to the purchase flow.
	 * 
	 * @return false when the request code is not the one of the running purchase
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data)
			throws IABHelperNotSetupException {
		// A different request code belongs to another caller; the method returns before touching
		// the flag or the saved state.
		if (requestCode != mRequestCode) {
			return false;
		}
		checkSetupDone();
		// The busy flag is cleared before the outcome is worked out, so even a cancelled or failed
		// purchase frees the helper for the next operation.
		flagEndAsync();
		mRequestCode = -1;

		Purchase purchase = null;
		IabResult result;
		if (data == null) {
			result = new IabResult(IABHELPER_BAD_RESPONSE, "Null data in IAB result");
		} else if (resultCode == Activity.RESULT_OK) {
			Bundle extras = data.getExtras();
			// Missing extras lead to a null code, which getResponseCode treats as OK; the outcome
			// then depends on the purchase data and its signature.
			int response = getResponseCode(extras == null ? null : extras.get("RESPONSE_CODE"));
			String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
			String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");
			if (response != BILLING_RESPONSE_RESULT_OK) {
				result = new IabResult(response, "Problem purchasing item.");
			} else if (!verifyPurchase(purchaseData, dataSignature)) {
				result = new IabResult(IABHELPER_VERIFICATION_FAILED, "Signature verification failed.");
			} else {
				try {
					purchase = new Purchase(purchaseData);
					result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Success");
				} catch (JSONException e) {
					result = new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data.");
				}
			}
		} else if (resultCode == Activity.RESULT_CANCELED) {
			result = new IabResult(IABHELPER_USER_CANCELLED, "User canceled.");
		} else {
			result = new IabResult(IABHELPER_UNKNOWN_PURCHASE_RESPONSE, "Unknown purchase response.");
		}
		logDebug(result.toString());
		if (mPurchaseListener != null) {
			mPurchaseListener.onIabPurchaseFinished(result, purchase);
		}
		return true;
	}

	/**
	 * Pages through the owned items: the first call sends a null token, and each page may return a
	 * continuation token that is sent with the next call. The loop ends on a missing or empty
	 * token. A purchase with a bad signature is skipped without failing the query, but an error on
	 * a later page returns that error even though purchases from earlier pages are already in the
	 * inventory.
	 */
	private IabResult queryPurchases(Inventory inv) throws RemoteException, JSONException {
		String continueToken = null;
		do {
			Bundle ownedItems = mService.getPurchases(API_VERSION, mContext.getPackageName(),
					ITEM_TYPE_INAPP, continueToken);
			int response = getResponseCode(ownedItems.get("RESPONSE_CODE"));
			if (response != BILLING_RESPONSE_RESULT_OK) {
				return new IabResult(response, "Error refreshing inventory (querying owned items).");
			}
			ArrayList<String> purchaseDataList = ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
			ArrayList<String> signatureList = ownedItems.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
			if (purchaseDataList == null || signatureList == null) {
				return new IabResult(IABHELPER_BAD_RESPONSE, "Bundle returned from getPurchases() doesn't contain required fields.");
			}
			for (int i = 0; i < purchaseDataList.size(); i++) {
				String purchaseData = purchaseDataList.get(i);
				if (verifyPurchase(purchaseData, signatureList.get(i))) {
					inv.addPurchase(new Purchase(purchaseData));
				} else {
					logDebug("Purchase signature verification failed, not adding item.");
				}
			}
			continueToken = ownedItems.getString("INAPP_CONTINUATION_TOKEN");
		} while (!TextUtils.isEmpty(continueToken));
		return new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful.");
	}

	private IabResult querySkuDetails(Inventory inv, List<String> skus) throws RemoteException,
			JSONException {
		Bundle querySkus = new Bundle();
		// The list is copied into an ArrayList because the bundle takes only that type.
		querySkus.putStringArrayList("ITEM_ID_LIST", new ArrayList<String>(skus));
		Bundle skuDetails = mService.getSkuDetails(API_VERSION, mContext.getPackageName(),
				ITEM_TYPE_INAPP, querySkus);
		int response = getResponseCode(skuDetails.get("RESPONSE_CODE"));
		if (response != BILLING_RESPONSE_RESULT_OK) {
			return new IabResult(response, "Error refreshing inventory (querying prices of items).");
		}
		ArrayList<String> responseList = skuDetails.getStringArrayList("DETAILS_LIST");
		if (responseList == null) {
			return new IabResult(IABHELPER_BAD_RESPONSE, "Bundle returned from getSkuDetails() doesn't contain required fields.");
		}
		// Details that share a productId replace one another in the inventory's map.
		for (String thisResponse : responseList) {
			inv.addSkuDetails(new SkuDetails(thisResponse));
		}
		return new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful.");
	}

	/**
	 * True only when the signature is an RSA signature of the data made with the key that
	 * belongs to the app's public key.
	 */
	private boolean verifyPurchase(String signedData, String signature) {
		if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty(mSignatureBase64)
				|| TextUtils.isEmpty(signature)) {
			return false;
		}
		try {
			// The key is decoded from the Base64 X.509 form on every call; a malformed key or
			// signature throws GeneralSecurityException or IllegalArgumentException, and the catch
			// below turns either one into not verified.
			PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
					new X509EncodedKeySpec(Base64.decode(mSignatureBase64, Base64.DEFAULT)));
			Signature sig = Signature.getInstance("SHA1withRSA");
			sig.initVerify(key);
			sig.update(signedData.getBytes());
			return sig.verify(Base64.decode(signature, Base64.DEFAULT));
		} catch (GeneralSecurityException | IllegalArgumentException e) {
			return false;
		}
	}

	/**
	 * A missing code means OK; the store sends it as an Integer or a Long.
	 */
	private static int getResponseCode(Object o) {
		if (o == null) {
			return BILLING_RESPONSE_RESULT_OK;
		} else if (o instanceof Integer) {
			return ((Integer) o).intValue();
		} else if (o instanceof Long) {
			return (int) ((Long) o).longValue();
		}
		return IABHELPER_BAD_RESPONSE;
	}

	private void checkSetupDone() throws IABHelperNotSetupException {
		if (!mSetupDone) {
			throw new IABHelperNotSetupException("IAB helper is not set up.");
		}
	}

	private synchronized void flagStartAsync() throws IABHelperOtherOperationOngoing {
		if (mAsyncInProgress) {
			throw new IABHelperOtherOperationOngoing("Another billing operation is in progress.");
		}
		mAsyncInProgress = true;
	}

	private synchronized void flagEndAsync() {
		mAsyncInProgress = false;
	}

	private void logDebug(String msg) {
		if (mDebugLog) {
			Log.d(TAG, msg);
		}
	}
}

/*
 * Stand-in for the Play Store's billing service on the phone. It supports in-app billing and
 * answers as for an unpaid user: it owns nothing and refuses every purchase. A product with a
 * price and an owned purchase are listed only after a test's own call to listProduct or
 * addOwnedPurchase.
 */
package com.android.vending.billing;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class PlayStoreBillingService extends IInAppBillingService.Stub {
	private static final int RESULT_OK = 0;
	private static final int RESULT_ITEM_UNAVAILABLE = 4;

	private final Map<String, String> prices = new LinkedHashMap<String, String>();
	private final ArrayList<String> ownedSkus = new ArrayList<String>();
	private final ArrayList<String> purchaseData = new ArrayList<String>();
	private final ArrayList<String> signatures = new ArrayList<String>();

	/** Lists a product with its price. */
	public void listProduct(String sku, String price) {
		prices.put(sku, price);
	}

	/** Lists an owned purchase: its product, the store's purchase JSON and its signature. */
	public void addOwnedPurchase(String sku, String json, String signature) {
		ownedSkus.add(sku);
		purchaseData.add(json);
		signatures.add(signature);
	}

	@Override
	public int isBillingSupported(int apiVersion, String packageName, String type) {
		return apiVersion >= 3 && "inapp".equals(type) ? RESULT_OK : 3;
	}

	@Override
	public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
		ArrayList<String> details = new ArrayList<String>();
		for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
			if (prices.containsKey(sku)) {
				details.add("{\"productId\":\"" + sku + "\",\"type\":\"inapp\",\"price\":\""
						+ prices.get(sku) + "\"}");
			}
		}
		Bundle b = response(RESULT_OK);
		b.putStringArrayList("DETAILS_LIST", details);
		return b;
	}

	@Override
	public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
			String developerPayload) {
		return response(RESULT_ITEM_UNAVAILABLE);
	}

	@Override
	public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
		Bundle b = response(RESULT_OK);
		b.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<String>(ownedSkus));
		b.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>(purchaseData));
		b.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<String>(signatures));
		return b;
	}

	private static Bundle response(int code) {
		Bundle b = new Bundle();
		b.putInt("RESPONSE_CODE", code);
		return b;
	}
}

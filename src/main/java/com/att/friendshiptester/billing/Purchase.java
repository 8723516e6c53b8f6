/*
 * Parses the store's purchase JSON once, in the constructor. Only productId is required, so JSON
 * that does not parse or has no productId throws JSONException. A missing order id or payload
 * becomes an empty string, and a missing time becomes 0.
 */
package com.att.friendshiptester.billing;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An owned item, parsed from the store's purchase JSON.
 */
public class Purchase {
	private final String mOrderId;
	private final String mSku;
	private final long mPurchaseTime;
	private final String mDeveloperPayload;

	public Purchase(String json) throws JSONException {
		JSONObject o = new JSONObject(json);
		mOrderId = o.optString("orderId");
		mSku = o.getString("productId");
		mPurchaseTime = o.optLong("purchaseTime");
		mDeveloperPayload = o.optString("developerPayload");
	}

	public String getOrderId() {
		return mOrderId;
	}

	public String getSku() {
		return mSku;
	}

	public long getPurchaseTime() {
		return mPurchaseTime;
	}

	public String getDeveloperPayload() {
		return mDeveloperPayload;
	}
}

package com.att.friendshiptester.billing;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A product as the store lists it, parsed from the store's JSON.
 */
public class SkuDetails {
	private final String mSku;
	private final String mPrice;

	public SkuDetails(String json) throws JSONException {
		JSONObject o = new JSONObject(json);
		mSku = o.getString("productId");
		mPrice = o.optString("price");
	}

	public String getSku() {
		return mSku;
	}

	public String getPrice() {
		return mPrice;
	}
}

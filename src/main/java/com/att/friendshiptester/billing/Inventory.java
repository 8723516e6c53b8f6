/*
 * Two maps keyed by product id, filled by IabHelper's query through the package-private adders. A
 * second entry with the same id replaces the first, and an id that is not present gives null.
 */
package com.att.friendshiptester.billing;

import java.util.HashMap;
import java.util.Map;

/**
 * The products and the verified purchases that one inventory query found.
 */
public class Inventory {
	private final Map<String, SkuDetails> mSkuMap = new HashMap<String, SkuDetails>();
	private final Map<String, Purchase> mPurchaseMap = new HashMap<String, Purchase>();

	public SkuDetails getSkuDetails(String sku) {
		return mSkuMap.get(sku);
	}

	public Purchase getPurchase(String sku) {
		return mPurchaseMap.get(sku);
	}

	void addSkuDetails(SkuDetails d) {
		mSkuMap.put(d.getSku(), d);
	}

	void addPurchase(Purchase p) {
		mPurchaseMap.put(p.getSku(), p);
	}
}

package com.e.trendz.billing.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * The items the user owns, by SKU, as reported by the billing service.
 */
public class Inventory {

	private final Map<String, Purchase> mPurchaseMap = new HashMap<String, Purchase>();

	/**
	 * @return the purchase of that SKU, or null when the user does not own it
	 */
	public Purchase getPurchase(String sku) {
		return mPurchaseMap.get(sku);
	}

	void addPurchase(Purchase purchase) {
		mPurchaseMap.put(purchase.getSku(), purchase);
	}
}

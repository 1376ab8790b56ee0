package com.e.trendz.billing.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One owned item, read from the purchase JSON the billing service returns
 * (productId, orderId, purchaseToken, ...).
 */
public class Purchase {

	private final String mSku;

	private final String mOriginalJson;

	/**
	 * @param jsonPurchaseInfo purchase data from INAPP_PURCHASE_DATA_LIST
	 * @throws JSONException when the text is not JSON or has no productId
	 */
	public Purchase(String jsonPurchaseInfo) throws JSONException {
		mOriginalJson = jsonPurchaseInfo;
		mSku = new JSONObject(jsonPurchaseInfo).getString("productId");
	}

	public String getSku() {
		return mSku;
	}

	@Override
	public String toString() {
		return "Purchase: " + mOriginalJson;
	}
}

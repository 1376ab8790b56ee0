/*
 * Stand-in for the Play Store's in-app billing service (not Google's service). It answers
 * "unpaid": billing is supported, the user owns nothing, and every purchase is refused with
 * response code 4 (ITEM_UNAVAILABLE), so no BUY_INTENT is ever handed out.
 * It has no switch that makes it answer "paid".
 */
package com.android.vending.billing;

import android.os.Bundle;

import java.util.ArrayList;

public class BillingServiceStandIn extends IInAppBillingService.Stub {

	private static final int RESULT_OK = 0;

	/** The answer to every purchase request: the item is not available for purchase. */
	private static final int RESULT_ITEM_UNAVAILABLE = 4;

	public BillingServiceStandIn() {
	}

	@Override
	public int isBillingSupported(int apiVersion, String packageName, String type) {
		return RESULT_OK;
	}

	@Override
	public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
		Bundle owned = new Bundle();
		owned.putInt("RESPONSE_CODE", RESULT_OK);
		owned.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<String>());
		owned.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>());
		return owned;
	}

	@Override
	public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
			String developerPayload) {
		Bundle refused = new Bundle();
		refused.putInt("RESPONSE_CODE", RESULT_ITEM_UNAVAILABLE);
		return refused;
	}
}

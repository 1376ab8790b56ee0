/*
 * Stand-in for the Play Store's in-app billing service interface
 * com.android.vending.billing.IInAppBillingService (version 3), written by hand instead of from
 * Google's AIDL file. It has only the calls the app's IabHelper makes. Calls stay in-process:
 * Stub.asInterface hands back the service object itself, so no Parcel transactions are made.
 *
 * Response codes (Bundle key RESPONSE_CODE, or the int returned by isBillingSupported), as in
 * Play billing: 0 OK, 1 USER_CANCELED, 2 SERVICE_UNAVAILABLE, 3 BILLING_UNAVAILABLE,
 * 4 ITEM_UNAVAILABLE, 5 DEVELOPER_ERROR, 6 ERROR, 7 ITEM_ALREADY_OWNED, 8 ITEM_NOT_OWNED.
 */
package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IInAppBillingService extends IInterface {

	/**
	 * @param type "inapp" or "subs"
	 * @return a response code, 0 when billing of that type is supported
	 */
	int isBillingSupported(int apiVersion, String packageName, String type) throws RemoteException;

	/**
	 * The items the user owns. The Bundle holds RESPONSE_CODE and, when it is 0,
	 * INAPP_PURCHASE_ITEM_LIST (product ids) and INAPP_PURCHASE_DATA_LIST (one purchase JSON per
	 * item: productId, orderId, purchaseToken, ...).
	 */
	Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken)
			throws RemoteException;

	/**
	 * Asks to buy an item. The Bundle holds RESPONSE_CODE and, when it is 0, BUY_INTENT (a
	 * PendingIntent for the Play Store's purchase screen).
	 */
	Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
			String developerPayload) throws RemoteException;

	/** Base class of a billing service living in this process. */
	abstract class Stub extends Binder implements IInAppBillingService {

		/**
		 * @return the binder itself when it is a billing service, otherwise null
		 */
		public static IInAppBillingService asInterface(IBinder binder) {
			if (binder instanceof IInAppBillingService) {
				return (IInAppBillingService) binder;
			}
			return null;
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}

package com.e.trendz.billing.utils;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.util.ArrayList;

/**
 * Talks to the Play Store's in-app billing service (version 3). It binds the service, asks it
 * which items the user owns and asks it to buy an item. It grants nothing by itself: an item is
 * owned only when the billing service says so.
 *
 * Listeners are called on the main thread.
 */
public class IabHelper {

	// Response codes of the billing service
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;

	// Codes of this helper's own failures
	public static final int IABHELPER_REMOTE_EXCEPTION = -1001;
	public static final int IABHELPER_BAD_RESPONSE = -1002;
	public static final int IABHELPER_SEND_INTENT_FAILED = -1004;
	public static final int IABHELPER_NOT_SET_UP = -1008;

	private static final int API_VERSION = 3;
	private static final String ITEM_TYPE_INAPP = "inapp";
	private static final String RESPONSE_CODE = "RESPONSE_CODE";
	private static final String INAPP_PURCHASE_DATA_LIST = "INAPP_PURCHASE_DATA_LIST";
	private static final String BUY_INTENT = "BUY_INTENT";

	private static final String BIND_ACTION = "com.android.vending.billing.InAppBillingService.BIND";
	private static final String VENDING_PACKAGE = "com.android.vending";

	private static final String TAG = "IabHelper";

	private final Context mContext;

	private final Handler mMainHandler = new Handler(Looper.getMainLooper());

	private boolean mDebugLog;

	private boolean mDisposed;

	/** The bound service; null before setup succeeds and after dispose. */
	private volatile IInAppBillingService mService;

	private ServiceConnection mServiceConn;

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inventory);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	/**
	 * @param context         any context; the application context is kept
	 * @param base64PublicKey the app's licence key from the Play console. It is kept as the callers
	 *                        pass it and opens nothing: what the user owns comes only from the
	 *                        billing service.
	 */
	public IabHelper(Context context, String base64PublicKey) {
		mContext = context.getApplicationContext();
	}

	/** Turns the Log.d trace of billing calls on or off. */
	public void enableDebugLogging(boolean enable) {
		mDebugLog = enable;
	}

	/**
	 * Binds the billing service and checks that it supports in-app items. The listener gets a
	 * success result, or a failure when the service can't be bound or doesn't support billing.
	 */
	public void startSetup(final OnIabSetupFinishedListener listener) {
		logDebug("Starting in-app billing setup.");
		mServiceConn = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder binder) {
				if (mDisposed) {
					return;
				}
				IInAppBillingService service = IInAppBillingService.Stub.asInterface(binder);
				int response = BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE;
				if (service != null) {
					try {
						response = service.isBillingSupported(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP);
					} catch (RemoteException e) {
						response = IABHELPER_REMOTE_EXCEPTION;
					}
				}
				if (response == BILLING_RESPONSE_RESULT_OK) {
					mService = service;
					logDebug("Setup successful.");
					listener.onIabSetupFinished(new IabResult(response, "Setup successful."));
				} else {
					logDebug("Billing is not supported: " + response);
					listener.onIabSetupFinished(new IabResult(response, "Billing service unavailable on device."));
				}
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
				logDebug("Billing service disconnected.");
				mService = null;
			}
		};

		Intent serviceIntent = new Intent(BIND_ACTION).setPackage(VENDING_PACKAGE);
		if (!mContext.bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE)) {
			mServiceConn = null;
			listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
					"Billing service unavailable on device."));
		}
	}

	/**
	 * Asks the billing service, on a background thread, which in-app items the user owns. The
	 * listener is called on the main thread, unless the helper was disposed meanwhile.
	 */
	public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Inventory inventory = new Inventory();
				final IabResult result = queryPurchases(inventory);
				mMainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (!mDisposed) {
							listener.onQueryInventoryFinished(result, inventory);
						}
					}
				});
			}
		}, "IabHelper-queryInventory").start();
	}

	/** Fills the inventory with the owned in-app items. Runs on the query thread. */
	private IabResult queryPurchases(Inventory inventory) {
		IInAppBillingService service = mService;
		if (service == null) {
			return new IabResult(IABHELPER_NOT_SET_UP, "In-app billing is not set up.");
		}
		try {
			Bundle owned = service.getPurchases(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP, null);
			int response = owned.getInt(RESPONSE_CODE);
			if (response != BILLING_RESPONSE_RESULT_OK) {
				return new IabResult(response, "Error refreshing inventory (querying owned items).");
			}
			ArrayList<String> purchaseData = owned.getStringArrayList(INAPP_PURCHASE_DATA_LIST);
			if (purchaseData != null) {
				for (String json : purchaseData) {
					Purchase purchase = new Purchase(json);
					logDebug("Owned: " + purchase);
					inventory.addPurchase(purchase);
				}
			}
			return new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful.");
		} catch (RemoteException e) {
			return new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while refreshing inventory.");
		} catch (JSONException e) {
			return new IabResult(IABHELPER_BAD_RESPONSE, "Error parsing JSON response while refreshing inventory.");
		}
	}

	/**
	 * Asks the billing service to buy an item. When it refuses, the listener is called at once
	 * with a failure and no purchase. When it agrees, its purchase screen is started for result
	 * with requestCode.
	 *
	 * @param extraData developer payload sent along with the purchase
	 */
	public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
			OnIabPurchaseFinishedListener listener, String extraData) {
		IInAppBillingService service = mService;
		if (service == null) {
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_NOT_SET_UP, "In-app billing is not set up."), null);
			return;
		}
		try {
			logDebug("Buying " + sku);
			Bundle buyIntentBundle = service.getBuyIntent(API_VERSION, mContext.getPackageName(), sku,
					ITEM_TYPE_INAPP, extraData);
			int response = buyIntentBundle.getInt(RESPONSE_CODE);
			if (response != BILLING_RESPONSE_RESULT_OK) {
				logDebug("Purchase refused: " + response);
				listener.onIabPurchaseFinished(new IabResult(response, "Unable to buy item"), null);
				return;
			}
			PendingIntent pendingIntent = buyIntentBundle.getParcelable(BUY_INTENT);
			activity.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
		} catch (RemoteException e) {
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_REMOTE_EXCEPTION,
					"Remote exception while starting purchase flow"), null);
		} catch (IntentSender.SendIntentException e) {
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_SEND_INTENT_FAILED,
					"Failed to send intent."), null);
		}
	}

	/**
	 * Unbinds the billing service. The helper can't be used afterwards; calling this again does
	 * nothing.
	 */
	public void dispose() {
		logDebug("Disposing.");
		mDisposed = true;
		mService = null;
		if (mServiceConn != null) {
			mContext.unbindService(mServiceConn);
			mServiceConn = null;
		}
	}

	/**
	 * @return the code and a short description, e.g. "3:Billing Unavailable"
	 */
	static String getResponseDesc(int code) {
		String[] billingMessages = { "0:OK", "1:User Canceled", "2:Service Unavailable", "3:Billing Unavailable",
				"4:Item Unavailable", "5:Developer Error", "6:Error", "7:Item Already Owned", "8:Item Not Owned" };
		if (code >= 0 && code < billingMessages.length) {
			return billingMessages[code];
		}
		switch (code) {
		case IABHELPER_REMOTE_EXCEPTION:
			return code + ":Remote exception";
		case IABHELPER_BAD_RESPONSE:
			return code + ":Bad response received";
		case IABHELPER_SEND_INTENT_FAILED:
			return code + ":Send intent failed";
		case IABHELPER_NOT_SET_UP:
			return code + ":Billing not set up";
		default:
			return code + ":Unknown";
		}
	}

	private void logDebug(String msg) {
		if (mDebugLog) {
			Log.d(TAG, msg);
		}
	}
}

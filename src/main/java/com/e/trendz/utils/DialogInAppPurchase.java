/*
 * Shows a cancelable purchase dialog that lists billing items through AdapterBillingInAppPurchase
 * and offers an unlock-all button. The button starts an IabHelper purchase flow for the
 * desi_unlock_all SKU with a random developer payload. The finish listener reports failure,
 * success or an unexpected SKU by toast, and on success PlayStoreUtils.onPurchaseDone records the
 * SKU. The one helper passed in serves both the button flow and the list adapter.
 */
package com.e.trendz.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.e.trendz.adapter.AdapterBillingInAppPurchase;
import com.e.trendz.billing.utils.IabHelper;
import com.e.trendz.billing.utils.IabHelper.OnIabPurchaseFinishedListener;
import com.e.trendz.billing.utils.IabResult;
import com.e.trendz.billing.utils.PlayStoreUtils;
import com.e.trendz.billing.utils.Purchase;
import com.e.trendz.desi.appitites.R;

import java.util.UUID;

public class DialogInAppPurchase {
	private Activity mActivity;
	private IabHelper mHelper;

	public DialogInAppPurchase(Activity mActivity, IabHelper mHelper){
		this.mActivity = mActivity;
		this.mHelper = mHelper;
	}

	public Dialog showDialog() {
		final Dialog dialog = new Dialog(mActivity, android.R.style.Theme_Translucent_NoTitleBar);
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(R.layout.dialog_in_app_purchase);
		InitUI(dialog);
		dialog.show();
		return dialog;
	}

	private void InitUI(final Dialog dialog) {
		Button mUnLockAllButton = (Button)dialog.findViewById(R.id.unlock_all_btn);
		ListView mListView = (ListView)dialog.findViewById(R.id.billing_listview);
		mUnLockAllButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A random UUID with its dashes removed, so 36 characters become 32 hex digits,
				// sent as this purchase's payload.
				String payload = UUID.randomUUID().toString().replace("-", "");
				mHelper.launchPurchaseFlow(mActivity, "desi_unlock_all", 1001, new OnIabPurchaseFinishedListener() {
					
					@Override
					public void onIabPurchaseFinished(IabResult result, Purchase info) {
						// All reporting is skipped if the helper field is null when the result
						// arrives.
						if(mHelper != null){
							if(result.isFailure()){
								Toast.makeText(mActivity, "Oops...! Google's server is busy at the movement", Toast.LENGTH_LONG).show();
							}else if("desi_unlock_all".equalsIgnoreCase(info.getSku())){
								Toast.makeText(mActivity, "You successfully purchased the item.", Toast.LENGTH_LONG).show();
								PlayStoreUtils.onPurchaseDone(info.getSku());
							}else{
								Toast.makeText(mActivity, "Unable to find the purchased of the item.", Toast.LENGTH_LONG).show();
							}
						}
					}
				}, payload);
				
			}
		});
		mListView.setAdapter(new AdapterBillingInAppPurchase(mActivity,mHelper));
	}

}

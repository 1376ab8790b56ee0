/*
 * Lists in-app products from the shared PlayStoreUtils.mPlayStoreItems list, one row each with a
 * title and a price button, and runs a Play Store purchase when a button is tapped. Each button
 * carries its row position as a tag and uses this adapter as its click listener. onClick starts
 * IabHelper's purchase flow with request code 1001 and a random payload. When the purchase
 * succeeds and its SKU matches the tapped row, the shared item is marked purchased,
 * PlayStoreUtils.onPurchaseDone is called and the list redraws, so the row then reads "Purchased".
 */
package com.e.trendz.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.e.trendz.billing.utils.IabHelper;
import com.e.trendz.billing.utils.IabResult;
import com.e.trendz.billing.utils.PlayStoreUtils;
import com.e.trendz.billing.utils.Purchase;
import com.e.trendz.billing.utils.SkuDetails;
import com.e.trendz.desi.appitites.R;

import java.util.ArrayList;
import java.util.UUID;

public class AdapterBillingInAppPurchase extends BaseAdapter implements
		View.OnClickListener {
	private ArrayList<SkuDetails> mKeysList;
	private Activity mActivity;
	private IabHelper mIabHelper;

	public AdapterBillingInAppPurchase(Activity act, IabHelper iabHelper) {
		mActivity = act;
		// Shares the static list rather than copying it, so marking PlayStoreUtils.mPlayStoreItems
		// purchased in the callback changes what this adapter shows.
		mKeysList = PlayStoreUtils.mPlayStoreItems;
		mIabHelper = iabHelper;
	}

	@Override
	public int getCount() {
		return mKeysList.size();
	}

	@Override
	public Object getItem(int position) {
		return mKeysList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so callers must identify rows by position.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater layoutInflater = (LayoutInflater) mActivity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = layoutInflater.inflate(
					R.layout.adapter_billing_dialog, null);
		}

		TextView mItemName = (TextView) convertView.findViewById(R.id.billing_item_title_textView);
		Button mItemPriceButton = (Button) convertView.findViewById(R.id.billing_item_price_button);

		// Set item properties
		mItemName.setText(mKeysList.get(position).getTitle());
		mItemPriceButton.setText(mKeysList.get(position).getPrice());

		//Set purchase status
		if (mKeysList.get(position).getIsPurchased()) {
			mItemPriceButton.setClickable(true);
			// Overrides the price text set just above, so a purchased row shows "Purchased" in
			// place of its price.
			mItemPriceButton.setText("Purchased");

		} else {
			mItemPriceButton.setClickable(false);
		}

		// Implement click listener so we can confirm actual purchase
		mItemPriceButton.setTag(position);
		// The position tag is how the one shared onClick knows which row's SKU to buy.
		mItemPriceButton.setOnClickListener(this);

		return convertView;
	}

	@Override
	public void onClick(View view) {
		final int post =(Integer) view.getTag();
		// A random UUID with its four hyphens removed, 32 characters long, passed as the purchase
		// payload.
		final String payload = UUID.randomUUID().toString()
				.replace("-", "");
		mIabHelper.launchPurchaseFlow(mActivity, mKeysList.get(post).getSku(),
				1001,
				new IabHelper.OnIabPurchaseFinishedListener() {
					@Override
					public void onIabPurchaseFinished(IabResult result,
							Purchase info) {
						if (mIabHelper != null) {
							if (result.isFailure()) {
								Toast.makeText(mActivity,
										"Oops...! Google's server is busy at the movement",
										Toast.LENGTH_LONG).show();
							} else {
								// A purchase counts as done only if its SKU equals the tapped
								// row's SKU, ignoring case; any other SKU shows the not-found
								// message.
								if (mKeysList.get(post).getSku()
										.equalsIgnoreCase(info.getSku())) {
									Toast.makeText(
											mActivity,
											"You successfully purchased the item.",
											Toast.LENGTH_LONG).show();
									PlayStoreUtils.mPlayStoreItems.get(post)
											.setIsPurchased(true);
									PlayStoreUtils.onPurchaseDone(null);
									// Runs after the purchased flag is set, so the redraw shows
									// the row as purchased.
									notifyDataSetChanged();
								} else {
									Toast.makeText(
											mActivity,
											"Unable to find the purchased of the item.",
											Toast.LENGTH_LONG).show();
								}
							}
						}
					}
				}, payload);
	}

}

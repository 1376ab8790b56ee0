package com.e.trendz.billing.utils;

/**
 * An in-app item as shown in the purchase dialog, with a flag saying whether the user owns it.
 * Titles and prices are display defaults set by PlayStoreUtils, not read from the Play Store.
 */
public class SkuDetails {

	private final String mSku;

	private final String mTitle;

	/** "inapp" for every item of this app. */
	private final String mType;

	private final String mPrice;

	private boolean mIsPurchased;

	public SkuDetails(String sku, String title, String type, String price, boolean isPurchased) {
		mSku = sku;
		mTitle = title;
		mType = type;
		mPrice = price;
		mIsPurchased = isPurchased;
	}

	public String getSku() {
		return mSku;
	}

	public String getTitle() {
		return mTitle;
	}

	public String getPrice() {
		return mPrice;
	}

	public boolean getIsPurchased() {
		return mIsPurchased;
	}

	public void setIsPurchased(boolean isPurchased) {
		mIsPurchased = isPurchased;
	}
}

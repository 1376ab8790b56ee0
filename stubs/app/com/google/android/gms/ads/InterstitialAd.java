/*
 * Stand-in for Google Mobile Ads' com.google.android.gms.ads.InterstitialAd (not the real SDK).
 * Loads nothing from a network; show() after loadAd() shows a short Toast reading "Ad".
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.Toast;

public class InterstitialAd {

	private final Context mContext;

	private boolean mLoaded;

	public InterstitialAd(Context context) {
		mContext = context;
	}

	public void loadAd(AdRequest adRequest) {
		mLoaded = true;
	}

	public void show() {
		if (mLoaded) {
			Toast.makeText(mContext, "Ad", Toast.LENGTH_SHORT).show();
		}
	}
}

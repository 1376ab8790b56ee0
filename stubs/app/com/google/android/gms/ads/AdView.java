/*
 * Stand-in for Google Mobile Ads' com.google.android.gms.ads.AdView (not the real SDK).
 * A plain placeholder banner: a grey strip with the text "Ad". It loads nothing from a network;
 * it stays hidden until loadAd is called.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {

	/** Height of a standard phone banner, in dp. */
	private static final int BANNER_HEIGHT_DP = 50;

	public AdView(Context context) {
		super(context);
		init(context);
	}

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		TextView label = new TextView(context);
		label.setText("Ad");
		label.setTextColor(Color.DKGRAY);
		label.setGravity(Gravity.CENTER);
		label.setMinHeight((int) (BANNER_HEIGHT_DP * context.getResources().getDisplayMetrics().density));
		addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		setBackgroundColor(Color.LTGRAY);
		setVisibility(GONE);
	}

	/** Shows the placeholder banner. Nothing is requested from a network. */
	public void loadAd(AdRequest adRequest) {
		setVisibility(VISIBLE);
	}
}

/*
 * Stand-in for Google Mobile Ads' com.google.android.gms.ads.AdRequest (not the real SDK).
 * It carries nothing; it only exists so ads are "requested" the way the real SDK is called.
 */
package com.google.android.gms.ads;

public class AdRequest {

	private AdRequest() {
	}

	public static class Builder {

		public AdRequest build() {
			return new AdRequest();
		}
	}
}

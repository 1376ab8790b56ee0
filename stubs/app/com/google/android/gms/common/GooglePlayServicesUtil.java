/*
 * Stand-in for Google Play services' com.google.android.gms.common.GooglePlayServicesUtil
 * (not the real library). It always reports Play services as available.
 */
package com.google.android.gms.common;

import android.content.Context;

public class GooglePlayServicesUtil {

	private GooglePlayServicesUtil() {
	}

	public static int isGooglePlayServicesAvailable(Context context) {
		return ConnectionResult.SUCCESS;
	}
}

/*
 * Stand-in for Google Play services' com.google.android.gms.common.ConnectionResult
 * (not the real library): only the status code the app compares with.
 */
package com.google.android.gms.common;

public class ConnectionResult {

	public static final int SUCCESS = 0;

	private ConnectionResult() {
	}
}

/*
 * Stand-in for Google+ sign-in (Google Play services: GoogleApiClient, Plus, Person,
 * GoogleAuthUtil), not the library. It signs in one local stand-in account, with no network and
 * no account picker, and signs it out (GoogleApiClient.disconnect()):
 *   id         100000000000000000001
 *   names      Bilal Ahmed (given name Bilal, family name Ahmed)
 *   e-mail     bilal.ahmed@gplus-standin.example
 *   picture    http://gplus-standin.example/100000000000000000001/photo.jpg
 *   (also birthday 1988-07-21, gender male, current location Karachi, Pakistan; see Plus)
 * Only the members that com.e.trendz.gplus.GooglePlusLogin calls are here.
 */
package com.google.android.gms.auth;

import android.content.Context;

import java.io.IOException;

/**
 * OAuth tokens for the signed-in account.
 */
public final class GoogleAuthUtil {

	private GoogleAuthUtil() {
	}

	/**
	 * Like the real call, blocking and not for the main thread. The stand-in returns the fixed
	 * token "standin-gplus-token-100000000000000000001" for the stand-in account and any scope.
	 */
	public static String getToken(final Context context, final String accountName, final String scope)
			throws IOException {
		return "standin-gplus-token-100000000000000000001";
	}
}

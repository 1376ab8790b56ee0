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
package com.google.android.gms.common.api;

import android.content.Context;

/**
 * A connection to Google Play services. Connecting signs the stand-in account in; disconnecting
 * signs it out. The Plus APIs answer only while the client is connected.
 */
public class GoogleApiClient {

	private boolean mConnected;

	private GoogleApiClient() {
	}

	public static final class Builder {

		public Builder(final Context context) {
		}

		public GoogleApiClient build() {
			return new GoogleApiClient();
		}
	}

	/**
	 * Connects and waits for the connection; like the real call, not for the main thread. The
	 * stand-in always connects.
	 */
	public void blockingConnect() {
		mConnected = true;
	}

	public boolean isConnected() {
		return mConnected;
	}

	public void disconnect() {
		mConnected = false;
	}
}

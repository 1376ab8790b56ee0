/*
 * Stand-in for the Facebook login SDK (com.facebook.*), not the SDK. It signs in one local
 * stand-in account, with no network and no Facebook app, and signs it out:
 *   id         1000000001
 *   names      Amna Siddiqui (first name Amna, last name Siddiqui)
 *   e-mail     amna.siddiqui@fb-standin.example
 *   picture    http://fb-standin.example/1000000001/picture.jpg
 *   (also birthday 04/12/1990, gender female, location Lahore, Pakistan; see GraphRequest)
 * Only the members that ActivitySignIn and DesiUtils.logOutFromFacebook call are here.
 */
package com.facebook;

import android.content.Intent;

/**
 * Holds the sign-in callbacks of one screen. The real SDK delivers the sign-in result through the
 * screen's onActivityResult; the stand-in delivers it directly (see LoginManager), so
 * onActivityResult has nothing to handle and returns false.
 */
public interface CallbackManager {

	boolean onActivityResult(int requestCode, int resultCode, Intent data);

	class Factory {

		public static CallbackManager create() {
			return new CallbackManager() {

				@Override
				public boolean onActivityResult(final int requestCode, final int resultCode, final Intent data) {
					return false;
				}
			};
		}
	}
}

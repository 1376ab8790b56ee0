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

/**
 * A failed Facebook operation, passed to FacebookCallback.onError. The stand-in never fails.
 */
public class FacebookException extends RuntimeException {

	public FacebookException(final String message) {
		super(message);
	}
}

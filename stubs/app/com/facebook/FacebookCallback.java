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
 * Result of a Facebook operation. The stand-in sign-in always ends in onSuccess.
 */
public interface FacebookCallback<RESULT> {

	void onSuccess(RESULT result);

	void onCancel();

	void onError(FacebookException error);
}

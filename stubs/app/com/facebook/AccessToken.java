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
 * The access token of a sign-in. The current token is the signed-in state: LoginManager sets it
 * when the stand-in account signs in and clears it on logOut().
 */
public class AccessToken {

	private static AccessToken sCurrentAccessToken;

	private final String mToken;

	public AccessToken(final String token) {
		mToken = token;
	}

	public String getToken() {
		return mToken;
	}

	/**
	 * @return the token of the signed-in account, or null when nobody is signed in
	 */
	public static AccessToken getCurrentAccessToken() {
		return sCurrentAccessToken;
	}

	public static void setCurrentAccessToken(final AccessToken accessToken) {
		sCurrentAccessToken = accessToken;
	}
}

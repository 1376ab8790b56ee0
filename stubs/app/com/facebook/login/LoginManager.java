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
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

/**
 * Signs the stand-in account in (logInWithReadPermissions) and out (logOut). There is no Facebook
 * dialog: the sign-in always succeeds, with the token "standin-fb-token-1000000001".
 */
public class LoginManager {

	private static LoginManager sInstance;

	private FacebookCallback<LoginResult> mCallback;

	private LoginManager() {
	}

	public static LoginManager getInstance() {
		if (sInstance == null) {
			sInstance = new LoginManager();
		}
		return sInstance;
	}

	/**
	 * The callback receives the result of the next sign-in; it replaces any earlier one.
	 */
	public void registerCallback(final CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
		mCallback = callback;
	}

	/**
	 * Signs the stand-in account in and hands the result to the registered callback on the main
	 * thread, after the caller returns, as the real sign-in does. The permissions are all granted.
	 */
	public void logInWithReadPermissions(final Activity activity, final Collection<String> permissions) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {

			@Override
			public void run() {
				final AccessToken accessToken = new AccessToken("standin-fb-token-1000000001");
				AccessToken.setCurrentAccessToken(accessToken);
				if (mCallback != null) {
					mCallback.onSuccess(new LoginResult(accessToken));
				}
			}
		});
	}

	/**
	 * Signs out: clears the current access token.
	 */
	public void logOut() {
		AccessToken.setCurrentAccessToken(null);
	}
}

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

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Graph API "me" request: answers with the stand-in account's profile, in the Graph API's
 * shape. Only the fields named in the "fields" parameter are returned ("id,name" when it is not
 * set), as the Graph API does.
 */
public class GraphRequest {

	/**
	 * Receives the "me" object.
	 */
	public interface GraphJSONObjectCallback {

		void onCompleted(JSONObject object, GraphResponse response);
	}

	private final GraphJSONObjectCallback mCallback;
	private Bundle mParameters = new Bundle();

	private GraphRequest(final GraphJSONObjectCallback callback) {
		mCallback = callback;
	}

	public static GraphRequest newMeRequest(final AccessToken accessToken, final GraphJSONObjectCallback callback) {
		return new GraphRequest(callback);
	}

	public void setParameters(final Bundle parameters) {
		mParameters = parameters;
	}

	/**
	 * Answers on the main thread, after the caller returns, as the real request does.
	 */
	public void executeAsync() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {

			@Override
			public void run() {
				mCallback.onCompleted(getMe(), new GraphResponse());
			}
		});
	}

	private JSONObject getMe() {
		final JSONObject me = new JSONObject();
		try {
			final JSONObject account = new JSONObject();
			account.put("id", "1000000001");
			account.put("name", "Amna Siddiqui");
			account.put("first_name", "Amna");
			account.put("last_name", "Siddiqui");
			account.put("email", "amna.siddiqui@fb-standin.example");
			account.put("picture", new JSONObject().put("data",
					new JSONObject().put("url", "http://fb-standin.example/1000000001/picture.jpg")));
			account.put("birthday", "04/12/1990");
			account.put("gender", "female");
			account.put("location", new JSONObject().put("id", "1100000001").put("name", "Lahore, Pakistan"));

			final String fields = mParameters.getString("fields", "id,name");
			for (final String field : fields.split(",")) {
				if (account.has(field.trim())) {
					me.put(field.trim(), account.get(field.trim()));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return me;
	}
}

package com.e.trendz.gplus;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.e.trendz.asynctask.SignInAsyncTask;
import com.e.trendz.utils.DesiUtils;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;

/**
 * Google+ sign-in for the sign-in screen, and the Google Play services check that ShowShareDialog
 * makes before sharing on Google+.
 */
public class GooglePlusLogin {

	private static final String SCOPE_PLUS_LOGIN = "oauth2:https://www.googleapis.com/auth/plus.login";

	private Activity mActivity;

	public GooglePlusLogin(final Activity activity) {
		mActivity = activity;
	}

	/**
	 * Shows a toast when Google Play services is not available.
	 * 
	 * @return true when it is available
	 */
	public boolean checkGooglePlayservices() {

		if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(mActivity) == ConnectionResult.SUCCESS) {
			return true;
		}
		Toast.makeText(mActivity, "Google Play Service is not available.", Toast.LENGTH_SHORT).show();
		return false;
	}

	/**
	 * Signs in with Google+, stores the access token under "fbaccesstoken" and hands the profile to
	 * SignInAsyncTask with loginFrom "gplus". Does nothing but the toast when Google Play services
	 * is not available.
	 */
	public void signIn() {

		if (checkGooglePlayservices()) {
			new GetGooglePlusProfile().execute();
		}
	}

	/**
	 * Connecting and fetching the token block, so they run off the main thread. A null result means
	 * the sign-in failed.
	 */
	private class GetGooglePlusProfile extends AsyncTask<Void, Void, Person> {

		private String mAccountName;
		private String mToken;

		@Override
		protected Person doInBackground(final Void... params) {

			final GoogleApiClient googleApiClient = new GoogleApiClient.Builder(mActivity).build();
			Person person = null;
			try {
				googleApiClient.blockingConnect();
				person = Plus.PeopleApi.getCurrentPerson(googleApiClient);
				mAccountName = Plus.AccountApi.getAccountName(googleApiClient);
				mToken = GoogleAuthUtil.getToken(mActivity, mAccountName, SCOPE_PLUS_LOGIN);
			} catch (Exception e) {
				e.printStackTrace();
				person = null;
			} finally {
				// The app keeps its own sign-in (IS_SIGN_IN), so the Google+ session ends here.
				googleApiClient.disconnect();
			}
			return person;
		}

		@Override
		protected void onPostExecute(final Person person) {

			super.onPostExecute(person);
			if (person == null) {
				DesiUtils.showMsgDialog(mActivity, "", "Google+ sign-in failed.");
				return;
			}

			final SharedPreferences mPreferences = PreferenceManager.getDefaultSharedPreferences(mActivity);
			mPreferences.edit().putString("fbaccesstoken", mToken).commit();

			final String sex;
			if (person.getGender() == Person.Gender.MALE) {
				sex = "male";
			} else if (person.getGender() == Person.Gender.FEMALE) {
				sex = "female";
			} else {
				sex = "other";
			}

			new SignInAsyncTask(mActivity, person.getName().getGivenName(), person.getName().getFamilyName(),
					mAccountName, "gplus", person.getId(), person.getImage().getUrl(), person.getBirthday(), sex,
					person.getCurrentLocation()).execute();
		}
	}
}

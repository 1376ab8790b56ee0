/*
 * Loads one user's profile from "get_user_profile" and hands it to ActivityMyUserProfile for
 * display. getResponseFromAPI sends the profile id together with the id stored under USER_ID_KEY.
 * doInBackground copies the "profile" object, plus the status inside "following", into a single
 * UserProfileBean. onPostExecute, after closing the progress dialog, either delivers the bean or
 * shows the error text. No status field is checked, so any reply missing those objects or keys is
 * reported as no_network.
 */
package com.e.trendz.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import com.e.trendz.beans.UserProfileBean;
import com.e.trendz.desi.appitites.ActivityMyUserProfile;
import com.e.trendz.desi.appitites.R;
import com.e.trendz.utils.DesiUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AsynctaskGetUserProfile extends AsyncTask<String, Void, String> {

	private Activity mActivity;
	private ProgressDialog mDialog;
	/**
	 * Stays null until doInBackground reaches parsing. onPostExecute reads it only when
	 * doInBackground returned "", so a partly filled bean is never delivered.
	 */
	private UserProfileBean mUserProfileBean;
	private String mProfileId;

	public AsynctaskGetUserProfile(Activity mActivity, String mProfileId) {
		this.mActivity = mActivity;
		this.mProfileId = mProfileId;
	}

	@Override
	protected void onPreExecute() {
		mDialog = ProgressDialog.show(mActivity, "",
				mActivity.getString(R.string.progress_msg));
	}

	@Override
	protected String doInBackground(String... params) {
		String errorMessage = "";
		String response = getResponseFromAPI();
		if (response != null) {
			try {
				JSONObject completeObject = new JSONObject(response);
				// Both objects are required; getJSONObject throws when either is absent.
				JSONObject mProfileObject = completeObject
						.getJSONObject("profile");
				JSONObject mFollowingObject = completeObject
						.getJSONObject("following");
				mUserProfileBean = new UserProfileBean();
				// The id comes from the constructor argument, not from the reply.
				mUserProfileBean
						.setmUserId(mProfileId);
				mUserProfileBean.setmFirstName(mProfileObject
						.getString("firstname"));
				mUserProfileBean.setmLastName(mProfileObject
						.getString("lastname"));
				// The display name is firstname, a space, then lastname; e.g. "A" and "B" give "A
				// B". An empty lastname still leaves the trailing space.
				mUserProfileBean.setmUserName(mProfileObject
						.getString("firstname")
						+ " "
						+ mProfileObject.getString("lastname"));
				mUserProfileBean.setmEmailAddress(mProfileObject
						.getString("email"));
				mUserProfileBean.setmFacebookId(mProfileObject
						.getString("fb_id"));
				mUserProfileBean.setmProfilePicture(mProfileObject
						.getString("profile_pic_fb"));
				mUserProfileBean.setmGender(mProfileObject.getString("gender"));
				mUserProfileBean.setmUserLastUpdated(mProfileObject
						.getString("user_last_updated"));
				mUserProfileBean.setmUserStatus(mProfileObject
						.getString("status"));
				// The counts are kept as the strings the server sends and are not parsed to
				// numbers.
				mUserProfileBean.setmLikeCount(mProfileObject
						.getString("total_likes"));
				mUserProfileBean.setmRecipeCount(mProfileObject
						.getString("total_recipes"));
				mUserProfileBean.setmReviewsCount(mProfileObject
						.getString("total_reviews"));
				mUserProfileBean.setmFollowingCount(mProfileObject
						.getString("total_followings"));
				mUserProfileBean.setmFollowerCount(mProfileObject
						.getString("total_followers"));
				// Read with getInt, so a non-numeric value throws. The whole load is then reported
				// as no_network even though the rest of the bean was filled.
				mUserProfileBean.setmFollowingStatus(mFollowingObject.getInt("status"));
			} catch (JSONException e) {
				e.printStackTrace();
				errorMessage = mActivity.getString(R.string.no_network);
			}

		} else {
			errorMessage = mActivity.getString(R.string.no_network);
		}

		return errorMessage;
	}

	private String getResponseFromAPI() {
		String responseString = "";
		JSONObject jsonObject = null;
		try {
			SharedPreferences mPrefs = PreferenceManager
					.getDefaultSharedPreferences(mActivity);
			String userId = mPrefs.getString("USER_ID_KEY", "");
			jsonObject = new JSONObject();
			// user_id carries the profile being viewed, and profile_id carries the id stored under
			// USER_ID_KEY, which is "" when nothing is stored.
			jsonObject.put("user_id", mProfileId);
			jsonObject.put("profile_id", userId);
			responseString = DesiUtils.httpPostRequestToServer(
					"get_user_profile", jsonObject.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return responseString;
	}

	@Override
	protected void onPostExecute(String result) {
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}

		if (result.equalsIgnoreCase("")) {
			// The bean is delivered only when the caller is an ActivityMyUserProfile; otherwise
			// the result is dropped.
			if (mActivity instanceof ActivityMyUserProfile) {
				((ActivityMyUserProfile) mActivity)
						.updateUserData(mUserProfileBean);
			}
		} else {
			DesiUtils.showMsgDialog(mActivity, "", result);
		}

	}

}

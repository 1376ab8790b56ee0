/*
 * Registers or signs in a user who authenticated through a social provider, sending the provider's
 * profile to the server and saving it locally when the server accepts it. The constructor captures
 * the profile and obtainResponseFromService posts it. doInBackground checks the status and writes
 * preferences, and onPostExecute opens the dashboard on an empty result or shows the message.
 * Apart from user_id, every stored profile value comes from the constructor arguments, not from
 * the reply.
 */
package com.e.trendz.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import com.e.trendz.desi.appitites.DashBoardActivity;
import com.e.trendz.desi.appitites.R;
import com.e.trendz.utils.DesiUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SignInAsyncTask extends AsyncTask<String, Void, String> {
	private String mMailId;
	/**
	 * The provider's own id is sent as both UserID and FbID and stored as the social id; the
	 * server's id goes into USER_ID_KEY instead.
	 */
	private String mUserId;
	private String mFirstName;
	private String mLastName;
	private String mProfilePic;
	/**
	 * Compared case-insensitively with "gplus" to choose the stored sign-in source; any other
	 * value is recorded as "fb".
	 */
	private String mLoginFrom;
	private String mUserBDay;
	private String mUserSex;
	private String mProfileLocation;
	private Activity mContext;
	private ProgressDialog mDialog;

	public SignInAsyncTask(Activity context, String strFirstName,
			String strLastName, String mailId, String loginFrom,
			String strUserId, String profileImage, String userBDay,
			String userSex, String profileLocation) {
		mContext = context;
		mFirstName = strFirstName;
		mLastName = strLastName;
		mMailId = mailId;
		mUserId = strUserId;
		mProfilePic = profileImage;
		mLoginFrom = loginFrom;
		mUserBDay = userBDay;
		mUserSex = userSex;
		mProfileLocation = profileLocation;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		mDialog = ProgressDialog.show(mContext, "",
				mContext.getString(R.string.progress_msg));
	}

	@Override
	protected String doInBackground(String... arg0) {
		String responseString = "";
		responseString = obtainResponseFromService();
		SharedPreferences mPreferences = PreferenceManager
				.getDefaultSharedPreferences(mContext);
		if (responseString != null) {
			try {
				JSONObject jsonObject = new JSONObject(responseString);
				JSONObject serviceData = new JSONObject(
						jsonObject.getString("service_data"));
				String status = serviceData.getString("status");
				// The result stays as error_msg, or the fixed irregular-response text, unless the
				// status contains "success" or "exist".
				responseString = serviceData.optString("error_msg", "Irregular response from the server...");
				if (status.contains("success") || status.contains("exist")) {
					String strUserId = serviceData.getString("user_id");

					SharedPreferences.Editor editor = mPreferences.edit();
					editor.putString("USER_ID_KEY", strUserId);
					editor.putString("USER_PROFILE_IMAGE_URL", mProfilePic);
					// The display name is the first and last name joined by one space, so "Jo" and
					// "Lee" give "Jo Lee"; a null part appears as "null".
					editor.putString("USER_PROFILE_NAME", mFirstName + " "
							+ mLastName);
					editor.putString("USER_PROFILE_EMAIL", mMailId);
					editor.putString("USER_PROFILE_FACEBOOK_ID", mUserId);
					editor.putString("USER_PROFILE_BDAY", mUserBDay);
					editor.putString("USER_PROFILE_SEX", mUserSex);
					if (mLoginFrom.equalsIgnoreCase("gplus")) {
						editor.putString("IS_SIGN_FROM", "glus");
					} else {
						editor.putString("IS_SIGN_FROM", "fb");
					}
					editor.putString("IS_SIGN_IN", "true");
					editor.commit();
					responseString = "";
				}
			} catch (JSONException e) {
				e.printStackTrace();
				responseString = mContext.getString(R.string.no_network);
			}
		} else {
			responseString = mContext.getString(R.string.no_network);
		}
		return responseString;
	}

	private String obtainResponseFromService() {
		String responseString = "";
		try {
			JSONObject mJsObj = new JSONObject();
			mJsObj.put("Firstname", mFirstName);
			mJsObj.put("Lastname", mLastName);
			mJsObj.put("UserName", mFirstName + " " + mLastName);
			mJsObj.put("Email", mMailId);
			mJsObj.put("UserID", mUserId);
			mJsObj.put("FbID", mUserId);
			SharedPreferences mPreferences = PreferenceManager
					.getDefaultSharedPreferences(mContext);
			// The device token field carries whatever was saved under fbaccesstoken, or "" when
			// nothing was saved.
			mJsObj.put("DeviceToken", mPreferences.getString("fbaccesstoken", ""));
			mJsObj.put("ProfilePicFB", mProfilePic);
			mJsObj.put("Gender", mUserSex);
			// A null or empty location is replaced by a fixed placeholder text, so locationFB is
			// never sent empty.
			if (mProfileLocation == null || mProfileLocation.equalsIgnoreCase("")) {
				mJsObj.put("locationFB", "invalid location sent by facebook...");
			} else {
				mJsObj.put("locationFB", mProfileLocation);
			}
			mJsObj.put("Birthday", mUserBDay);
			// Any exception while building or posting leaves "" as the result, which then fails
			// parsing in doInBackground and becomes the no-network message.
			responseString = DesiUtils.httpPostRequestToServer("signup", mJsObj);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return responseString;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		try {
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// An empty result means the preferences were written, so the dashboard starts and this
		// activity finishes.
		if (result.equalsIgnoreCase("")) {
			Intent mIntent = new Intent(mContext, DashBoardActivity.class);
			mContext.startActivity(mIntent);
			mContext.finish();
		} else {
			DesiUtils.showMsgDialog(mContext,
					mContext.getString(R.string.app_name), result);
		}
	}
}

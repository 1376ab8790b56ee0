/*
 * Registers a new account, or updates an existing one, by posting profile fields together with an
 * image file; on success it stores the returned profile in default shared preferences.
 * getResponseFromService assembles the JSON and picks the sign-up or update endpoint from
 * mIsEditProfile. doInBackground parses service_data and saves the user, and onPostExecute opens
 * the dashboard on an empty result or shows the message otherwise. Editing relies on a user id
 * already saved under USER_ID_KEY by an earlier sign-in.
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

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AsynctaskSignUp extends AsyncTask<String, Void, String> {
	private String mPassword;
	private String mEmail;
	private Activity mActivity;
	private ProgressDialog mDialog;
	private String mFirstName;
	private String mLastName;
	private String mImagePath;
	/**
	 * Selects the update endpoint and adds the extra fields that identify the existing user and
	 * the old picture.
	 */
	private boolean mIsEditProfile;

	public AsynctaskSignUp(Activity activitySignUp, String firstName,
			String lastName, String email, String password, String imagePath,
			boolean isEditProfile) {
		mActivity = activitySignUp;
		mFirstName = firstName;
		mLastName = lastName;
		mEmail = email;
		mPassword = password;
		mImagePath = imagePath;
		mIsEditProfile = isEditProfile;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		mDialog = ProgressDialog.show(mActivity, "",
				mActivity.getString(R.string.progress_msg));
	}

	@Override
	protected String doInBackground(String... arg0) {
		String responseString = "";
		responseString = getResponseFromService();
		SharedPreferences mPreferences = PreferenceManager
				.getDefaultSharedPreferences(mActivity);
		if (responseString != null) {
			try {
				JSONObject jsonObject = new JSONObject(responseString);
				JSONObject serviceData = new JSONObject(
						jsonObject.getString("service_data"));
				String status = serviceData.getString("status");
				// The result starts as error_msg, or the fixed irregular-response text if that key
				// is absent. Only a status containing "success" or "exist" clears it.
				responseString = serviceData.optString("error_msg", "Irregular response from the server...");
				if (status.contains("success") || status.contains("exist")) {
					String strUserId = serviceData.getString("user_id");
					String strUserImageUrl = serviceData
							.getString("profile_pic_fb");
					String strUserName = serviceData.getString("username");
					SharedPreferences.Editor editor = mPreferences.edit();
					editor.putString("USER_ID_KEY", strUserId);
					editor.putString("USER_PROFILE_IMAGE_URL", strUserImageUrl);
					editor.putString("USER_PROFILE_NAME", strUserName);
					editor.putString("USER_PROFILE_EMAIL", mEmail);
					// Unlike the login task, which stores "" here, this stores the server user id
					// as the social id.
					editor.putString("USER_PROFILE_FACEBOOK_ID", strUserId);
					editor.putString("USER_PROFILE_SEX", "male");
					editor.putString("IS_SIGN_FROM", "manual");
					editor.putString("IS_SIGN_IN", "true");
					editor.commit();
					responseString = "";
				}
			} catch (JSONException e) {
				e.printStackTrace();
				responseString = mActivity.getString(R.string.no_network);
			} catch (Exception e) {
				e.printStackTrace();
				responseString = mActivity.getString(R.string.no_network);
			}
		} else {
			responseString = mActivity.getString(R.string.no_network);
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
		if (result.equalsIgnoreCase("")) {
			Intent mIntent = new Intent(mActivity, DashBoardActivity.class);
			mActivity.startActivity(mIntent);
			mActivity.finish();
		} else {
			DesiUtils.showMsgDialog(mActivity,
					mActivity.getString(R.string.app_name), result);
		}
	}

	private String getResponseFromService() {
		// Starts as null, so any failure while building or sending leaves null, and doInBackground
		// takes its no-network branch directly.
		String responseString = null;
		try {
			JSONObject mJsObj = new JSONObject();
			SharedPreferences mPrefs = PreferenceManager
					.getDefaultSharedPreferences(mActivity);
			String mUserId = mPrefs.getString("USER_ID_KEY", "");
			mJsObj.put("Firstname", mFirstName);
			mJsObj.put("Lastname", mLastName);
			mJsObj.put("Gender", "male");
			mJsObj.put("Email", mEmail);
			mJsObj.put("Password", mPassword);
			mJsObj.put("Country", "blank");
			mJsObj.put("DeviceToken", "asd");
			if (mIsEditProfile) {
				// Only a path beginning "http:" is sent as profile_pic_fb; other paths reach the
				// server only through the file list below.
				if (mImagePath.startsWith("http:")) {
					mJsObj.put("profile_pic_fb", mImagePath);
				}
				File mFile = new File(mImagePath);
				// getName keeps the last path segment, so "/sdcard/pics/me.jpg" gives "me.jpg",
				// and for a URL it gives the part after the last slash.
				mJsObj.put("old_profile_pic_fb", mFile.getName());
				mJsObj.put("user_id", mUserId);
			}

			// The image path goes into the file list in both the edit and sign-up branches.
			ArrayList<String> mUrl = new ArrayList<String>();
			mUrl.add(mImagePath);
			if (mIsEditProfile) {
				responseString = DesiUtils
						.sendJsonWithFile(
								mActivity,
								mUrl,
								mJsObj.toString(),
								"https://recipes-backend.example/android/update_user.php");
			} else {
				responseString = DesiUtils
						.sendJsonWithFile(
								mActivity,
								mUrl,
								mJsObj.toString(),
								"https://recipes-backend.example/android/sign_up.php");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return responseString;
	}
}

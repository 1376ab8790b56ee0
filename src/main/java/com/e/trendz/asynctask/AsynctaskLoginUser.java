/*
 * Authenticates a user by email and password against the server and, on success, stores the
 * returned profile in default shared preferences before opening the dashboard.
 * obtainResponseFromService posts the credentials, and doInBackground parses the service_data
 * object and writes the profile fields. onPostExecute treats an empty result string as success and
 * anything else as a message to show. The keys written here, such as USER_ID_KEY, are read by
 * other tasks like the like request.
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

public class AsynctaskLoginUser extends AsyncTask<String, Void, String> {
	private String mPassword;
	private String mEmail;
	private Activity mActivity;
	private ProgressDialog mDialog;

	public AsynctaskLoginUser(Activity activitySignIn, String email,
			String password) {
		mActivity = activitySignIn;
		mEmail = email;
		mPassword = password;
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
		responseString = obtainResponseFromService();
		SharedPreferences mPreferences = PreferenceManager
				.getDefaultSharedPreferences(mActivity);
		if (responseString != null) {
			try {
				JSONObject jsonObject = new JSONObject(responseString);
				JSONObject serviceData = new JSONObject(
						jsonObject.getString("service_data"));
				String status = serviceData.getString("status");
				// This default error stands when the status is not successful and error_msg is
				// absent. error_msg replaces it when present, and a successful status clears it to
				// "".
				responseString = "Irregular response from the server...";
				if (serviceData.has("error_msg")) {
					responseString = serviceData.getString("error_msg");
				}
				// A status containing "exist" is handled the same as "success". If user_id,
				// username or profile_pic_fb is missing, getString throws and the result becomes
				// the no-network message with nothing saved.
				if (status.contains("success") || status.contains("exist")) {
					String strUserId = serviceData.getString("user_id");
					responseString = "";
					String userName = serviceData.getString("username");
					String profileImage = serviceData
							.getString("profile_pic_fb");
					SharedPreferences.Editor editor = mPreferences.edit();
					editor.putString("USER_ID_KEY", strUserId);
					editor.putString("USER_PROFILE_IMAGE_URL", profileImage);
					editor.putString("USER_PROFILE_NAME", userName);
					editor.putString("USER_PROFILE_EMAIL", mEmail);
					// Manual sign-in stores an empty social id and marks the source as "manual",
					// which sets it apart from the social sign-in task's "fb" or "glus".
					editor.putString("USER_PROFILE_FACEBOOK_ID", "");
					editor.putString("IS_SIGN_FROM", "manual");
					editor.putString("IS_SIGN_IN", "true");
					// commit writes synchronously on this background thread, so the values are
					// stored before onPostExecute opens the dashboard.
					editor.commit();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				responseString = mActivity.getString(R.string.no_network);
			}
		} else {
			responseString = mActivity.getString(R.string.no_network);
		}
		return responseString;
	}

	/**
	 * An exception while posting leaves "" as the result, which fails JSON parsing and surfaces as
	 * the no-network message.
	 */
	private String obtainResponseFromService() {
		String responseString = "";
		try {
			JSONObject mJsObj = new JSONObject();
			mJsObj.put("email", mEmail);
			mJsObj.put("password", mPassword);
			responseString = DesiUtils.httpPostRequestToServer(
					"user_authentication", mJsObj);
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
		// An empty result means the profile was saved, so the dashboard starts and this activity
		// finishes and leaves the back stack.
		if (result.equalsIgnoreCase("")) {
			Intent mIntent = new Intent(mActivity, DashBoardActivity.class);
			mActivity.startActivity(mIntent);
			mActivity.finish();
		} else {
			DesiUtils.showMsgDialog(mActivity,
					mActivity.getString(R.string.app_name), result);
		}
	}
}

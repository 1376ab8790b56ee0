/*
 * Sends a like or unlike for one recipe to the server in the background, while a progress dialog
 * blocks the screen. The constructor captures the activity, the recipe id and the direction.
 * onPreExecute shows the dialog, and doInBackground builds and posts the request through
 * getResponseFromAPI, then reduces the reply to an error string. onPostExecute dismisses the
 * dialog and shows a message only when that string is non-empty.
 */
package com.e.trendz.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import com.e.trendz.desi.appitites.R;
import com.e.trendz.utils.DesiUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AsynctaskInsertLike extends AsyncTask<String, Void, String> {
	/**
	 * True posts "like" and false posts "unlike"; the constructor's last argument is not stored.
	 */
	private boolean mIsLike;
	private Activity mActivity;
	private ProgressDialog mDialog;
	private String mRecipeId;

	public AsynctaskInsertLike(Activity activity, String recipeId,
			boolean likeUnlike, String mFrom) {
		mActivity = activity;
		mRecipeId = recipeId;
		mIsLike = likeUnlike;
	}

	@Override
	protected void onPreExecute() {
		mDialog = ProgressDialog.show(mActivity, "",
				mActivity.getString(R.string.progress_msg));
	}

	@Override
	protected String doInBackground(String... arg0) {
		String responseString = "";
		responseString = getResponseFromAPI();
		if (responseString != null) {
			try {
				JSONObject jsonObject = new JSONObject(responseString);
				JSONObject serviceData = new JSONObject(
						jsonObject.getString("service_data"));
				String status = serviceData.getString("status");
				if (status.contains("success")) {
				} else if (status.equalsIgnoreCase("success")) {
				}
				// Reduces the reply to "" when the status contains "success". Otherwise the result
				// is error_msg or, if that key is absent, the raw status text.
				responseString = status.contains("success") ? "" : serviceData.optString("error_msg", status);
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
	 * Returns "" rather than null when building or posting fails, so doInBackground then fails to
	 * parse it and reports the no-network message.
	 */
	private String getResponseFromAPI() {
		String responseString = "";
		try {
			SharedPreferences mPrefs = PreferenceManager
					.getDefaultSharedPreferences(mActivity);
			JSONObject mJsObj = new JSONObject();
			// The user id is whatever a sign-in task saved under USER_ID_KEY; before any sign-in
			// it is sent as "".
			mJsObj.put("UserID", mPrefs.getString("USER_ID_KEY", ""));
			mJsObj.put("recipe_id", mRecipeId);
			if (mIsLike) {
				mJsObj.put("likeunlike", "like");
			} else {
				mJsObj.put("likeunlike", "unlike");
			}
			responseString = DesiUtils.httpPostRequestToServer("insert_like",
					mJsObj);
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
		if (!result.equalsIgnoreCase("")) {
			DesiUtils.showMsgDialog(mActivity, "", "Strange error");
		}
	}
}

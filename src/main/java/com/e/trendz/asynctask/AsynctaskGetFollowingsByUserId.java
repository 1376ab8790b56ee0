/*
 * Mirrors the followers task in the other direction. It posts the profile id as follower_id to
 * "following_list", reads the "following" array from a successful reply and hands the resulting
 * UserProfileFollowingBean list to ActivityMyUserProfile. onPreExecute shows a progress dialog,
 * and doInBackground returns "" on success or the text to show. onPostExecute closes the dialog
 * and then either delivers the list or shows that text.
 */
package com.e.trendz.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.e.trendz.beans.UserProfileFollowingBean;
import com.e.trendz.desi.appitites.ActivityMyUserProfile;
import com.e.trendz.desi.appitites.R;
import com.e.trendz.utils.DesiUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AsynctaskGetFollowingsByUserId extends
		AsyncTask<String, Void, String> {

	private Activity mActivity;
	private ProgressDialog mDialog;
	private String mProfileId;
	private ArrayList<UserProfileFollowingBean> mFollowingBeanList;

	public AsynctaskGetFollowingsByUserId(Activity mActivity, String mProfileId) {
		this.mActivity = mActivity;
		this.mProfileId = mProfileId;
		mFollowingBeanList = new ArrayList<UserProfileFollowingBean>();
	}

	@Override
	protected void onPreExecute() {
		mDialog = ProgressDialog.show(mActivity, "",
				mActivity.getString(R.string.progress_msg));
	}

	@Override
	protected String doInBackground(String... params) {
		String errorMessage = "";
		String errorMsg = "";
		String response = getResponseFromAPI();
		String statusString = "";
		if (response != null) {
			try {
				JSONObject completeObject = new JSONObject(response);
				statusString = completeObject.getString("status");
				if (completeObject.has("error_msg")) {
					errorMsg = completeObject.getString("error_msg");
				}
				if (statusString.equalsIgnoreCase("success")) {
					JSONArray followingArray = completeObject
							.getJSONArray("following");
					for (int i = 0; i < followingArray.length(); i++) {
						JSONObject followingObject = followingArray
								.getJSONObject(i);
						UserProfileFollowingBean bean = new UserProfileFollowingBean();
						// Unlike the followers task, parse errors here propagate. One entry
						// missing a key aborts the loop, and the whole call is reported as
						// no_network; earlier entries are never delivered.
						parseJsonFromObject(followingObject, bean);
					}
				} else {
					// If the reply has no error_msg, this stays "". A failed status is then
					// treated as success with an empty list, since the array is not read.
					errorMessage = errorMsg;
				}
			} catch (JSONException e) {
				errorMessage = mActivity.getString(R.string.no_network);
			}
		} else {
			errorMessage = mActivity.getString(R.string.no_network);
		}
		return errorMessage;
	}

	private void parseJsonFromObject(JSONObject followingObject,
			UserProfileFollowingBean bean) throws JSONException {
		// All six keys are required. add runs only after every key has been read, so a partial
		// bean never enters the list.
		bean.mFollowId = followingObject.getString("follow_id");
		bean.mFollowerId = followingObject.getString("follower_id");
		bean.mFollowingId = followingObject.getString("following_id");
		bean.mFollowHistory = followingObject.getString("follow_date");
		bean.mFollowingUserName = followingObject.getString("user_name");
		bean.mProfilePic = followingObject.getString("profile_pic_fb");
		mFollowingBeanList.add(bean);
	}

	@Override
	protected void onPostExecute(String result) {
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}

		if (result.equalsIgnoreCase("")) {
			// The list is delivered only when the caller is an ActivityMyUserProfile.
			if (mActivity instanceof ActivityMyUserProfile) {
				((ActivityMyUserProfile) mActivity)
						.updateFollowingList(mFollowingBeanList);
			}
		} else {
			DesiUtils.showMsgDialog(mActivity, "", result);
		}

	}

	private String getResponseFromAPI() {
		String responseString = "";
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject();
			jsonObject.put("follower_id", mProfileId);
			// Sends the body as JSON text via toString.
			responseString = DesiUtils.httpPostRequestToServer("following_list",
					jsonObject.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return responseString;
	}

}

/*
 * Loads the users who follow a given profile from the "followers_list" service and passes them to
 * ActivityMyUserProfile. The request body carries the profile id as following_id. The reply must
 * have a status field, and only "success" leads to reading the followers array. doInBackground
 * returns an empty string on success or a message to show, and onPostExecute, after closing the
 * progress dialog opened in onPreExecute, branches on that string.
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

public class AsynctaskGetFollowersListByUserId extends
		AsyncTask<String, Void, String> {

	private Activity mActivity;
	private ProgressDialog mDialog;
	private String mProfileId;
	private ArrayList<UserProfileFollowingBean> mFollowerBeanList;

	public AsynctaskGetFollowersListByUserId(Activity mActivity,
			String mProfileId) {
		this.mActivity = mActivity;
		this.mProfileId = mProfileId;
		mFollowerBeanList = new ArrayList<UserProfileFollowingBean>();
	}

	@Override
	protected void onPreExecute() {
		mDialog = ProgressDialog.show(mActivity, "",
				mActivity.getString(R.string.progress_msg));
	}

	@Override
	protected String doInBackground(String... params) {
		String errorMessage = "";
		// Holds the server-supplied error text. It stays empty when the reply has no error_msg; in
		// that case a non-success status still returns "", and onPostExecute delivers an empty
		// list as if the call succeeded.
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
					JSONArray followerArray = completeObject
							.getJSONArray("followers");
					for (int i = 0; i < followerArray.length(); i++) {
						JSONObject followerObject = followerArray
								.getJSONObject(i);
						UserProfileFollowingBean bean = new UserProfileFollowingBean();
						parseJsonFromObject(followerObject, bean);
					}
				} else {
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

	private void parseJsonFromObject(JSONObject followerObject,
			UserProfileFollowingBean bean) {
		// Exceptions are caught per entry, so a follower missing any of the six keys is skipped
		// while the rest of the array is still parsed. add is the last step, so a skipped entry
		// never reaches the list.
		try {
			bean.mFollowId = followerObject.getString("follow_id");
			bean.mFollowerId = followerObject.getString("follower_id");
			bean.mFollowingId = followerObject.getString("following_id");
			bean.mFollowHistory = followerObject.getString("follow_date");
			bean.mFollowingUserName = followerObject.getString("user_name");
			bean.mProfilePic = followerObject.getString("profile_pic_fb");
			mFollowerBeanList.add(bean);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	@Override
	protected void onPostExecute(String result) {
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}

		if (result.equalsIgnoreCase("")) {
			// Results are delivered only when the task was started from ActivityMyUserProfile;
			// otherwise they are dropped without a message.
			if (mActivity instanceof ActivityMyUserProfile) {
				((ActivityMyUserProfile) mActivity) 
				                             .updateFollowerList(mFollowerBeanList);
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
			jsonObject.put("following_id", mProfileId);
			// The body is sent as JSON text via toString rather than as the JSONObject itself.
			responseString = DesiUtils.httpPostRequestToServer(
					"followers_list", jsonObject.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return responseString;
	}

}

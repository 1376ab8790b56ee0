/*
 * Fetches every recipe review written by one user from "recipe_user_reviews" and passes them to
 * ActivityMyUserProfile. The user id is posted as user_id. The reply's status must be "success"
 * for the reviews array to be read, and each entry becomes a RecipeReviewBean. doInBackground's
 * return string then decides, in onPostExecute, between delivering the list and showing a message.
 * A progress dialog covers the whole request.
 */
package com.e.trendz.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.e.trendz.beans.RecipeReviewBean;
import com.e.trendz.desi.appitites.ActivityMyUserProfile;
import com.e.trendz.desi.appitites.R;
import com.e.trendz.utils.DesiUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AsynctaskGetReviewsByUserId extends
		AsyncTask<String, Void, String> {
	private Activity mActivity;
	private ProgressDialog mDialog;
	private String mUserId;
	private ArrayList<RecipeReviewBean> mBeans;

	/**
	 * mId becomes the user_id sent to the server.
	 */
	public AsynctaskGetReviewsByUserId(Activity mActivity, String mFrom, String mId) {
		this.mActivity = mActivity;
		mUserId = mId;
		mBeans = new ArrayList<RecipeReviewBean> ();
	}
	
	@Override
	protected void onPreExecute() {
		mDialog = ProgressDialog.show(mActivity, "",
				mActivity.getString(R.string.progress_msg));
	}

	private String getResponseFromAPI() {
		String responseString = "";
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject();
			jsonObject.put("user_id", mUserId);
			responseString = DesiUtils.httpPostRequestToServer("recipe_user_reviews",
					jsonObject.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Stays "" if the post throws; that later fails JSON parsing and is reported as
		// no_network.
		return responseString;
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
					JSONArray reviewArray = completeObject
							.getJSONArray("reviews");
					for (int i = 0; i < reviewArray.length(); i++) {
						JSONObject reviewObject = reviewArray
								.getJSONObject(i);
						RecipeReviewBean bean = new RecipeReviewBean();
						parseJsonFromObject(reviewObject, bean);
					}
				} else {
					// Empty when the reply lacks error_msg, which makes onPostExecute treat the
					// failure as success with an empty list.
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

	private void parseJsonFromObject(JSONObject reviewObject,
			RecipeReviewBean reviewBean) throws JSONException {
		// All six keys are required. A missing one throws back to doInBackground, which aborts the
		// loop and reports no_network, so no partial list is delivered.
		reviewBean.setmRecipeReview(reviewObject.getString("recipe_review"));
		reviewBean.setmRecipeReviewerUserId(reviewObject.getString("user_id"));
		reviewBean.setmRecipeReviewerUserName(reviewObject.getString("user_name"));
		reviewBean.setmRecipeReviewerFacebookProfilePic(reviewObject.
				getString("profile_pic_fb"));
		reviewBean.setmRecipeThumb(reviewObject.getString("recipe_thumbnail"));
		reviewBean.setmRecipeId(reviewObject.getString("recipe_id"));
		mBeans.add(reviewBean);
	}
	
	@Override
	protected void onPostExecute(String result) {
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}

		if (result.equalsIgnoreCase("")) {
			// Delivery happens only when the caller is an ActivityMyUserProfile.
			if (mActivity instanceof ActivityMyUserProfile) {
				((ActivityMyUserProfile) mActivity).updateReviewList(mBeans);
			}
		} else {
			DesiUtils.showMsgDialog(mActivity, "", result);
		}
	}
}

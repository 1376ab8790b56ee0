package com.e.trendz.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import com.e.trendz.desi.appitites.ActivityRecipeDetail;
import com.e.trendz.desi.appitites.R;
import com.e.trendz.utils.DesiUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts the signed-in user's review of one recipe. doInBackground returns an empty string on
 * success; any other string is the failure message.
 */
public class AsyncTaskAddReview extends AsyncTask<Void, Void, String> {

	private Activity mActivity;
	private ProgressDialog mDialog;
	private String mRecipeId;
	private String mReviewText;

	public AsyncTaskAddReview(Activity activity, String recipeId, String reviewText) {

		this.mActivity = activity;
		this.mRecipeId = recipeId;
		this.mReviewText = reviewText;
	}

	@Override
	protected void onPreExecute() {

		mDialog = ProgressDialog.show(mActivity, "", mActivity.getString(R.string.progress_msg));
	}

	@Override
	protected String doInBackground(Void... params) {

		String result = "";
		String response = getResponseFromServer();

		if (response != null) {

			try {

				// {"service_data":{"status":"success"}} or status "failure" with error_msg
				JSONObject jsonObject = new JSONObject(response);
				JSONObject serviceData = jsonObject.getJSONObject("service_data");

				if (!serviceData.getString("status").equalsIgnoreCase("success")) {
					result = serviceData.getString("error_msg");
				}
			} catch (JSONException e) {
				result = mActivity.getString(R.string.no_network);
			}
		} else {
			result = mActivity.getString(R.string.no_network);
		}
		return result;
	}

	/**
	 * Posts the stored user id, the recipe id and the review text to add_review.
	 */
	private String getResponseFromServer() {

		String value = "";
		try {
			SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(mActivity);
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("UserID", mPrefs.getString("USER_ID_KEY", ""));
			jsonObject.put("recipe_id", mRecipeId);
			jsonObject.put("review", mReviewText);

			value = DesiUtils.httpPostRequestToServer("add_review", jsonObject);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}

	@Override
	protected void onPostExecute(String result) {

		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}

		if (result.equalsIgnoreCase("")) {

			DesiUtils.showMsgDialog(mActivity, "", "Your review has been added");

			// The detail screen reloads the recipe so the new review shows in its summary.
			if (mActivity instanceof ActivityRecipeDetail) {
				new AsyncTaskGetSingleRecipeDetails(mActivity, "fragmentDetailRecipe", mActivity).execute();
			}
		} else {
			DesiUtils.showMsgDialog(mActivity, "", result);
		}
	}
}

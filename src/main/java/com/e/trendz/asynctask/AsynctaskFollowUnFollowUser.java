/*
 * Follows or unfollows another user's profile on behalf of the stored user. The constructor picks
 * the action from followingStatus. getResponseFromAPI posts the follower and following ids, plus
 * today's date when following. doInBackground reduces the reply to "" on success or an error text.
 * onPostExecute then toasts success and calls updateFollowUI on ActivityMyUserProfile with the
 * action string, or shows the error in a dialog.
 */
package com.e.trendz.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.e.trendz.desi.appitites.ActivityMyUserProfile;
import com.e.trendz.desi.appitites.R;
import com.e.trendz.utils.DesiUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class AsynctaskFollowUnFollowUser extends AsyncTask<String, Void, String> {

	/**
	 * Action tags stored in mPuspose and passed as-is to updateFollowUI; they are not the endpoint
	 * names that get posted.
	 */
	public static final String FOLLOW_USER = "insertfollow";
	public static final String UN_FOLLOW_USER = "unfollow";
	private ProgressDialog mDialog;
	private Activity mActivity;
	private String mProfileId;
	private String mPuspose;

	public AsynctaskFollowUnFollowUser(Activity mActivity, int followingStatus, String profileId) {

		this.mActivity = mActivity;
		mProfileId = profileId;
		// For example, followingStatus 0 gives FOLLOW_USER, while 1, -1 or any other value gives
		// UN_FOLLOW_USER.
		if (followingStatus == 0)
			mPuspose = FOLLOW_USER;
		else
			mPuspose = UN_FOLLOW_USER;
	}

	@Override
	protected void onPreExecute() {

		mDialog = ProgressDialog.show(mActivity, "", mActivity.getString(R.string.progress_msg));
	}

	@Override
	protected String doInBackground(String... params) {

		String result = "";
		// getResponseFromAPI returns "" on any exception; that empty text makes the JSONObject
		// constructor throw, so it ends as the no-network message.
		String response = getResponseFromAPI();

		if (response != null) {

			try {

				JSONObject mainJsonObject = new JSONObject(response);
				// "status" is required; without it getString throws and the reply is reported as a
				// network failure.
				String status = mainJsonObject.getString("status");
				// error_msg is taken first, but a "success" status clears it below. For example,
				// {"status":"fail"} with no error_msg leaves result "" and is treated as success.
				if (mainJsonObject.has("error_msg")) {

					result = mainJsonObject.getString("error_msg");
				}

				if (status.equalsIgnoreCase("success")) {

					result = "";
				}
			}
			catch (JSONException e) {

				result = mActivity.getString(R.string.no_network);
			}
		}
		else {
			result = mActivity.getString(R.string.no_network);
		}

		return result;
	}

	private String getResponseFromAPI() {

		String responseString = "";
		try {

			SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(mActivity);
			String myUserId = mPrefs.getString("USER_ID_KEY", "");

			JSONObject jObject = new JSONObject();
			if (mPuspose.equalsIgnoreCase(FOLLOW_USER)) {

				jObject.put("follower_id", myUserId);
				jObject.put("following_id", mProfileId);

				// Formats the date as day, abbreviated month name in the default locale, and
				// four-digit year.
				SimpleDateFormat dateFormatter = new SimpleDateFormat("dd-MMM-yyyy");
				jObject.put("follow_date", dateFormatter.format(new Date()));

				// Posts the JSON text to "insert_follower", a name that differs from the
				// FOLLOW_USER tag.
				responseString = DesiUtils.httpPostRequestToServer("insert_follower", jObject.toString());
			}
			else {

				jObject.put("follower_id", myUserId);
				jObject.put("following_id", mProfileId);
				// The unfollow request sends the same two ids but no date.
				responseString = DesiUtils.httpPostRequestToServer("unfollow", jObject.toString());
			}
		}
		catch (JSONException e) {

			e.printStackTrace();
		}
		catch (Exception e) {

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
			String message;

			if (mPuspose.equalsIgnoreCase(FOLLOW_USER)) {

				message = "You successfully follow..!";
			}
			else {

				message = "You successfully unfollow..!";
			}

			// Only ActivityMyUserProfile is told to refresh; any other activity just gets the
			// toast.
			if (mActivity instanceof ActivityMyUserProfile)
				((ActivityMyUserProfile) mActivity).updateFollowUI(mPuspose);

			Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
		}
		else {

			DesiUtils.showMsgDialog(mActivity, "", result);
		}
	}

}

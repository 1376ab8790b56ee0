/*
 * Fetches a user's liked recipes from the "get_likes" service on a background thread and hands
 * them to the screen that started the task. The constructor fixes which user id is sent and
 * onPreExecute shows a progress dialog. doInBackground posts the request and fills the shared
 * beans list, and onPostExecute closes the dialog and then either delivers beans or shows the
 * error text. The string returned by doInBackground is the only signal between the two threads:
 * empty means success, and anything else is the message to display.
 */
package com.e.trendz.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import com.e.trendz.beans.HomeRecipeBean;
import com.e.trendz.desi.appitites.ActivityMyUserProfile;
import com.e.trendz.desi.appitites.R;
import com.e.trendz.fragment.FragmentRecipe;
import com.e.trendz.utils.DesiUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AsynctaskGetFavourates extends AsyncTask<String, Void, String> {
	private Activity mActivity;
	private ProgressDialog mDialog;
	private SharedPreferences mPrefs;
	/**
	 * Receives the results: onPostExecute casts it to FragmentRecipe or ActivityMyUserProfile
	 * depending on mFrom, so the caller must pass the matching type.
	 */
	private Object mFromWhere;
	private ArrayList<HomeRecipeBean> beans;
	private String mFrom;
	private String mId;

	public AsynctaskGetFavourates(Activity mActivity, Object mFromWhere,
			String mFrom, String id) {
		this.mActivity = mActivity;
		beans = new ArrayList<HomeRecipeBean>();
		mPrefs = PreferenceManager.getDefaultSharedPreferences(mActivity);
		this.mFromWhere = mFromWhere;
		this.mFrom = mFrom;
		// An explicit id is kept only for the user-profile caller. Every other caller gets null
		// here, and getResponseFromAPI falls back to the stored USER_ID_KEY instead. mFrom must be
		// non-null.
		if (mFrom.equalsIgnoreCase("ACTIVITY_MY_USER_PROFILE_KEY")) {
			mId = id;
		} else {
			mId = null;
		}
	}

	@Override
	protected void onPreExecute() {
		mDialog = ProgressDialog.show(mActivity, "",
				mActivity.getString(R.string.progress_msg));
	}

	@Override
	protected String doInBackground(String... params) {
		String errorMessage = "";
		// If the post throws, getResponseFromAPI returns "", not null. That empty string reaches
		// the JSONObject constructor, throws JSONException and ends up as the no_network message.
		String responseString = getResponseFromAPI();
		if (responseString != null) {
			JSONObject responseObject;
			try {
				responseObject = new JSONObject(responseString);
				JSONObject serviceData = responseObject
						.getJSONObject("service_data");
				JSONArray favourateList = serviceData.getJSONArray("likes");
				for (int i = 0; i < favourateList.length(); i++) {
					JSONObject object = favourateList.getJSONObject(i);
					HomeRecipeBean mBean = new HomeRecipeBean();
					// A JSONException from any entry stops the loop. Items already added stay in
					// beans, but the error message makes onPostExecute skip delivering them.
					parseJson(object, mBean);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				errorMessage = mActivity.getString(R.string.no_network);
			}

		} else {
			errorMessage = mActivity.getString(R.string.no_network);
		}
		return errorMessage;
	}

	private void parseJson(JSONObject object, HomeRecipeBean mBean)
			throws JSONException {
		// Only entries whose recipe_status is "y", in any case, are kept; e.g. statuses "y", "n",
		// "Y" yield two beans. category_name and like_id are optional, while the other four keys
		// are required and throw if absent.
		if (object.getString("recipe_status").equalsIgnoreCase("y")) {
			if (object.has("category_name"))
				mBean.setmCategoryName(object.getString("category_name"));
			if (object.has("like_id"))
				mBean.setmLikeId(object.getString("like_id"));
			mBean.setmRecipeId(object.getString("recipe_id"));
			mBean.setmRecipeTitle(object.getString("recipe_title"));
			mBean.setmRecipeImage(object.getString("recipe_thumbnail"));
			mBean.setmRecipeStatus(object.getString("recipe_status"));
			beans.add(mBean);
		}
	}

	private String getResponseFromAPI() {
		String responseString = "";
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject();
			if (mFrom.equalsIgnoreCase("ACTIVITY_MY_USER_PROFILE_KEY")) {
				jsonObject.put("UserID", mId);
			} else {
				jsonObject.put("UserID",
						mPrefs.getString("USER_ID_KEY", ""));
			}
			responseString = DesiUtils.httpPostRequestToServer("get_likes",
					jsonObject);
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

		// An mFrom that matches none of the three keys gets no callback and no dialog.
		if (result.equalsIgnoreCase("")) {
			if (mFrom.equalsIgnoreCase("fragmentRecipesScreen")
					|| mFrom.equalsIgnoreCase("fromSubCategory")) {

				((FragmentRecipe) mFromWhere).updateBeans(beans,null);
			} else if(mFrom.equalsIgnoreCase("ACTIVITY_MY_USER_PROFILE_KEY")) {
				((ActivityMyUserProfile)mFromWhere).updateFaovourateList(beans);
			}
		} else {
			DesiUtils.showMsgDialog(mActivity, "", result);
		}

	}

}

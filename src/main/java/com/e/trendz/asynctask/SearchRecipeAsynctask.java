/*
 * Searches recipes on the server by a text key and hands the matching published recipes to a
 * fragment. getResponseFromServer posts the key, and doInBackground walks the returned recipes
 * array, letting parseJson fill mHomeScreenBeans. When the result is empty, onPostExecute passes
 * that list to the FragmentRecipe given as mFrom; otherwise it shows the error. The list is filled
 * on the background thread and read only after that thread finishes.
 */
package com.e.trendz.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.e.trendz.beans.HomeRecipeBean;
import com.e.trendz.desi.appitites.R;
import com.e.trendz.fragment.FragmentRecipe;
import com.e.trendz.utils.DesiUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchRecipeAsynctask extends AsyncTask<String, Void, String> {
	private Activity mActivity;
	private ProgressDialog mDialog;
	/**
	 * Collects only the recipes that parseJson accepts. It is created empty in the constructor, so
	 * a search with no matches still delivers an empty list.
	 */
	private ArrayList<HomeRecipeBean> mHomeScreenBeans;
	private String mSearchString;
	/**
	 * Must be a FragmentRecipe at run time, because onPostExecute casts it.
	 */
	private Object mFrom;

	public SearchRecipeAsynctask(Activity dashBoardActivity, String searchKey,
			Object from) {
		mActivity = dashBoardActivity;
		mSearchString = searchKey;
		mHomeScreenBeans = new ArrayList<HomeRecipeBean>();
		mFrom = from;
	}

	@Override
	protected void onPreExecute() {
		mDialog = ProgressDialog.show(mActivity, "",
				mActivity.getString(R.string.progress_msg));
	}

	@Override
	protected String doInBackground(String... arg0) {
		String responseString = "";
		responseString = getResponseFromServer();
		if (responseString != null) {
			try {
				JSONObject jsonObject = new JSONObject(responseString);
				// Unlike the other tasks, this reads service_data as a nested object, not as a
				// string holding JSON.
				JSONObject serviceData = jsonObject.getJSONObject("service_data");
				JSONArray jsonArray = serviceData.getJSONArray("recipes");
				HomeRecipeBean mHomeRecipeBean;
				JSONObject recipeObject;
				int length = jsonArray.length();
				for (int i = 0; i < length; i++) {
					recipeObject = jsonArray.getJSONObject(i);
					mHomeRecipeBean = new HomeRecipeBean();
					parseJson(recipeObject, mHomeRecipeBean);
				}
				// Cleared to "" even when no recipe passed the filter, so an empty search shows an
				// empty list rather than an error.
				responseString = "";
			} catch (JSONException e) {
				// Any parse failure, including a missing recipes array or a recipe lacking a
				// required key, discards the whole search and reports no network. Beans already
				// added stay in the list but are not delivered.
				responseString = mActivity.getString(R.string.no_network);
			}
		} else {
			responseString = mActivity.getString(R.string.no_network);
		}
		return responseString;

	}

	private void parseJson(JSONObject recipeObject, HomeRecipeBean mHomeRecipeBean)
			throws JSONException {
		// Only recipes whose recipe_status is "y", in any case, are added; others are skipped
		// without error. category_name is optional, while the other keys are required.
		if (recipeObject.getString("recipe_status").equalsIgnoreCase("y")) {
			if (recipeObject.has("category_name")) {
				mHomeRecipeBean.setmCategoryName(recipeObject.getString("category_name"));
			}
			mHomeRecipeBean.setmRecipeId(recipeObject.getString("recipe_id"));
			mHomeRecipeBean.setmRecipeTitle(recipeObject.getString("recipe_title"));
			mHomeRecipeBean.setmRecipeImage(recipeObject
					.getString("recipe_thumbnail"));
			mHomeRecipeBean.setmRecipeStatus(recipeObject.getString("recipe_status"));
			mHomeScreenBeans.add(mHomeRecipeBean);
		}
	}

	private String getResponseFromServer() {
		String responseString = "";
		try {
			JSONObject mJsObj = new JSONObject();
			mJsObj.put("search", mSearchString);
			responseString = DesiUtils.httpPostRequestToServer("search_recipe",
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
		if (result.equalsIgnoreCase("")) {
			((FragmentRecipe) mFrom).updateBeans(mHomeScreenBeans, null);
		} else {
			DesiUtils.showMsgDialog(mActivity, "", result);
		}
	}
}

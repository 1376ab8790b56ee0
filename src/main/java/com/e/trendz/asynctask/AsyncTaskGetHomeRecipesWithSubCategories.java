package com.e.trendz.asynctask;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;

import com.e.trendz.beans.CategoryBean;
import com.e.trendz.beans.HomeRecipeBean;
import com.e.trendz.database.CategoriesTableManager;
import com.e.trendz.desi.appitites.R;
import com.e.trendz.fragment.FragmentRecipe;
import com.e.trendz.utils.DesiUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the recipes of the category stored under SELECTED_CATEGORY_ID_KEY from
 * recipes_by_category, and its active sub-categories from the local category table, into
 * FragmentRecipe. An empty result means success.
 * <p>
 * "fragmentRecipesScreen" and "fromSubCategory" load the same way: for a sub-category FragmentRecipe
 * has already stored its id, and it has no sub-categories of its own.
 */
public class AsyncTaskGetHomeRecipesWithSubCategories extends
		AsyncTask<Void, Void, String> {

	private FragmentActivity mActivity;
	private FragmentRecipe mFragmentRecipe;
	private ProgressDialog mDialog;
	private SharedPreferences mPrefs;
	private ArrayList<HomeRecipeBean> mHomeRecipeBeans;
	private ArrayList<CategoryBean> mSubCategoryBeans;

	public AsyncTaskGetHomeRecipesWithSubCategories(FragmentActivity activity,
			FragmentRecipe fragmentRecipe, String from) {
		mActivity = activity;
		mFragmentRecipe = fragmentRecipe;
		mPrefs = PreferenceManager.getDefaultSharedPreferences(mActivity);
		mHomeRecipeBeans = new ArrayList<HomeRecipeBean>();
	}

	@Override
	protected void onPreExecute() {
		mDialog = ProgressDialog.show(mActivity, "",
				mActivity.getString(R.string.progress_msg));
	}

	@Override
	protected String doInBackground(Void... params) {
		String result = "";
		String categoryId = mPrefs.getString("SELECTED_CATEGORY_ID_KEY", "");
		String responseString = getResponseFromAPI(categoryId);
		if (responseString != null) {
			try {
				JSONObject jsonObject = new JSONObject(responseString);
				JSONObject serviceData = jsonObject.getJSONObject("service_data");
				JSONArray recipeList = serviceData.getJSONArray("recipes");
				for (int i = 0; i < recipeList.length(); i++) {
					parseJson(recipeList.getJSONObject(i), new HomeRecipeBean());
				}
			} catch (JSONException e) {
				e.printStackTrace();
				result = mActivity.getString(R.string.no_network);
			}
		} else {
			result = mActivity.getString(R.string.no_network);
		}

		if (result.equals("")) {
			// The table manager opens the database in its constructor, so it is made here, off the
			// main thread.
			mSubCategoryBeans = new CategoriesTableManager(mActivity)
					.getRequiredSubCategory(categoryId);
		}
		return result;
	}

	private void parseJson(JSONObject object, HomeRecipeBean mBean)
			throws JSONException {
		// Only recipes whose status is "y" are listed.
		if (object.getString("recipe_status").equalsIgnoreCase("y")) {
			if (object.has("category_name"))
				mBean.setmCategoryName(object.getString("category_name"));
			mBean.setmRecipeId(object.getString("recipe_id"));
			mBean.setmRecipeTitle(object.getString("recipe_title"));
			mBean.setmRecipeImage(object.getString("recipe_thumbnail"));
			mBean.setmRecipeStatus(object.getString("recipe_status"));
			mHomeRecipeBeans.add(mBean);
		}
	}

	private String getResponseFromAPI(String categoryId) {
		// Stays null when the request cannot be built or sent, which is reported as no network.
		String responseString = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("UserID", mPrefs.getString("USER_ID_KEY", ""));
			jsonObject.put("category_id", categoryId);
			responseString = DesiUtils.httpPostRequestToServer(
					"recipes_by_category", jsonObject);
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
			mFragmentRecipe.updateBeans(mHomeRecipeBeans, mSubCategoryBeans);
		} else {
			DesiUtils.showMsgDialog(mActivity, "", result);
		}
	}
}

/*
 * Asks the "menu_planner" service for recipes matching up to three ingredients and opens the
 * recipe list screen with the results. The request combines the stored user id with the ingredient
 * list. doInBackground keeps only recipes whose status is "y". onPostExecute passes the list
 * through the static FragmentRecipe.mHomeRecipeBeans before starting
 * RecipeOrSubCategoryListActivity. As in the sibling tasks, an empty return string means success
 * and any other string is shown in a dialog.
 */
package com.e.trendz.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import com.e.trendz.beans.HomeRecipeBean;
import com.e.trendz.desi.appitites.R;
import com.e.trendz.desi.appitites.RecipeOrSubCategoryListActivity;
import com.e.trendz.fragment.FragmentRecipe;
import com.e.trendz.utils.DesiUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AsynctaskGetRecipeFromIngredients extends
		AsyncTask<String, Void, String> {
	private Activity mActivity;
	private ProgressDialog mDialog;
	private SharedPreferences mPrefs;
	/**
	 * Filled on the background thread and handed over by reference in onPostExecute.
	 */
	private ArrayList<HomeRecipeBean> mHomeScreenBeans;
	private ArrayList<String> mIngredients;

	public AsynctaskGetRecipeFromIngredients(Activity mActivity,
			ArrayList<String> ingredients) {
		this.mActivity = mActivity;
		mIngredients = ingredients;
		mPrefs = PreferenceManager.getDefaultSharedPreferences(mActivity);
		mHomeScreenBeans = new ArrayList<HomeRecipeBean>();
	}

	@Override
	protected void onPreExecute() {
		mDialog = ProgressDialog.show(mActivity, "",
				mActivity.getString(R.string.progress_msg));
	}

	@Override
	protected String doInBackground(String... params) {
		String errorMessage = "";
		String responseString = getResponseFromAPI();
		if (responseString != null) {
			JSONObject responseObject;
			try {
				responseObject = new JSONObject(responseString);
				JSONObject serviceData = responseObject
						.getJSONObject("service_data");
				JSONArray recipeList = serviceData.getJSONArray("recipes");
				for (int i = 0; i < recipeList.length(); i++) {
					JSONObject object = recipeList.getJSONObject(i);
					HomeRecipeBean mBean = new HomeRecipeBean();
					// A JSONException from any entry ends the loop and the error path runs, so
					// nothing is published.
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
		// Uses the same filter as the favourites task, but without like_id; e.g. statuses "Y", "n"
		// keep only the first. The four keys read after category_name are required.
		if (object.getString("recipe_status").equalsIgnoreCase("y")) {

			if (object.has("category_name"))
				mBean.setmCategoryName(object.getString("category_name"));
			mBean.setmRecipeId(object.getString("recipe_id"));
			mBean.setmRecipeTitle(object.getString("recipe_title"));
			mBean.setmRecipeImage(object.getString("recipe_thumbnail"));
			mBean.setmRecipeStatus(object.getString("recipe_status"));
			mHomeScreenBeans.add(mBean);
		}
	}

	private String getResponseFromAPI() {
		String responseString = "";
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject();
			jsonObject.put("UserID", mPrefs.getString("USER_ID_KEY",
					""));

			// Only the first three ingredients are sent. With fewer, get throws, and this catch
			// keeps the keys already put: a two-item list sends Ingredient1 and Ingredient2 but no
			// Ingredient3, and the request is still made.
			try {
				jsonObject.put("Ingredient1", mIngredients.get(0));
				jsonObject.put("Ingredient2", mIngredients.get(1));
				jsonObject.put("Ingredient3", mIngredients.get(2));
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Passes the JSONObject itself rather than its text form.
			responseString = DesiUtils.httpPostRequestToServer("menu_planner",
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

		if (result.equalsIgnoreCase("")) {
			// The list reaches the next screen through this static field, not the Intent, and it
			// is assigned before startActivity. The "favourate" extra carries the fixed label
			// "Recipe Roulette".
			FragmentRecipe.mHomeRecipeBeans = mHomeScreenBeans;
			Intent i = new Intent(mActivity,
					RecipeOrSubCategoryListActivity.class);
			i.putExtra("favourate", "Recipe Roulette");
			mActivity.startActivity(i);
		} else {
			DesiUtils.showMsgDialog(mActivity, "", result);
		}

	}

}

package com.e.trendz.asynctask;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;

import com.e.trendz.beans.RecipeBean;
import com.e.trendz.beans.RecipeStepBean;
import com.e.trendz.desi.appitites.ActivityAddNewRecipe;
import com.e.trendz.desi.appitites.R;
import com.e.trendz.utils.DesiUtils;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uploads the recipe draft saved by FragmentAddRecipe under "FRAGMENT_ADD_RECIPE_PREVIOUS_JSON",
 * with its thumbnail and step pictures as files. On success the draft is cleared and the form
 * closes. An empty result string means success; any other string is shown as a message.
 */
public class AddRecipeAsynctask extends AsyncTask<Void, Void, String> {
	private FragmentActivity mActivity;
	private ProgressDialog mDialog;
	private SharedPreferences mPrefs;

	public AddRecipeAsynctask(FragmentActivity activity) {
		this.mActivity = activity;
		mPrefs = PreferenceManager.getDefaultSharedPreferences(mActivity);
	}

	@Override
	protected void onPreExecute() {
		mDialog = ProgressDialog.show(mActivity, "",
				mActivity.getString(R.string.progress_msg));
	}

	@Override
	protected String doInBackground(Void... params) {
		String responseString = getResponseFromService();
		String result = "";
		if (responseString != null) {
			try {
				JSONObject jsonObject = new JSONObject(responseString);
				// service_data may come as an object or as a string holding one.
				JSONObject serviceData = new JSONObject(
						jsonObject.getString("service_data"));
				if (serviceData.getString("status").contains("success")) {
					// The recipe is on the server now, so the draft is dropped.
					mPrefs.edit().putString("FRAGMENT_ADD_RECIPE_PREVIOUS_JSON", "").commit();
				} else if (serviceData.has("error_msg")) {
					result = serviceData.getString("error_msg");
				} else {
					result = mActivity.getString(R.string.no_network);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				result = mActivity.getString(R.string.no_network);
			}
		} else {
			result = mActivity.getString(R.string.no_network);
		}
		return result;
	}

	/**
	 * Builds the JSON from the draft and sends it with the pictures. Returns null when nothing
	 * was sent or nothing came back.
	 */
	private String getResponseFromService() {
		String responseString = null;
		try {
			Gson gson = new Gson();
			RecipeBean bean = gson.fromJson(
					mPrefs.getString("FRAGMENT_ADD_RECIPE_PREVIOUS_JSON", ""),
					RecipeBean.class);

			// The draft holds the category's position in the activity's category list, while the
			// server needs the category's own id.
			int position = Integer.valueOf(bean.getmCategoryId());
			bean.setmCategoryId(ActivityAddNewRecipe.getmAddRecipeInstance()
					.getmCategories().get(position).getmCategoryId());

			JSONObject mJsObj = new JSONObject(gson.toJson(bean));
			mJsObj.put("UserID", mPrefs.getString("USER_ID_KEY", ""));

			// The server matches each file to the thumbnail or a step picture by its name.
			ArrayList<String> mFiles = new ArrayList<String>();
			if (bean.getmRecipeThumbnail() != null) {
				mFiles.add(bean.getmRecipeThumbnail());
			}
			if (bean.getmRecipeSteps() != null) {
				for (RecipeStepBean step : bean.getmRecipeSteps()) {
					String image = step.getmRecipeStepImages();
					if (image != null && !image.equalsIgnoreCase("")) {
						mFiles.add(image);
					}
				}
			}

			responseString = DesiUtils.sendJsonWithFile(mActivity, mFiles,
					mJsObj.toString(),
					"http://recipes-backend.example/android/add_recipe.php");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return responseString;
	}

	@Override
	protected void onPostExecute(String result) {
		try {
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (result.equalsIgnoreCase("")) {
			mActivity.finish();
		} else {
			DesiUtils.showMsgDialog(mActivity, "", result);
		}
	}
}

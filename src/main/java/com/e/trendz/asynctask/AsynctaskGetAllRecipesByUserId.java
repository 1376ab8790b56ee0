/*
 * Posts a user id to "get_recipes_by_user_id" on a background thread, keeps only entries of the
 * "recipes" array whose status is "y", and delivers them to one of two screens. The four-argument
 * constructor chains to the three-argument one and then records the id, which getResponseFromAPI
 * prefers over the stored USER_ID_KEY. onPostExecute dismisses the progress dialog and, depending
 * on mFrom, calls FragmentRecipe.updateBeans or ActivityMyUserProfile.updateRecipeList; errors are
 * shown in a dialog.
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

/**
 * Loads a user's published recipes into mHomeScreenBeans: the profile's user when an id is given,
 * else the stored user. An empty result means success.
 */
public class AsynctaskGetAllRecipesByUserId extends AsyncTask<String, Void, String> {

	private ProgressDialog mDialog;
	private Activity mActivity;
	private ArrayList<HomeRecipeBean> mHomeScreenBeans;
	/**
	 * Cast to FragmentRecipe only when mFrom is "MyRecipe"; otherwise it is unused.
	 */
	private Object mFromWhere;
	private String mFrom;
	/**
	 * Null when the three-argument constructor is used, which makes getResponseFromAPI fall back
	 * to the stored id.
	 */
	private String mId;
	
	public AsynctaskGetAllRecipesByUserId(Activity mActivity, Object fromWhere, String mFrom, String id) {
		
		this(mActivity, fromWhere, mFrom);
		mId = id;
	}
	
	public AsynctaskGetAllRecipesByUserId(Activity mActivity, Object fromWhere, String mFrom) {
		
		this.mActivity = mActivity;
		mFromWhere = fromWhere;
		this.mFrom = mFrom;
		
		// The field has no initializer, so this check is true on every construction and each task
		// gets its own list.
		if(mHomeScreenBeans == null)
			mHomeScreenBeans = new ArrayList<HomeRecipeBean>();
	}
	
	@Override
	protected void onPreExecute() {
		
		mDialog = ProgressDialog.show(mActivity, "", mActivity.getString(R.string.progress_msg));
	}

	@Override
	protected String doInBackground(String... params) {
		
		String result = "";
		// "" is returned on any exception; that text fails the JSON parse and produces the
		// no-network message.
		String responseString = getResponseFromAPI();
		
		if(responseString != null) {
			
			try {
				JSONObject jsonObject = new JSONObject(responseString);
				JSONArray jsonArray = jsonObject.getJSONArray("recipes");
				
				int totalJsonElements = jsonArray.length();
				JSONObject mainJsonObject;
				
				// Unpublished entries are skipped inside parseJson, so the list can be shorter
				// than the array.
				for(int i = 0; i < totalJsonElements; i++) {
					
					mainJsonObject = jsonArray.getJSONObject(i);
					HomeRecipeBean mBean = new HomeRecipeBean();
					parseJson(mainJsonObject, mBean);
				}
				
			}
			catch(JSONException exception) {
				
				exception.printStackTrace();
				result = mActivity.getString(R.string.no_network);
			}
		}
		else {
			
			result = mActivity.getString(R.string.no_network);
		}
		
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		
		super.onPostExecute(result);
		if(mDialog != null && mDialog.isShowing()) {
			
			mDialog.dismiss();
		}
		
		if(result.equalsIgnoreCase("")) {
			
			// Any mFrom other than these two values gives no update on success. The profile branch
			// casts mActivity, so the activity must be ActivityMyUserProfile.
			if(mFrom.equalsIgnoreCase("MyRecipe"))
				((FragmentRecipe)mFromWhere).updateBeans(mHomeScreenBeans, null);
			else if(mFrom.equalsIgnoreCase("ACTIVITY_MY_USER_PROFILE_KEY"))
				((ActivityMyUserProfile)mActivity).updateRecipeList(mHomeScreenBeans);
		}
		else
			DesiUtils.showMsgDialog(mActivity, "", result);
	}

	private void parseJson(JSONObject mJsonObject, HomeRecipeBean mBean) throws JSONException {
		
		// The comparison ignores case. For example, statuses y, n, Y across three elements yield
		// two beans. "recipe_status" is required in every element; a missing one throws and fails
		// the whole load.
		if(mJsonObject.getString("recipe_status").equalsIgnoreCase("y")) {

			// category_name is optional; the remaining four keys are required.
			if(mJsonObject.has("category_name")) {
				mBean.setmCategoryName(mJsonObject.getString("category_name"));
			}
			
			mBean.setmRecipeId(mJsonObject.getString("recipe_id"));
			mBean.setmRecipeTitle(mJsonObject.getString("recipe_title"));
			mBean.setmRecipeImage(mJsonObject.getString("recipe_thumbnail"));
			mBean.setmRecipeStatus(mJsonObject.getString("recipe_status"));
			mHomeScreenBeans.add(mBean);
		}
	}
	
	private String getResponseFromAPI() {
		
		JSONObject jsonObject;
		String responseString = "";
		
		try {
			
			jsonObject = new JSONObject();
			SharedPreferences mPreferences = PreferenceManager.getDefaultSharedPreferences(mActivity);
			// For example, the four-argument constructor with id "42" posts UserID "42". The
			// three-argument form posts the stored id, or "" when none is saved.
			String UserId = mId != null ? mId : mPreferences.getString("USER_ID_KEY","");
			
			jsonObject.put("UserID", UserId);
			responseString = DesiUtils.httpPostRequestToServer("get_recipes_by_user_id", jsonObject);
		}
		catch (Exception exception) {
			
			exception.printStackTrace();
		}	
		return responseString;
	}
}

/*
 * Loads categories for the add-recipe screen from the local table, and only when that table is
 * empty downloads them, stores each active one and reads the table back. onPreExecute shows a
 * progress dialog that onPostExecute dismisses, and doInBackground returns "" on success or a
 * message that is shown as a toast. The list mHomeScreenBeans is shared by these steps: it first
 * holds the local rows, then collects the parsed server rows, then is replaced by a fresh read,
 * and onPostExecute hands it to ActivityAddNewRecipe when mFrom names that screen.
 */
package com.e.trendz.database.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.e.trendz.beans.CategoryBean;
import com.e.trendz.database.CategoriesTableManager;
import com.e.trendz.desi.appitites.ActivityAddNewRecipe;
import com.e.trendz.desi.appitites.R;
import com.e.trendz.fragment.FragmentAddRecipe;
import com.e.trendz.utils.DesiUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AsyncTaskGetAllCategories extends AsyncTask<String, Void, String> {

	private Activity mActivity;
	private ProgressDialog mDialog;
	private ArrayList<CategoryBean> mHomeScreenBeans;
	private SharedPreferences mPrefs;
	/**
	 * Compared, ignoring case, with ActivityAddNewRecipe.CLASS_IDENTIFIER in onPostExecute; any
	 * other value gets no callback on success.
	 */
	private String mFrom;

	public AsyncTaskGetAllCategories(Activity activity, String from,
			Object fromWhere) {
		super();
		this.mActivity = activity;
		this.mFrom = from;
		mPrefs = PreferenceManager.getDefaultSharedPreferences(mActivity);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		mDialog = ProgressDialog.show(mActivity,
				mActivity.getString(R.string.app_name),
				mActivity.getString(R.string.progress_msg));
	}

	@Override
	protected String doInBackground(String... params) {
		String response;
		try {
			CategoriesTableManager manager = new CategoriesTableManager(
					mActivity);
			mHomeScreenBeans = manager.getAllCategories();
			// Any stored category skips the network, so a non-empty table is returned as it is and
			// no newer categories are requested.
			if (mHomeScreenBeans.size() == 0) {
				String serverResponse = getResponseFromAPI();
				if (serverResponse != null) {
					try {
						JSONObject completeObject = new JSONObject(serverResponse);
						// The timestamp is committed here, before the categories array is read or
						// any row is stored; service_data is read as a string and parsed again
						// into its own object.
						saveTimeStampToPrefs(new JSONObject(completeObject
								.getString("service_data")));
						JSONArray categoryList = completeObject
								.getJSONArray("categories");
						for (int i = 0; i < categoryList.length(); i++) {
							JSONObject object = categoryList.getJSONObject(i);
							CategoryBean mBean = new CategoryBean();
							// parseJson adds each active bean to mHomeScreenBeans, which is still
							// the empty list read above, so after the loop it holds only server
							// rows with status y.
							parseJson(object, mBean);
						}
						CategoriesTableManager tableManager = new CategoriesTableManager(mActivity);
						for (int i = 0; i < mHomeScreenBeans.size(); i++) {
							// Ids not yet in the table are written with the insert flag true, and
							// existing ids with false.
							if(!tableManager.isExists(mHomeScreenBeans.get(i).getmCategoryId())){
								tableManager.insertCategoryBean(mHomeScreenBeans.get(i), true);
							}else{
								tableManager.insertCategoryBean(mHomeScreenBeans.get(i), false);
							}
						}
						// Read again, so the caller gets the rows as stored rather than as parsed.
						mHomeScreenBeans = tableManager.getAllCategories();
						response = "";
					} catch (JSONException e) {
						e.printStackTrace();
						response = "Irregular response from the server...";
					}
				} else {
					response = "Server is not responding...";
				}
			} else {
				response = "";
			}
		} catch (Exception e) {
			e.printStackTrace();
			response = "Something is going wronge";
		}
		return response;
	}

	private void parseJson(JSONObject object, CategoryBean mBean)
			throws JSONException {
		// Only categories whose status equals y, ignoring case, are kept; others are dropped here.
		// A missing key throws JSONException, which ends the whole parse.
		if (object
				.getString("category_status")
				.equalsIgnoreCase("y")) {
			mBean.setmCategoryId(object
					.getString("category_id"));
			mBean.setmCategoryName(object
					.getString("category_name"));
			mBean.setmCategoryStatus(object
					.getString("category_status"));
			mBean.setmCategoryImage(object
					.getString("category_thumbnail"));
			mBean.setmCategoryLastUpdated(object
					.getString("last_updated"));
			mBean.setmParentId(object
					.getString("parent_id"));
			mBean.setmCategorySpecial(object
					.getString("special"));
			mHomeScreenBeans.add(mBean);
		}
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
		// The empty string means success, and it also comes back when the table already had rows.
		if (result.equalsIgnoreCase("")) {
			if (mFrom.equalsIgnoreCase(ActivityAddNewRecipe.CLASS_IDENTIFIER)) {
				ActivityAddNewRecipe.getmAddRecipeInstance()
						.setmCategories(mHomeScreenBeans);
				FragmentAddRecipe.mAddFragInstance.setDataFromPrefs();
			}
		} else {
			Toast.makeText(mActivity, result, Toast.LENGTH_LONG).show();
		}
	}

	private String getResponseFromAPI() {
		// Starts as null, so any exception while building or sending the request makes
		// doInBackground report the server as not responding.
		String responseString = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject
					.put("Firstname",
							"testuser");
			String timeStamp = mPrefs.getString(
					"TIME_STAMP_CATEGORY_KEY", "");
			// For example, an empty preference sends TimeStamp "0", while a stored value is sent
			// unchanged.
			if (timeStamp != null && !timeStamp.equalsIgnoreCase("")) {
				jsonObject.put(
						"TimeStamp",
						timeStamp);
			} else {
				jsonObject.put(
						"TimeStamp",
						"0");
			}
			responseString = DesiUtils.httpPostRequestToServer(
					"categories", jsonObject);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return responseString;
	}

	/**
	 * Stores the timestamp field of service_data under the key that getResponseFromAPI reads on
	 * the next request; commit writes synchronously on this background thread.
	 */
	private void saveTimeStampToPrefs(JSONObject completeObject)
			throws JSONException {
		mPrefs.edit()
				.putString("TIME_STAMP_CATEGORY_KEY",
						completeObject
								.getString("timestamp"))
				.commit();
	}
}

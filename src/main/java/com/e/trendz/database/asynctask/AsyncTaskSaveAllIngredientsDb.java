/*
 * Posts a stored timestamp to the ingredients service, parses each returned ingredient into
 * mIngredientsList and writes that list to the local table before committing the timestamp from
 * the response. Parsing and storage all run in doInBackground, and the empty lifecycle hooks mean
 * no UI is touched. AsyncTask allows one execution per instance, so the list starts empty on each
 * run.
 */
package com.e.trendz.database.asynctask;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import com.e.trendz.database.IngredientsTableManager;
import com.e.trendz.database.bean.IngredientBean;
import com.e.trendz.utils.DesiConstants;
import com.e.trendz.utils.DesiUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches ingredients from the server, inserts or updates each one locally and then stores the
 * returned timestamp. It runs without a dialog, and nothing reads its result.
 */
public class AsyncTaskSaveAllIngredientsDb extends AsyncTask<String, Void, String> {
	/**
	 * Filled by parseJson in response order and written to the table in that same order.
	 */
	private ArrayList<IngredientBean> mIngredientsList;
	private Activity mActivity;
	private SharedPreferences mPreferences;
	
	public AsyncTaskSaveAllIngredientsDb(Activity activity) {
		this.mActivity = activity;
		mPreferences = PreferenceManager.getDefaultSharedPreferences(mActivity);
		mIngredientsList = new ArrayList<IngredientBean>();
	}
	
	@Override
	protected void onPreExecute() {
	}
	
	@Override
	protected String doInBackground(String... params) {
		String response = getResponseFromService();
		String result;
		// getResponseFromService returns "" rather than null when the request throws, so that case
		// reaches the parser and ends with the irregular-response message, not the not-responding
		// one.
		if (response != null) {
			// Preset so that a JSONException at any later step returns this message; only a full
			// run replaces it with "".
			result = "Irregular response from the server...";
			try {
				JSONObject completeJsonObject = new JSONObject(response);
				//--- get timeStamp..
				String timeStamp = completeJsonObject.getJSONObject("service_data").getString("timestamp");
				//-- insert records to database...
				JSONArray jsonArray = completeJsonObject.getJSONArray("ingredients");
				for (int i = 0; i < jsonArray.length(); i++) {
					IngredientBean ingredientBeans = new IngredientBean(); 
					parseJson(jsonArray.getJSONObject(i), ingredientBeans);
				}
				IngredientsTableManager tableManager = new IngredientsTableManager(mActivity);
				for (int i = 0; i < mIngredientsList.size(); i++) {
					// Ids not yet in the table are written with the insert flag true, and existing
					// ids with false.
					if(!tableManager.isRecordExists(mIngredientsList.get(i).getmIngredientsId())){
						tableManager.insertIngredientBean(mIngredientsList.get(i), true);
					}else{
						tableManager.insertIngredientBean(mIngredientsList.get(i),false);
					}
				}
				// Saved once every ingredient is stored, so a failed sync asks for the same changes again.
				mPreferences.edit().putString("TIME_STAMP_INGREDIENTS_KEY", timeStamp).commit();
				result = "";
			} catch (JSONException e) {
			}
		}else{
			result = "Server is not responding...";
		}
		return result;
	}
	
	private void parseJson(JSONObject jsonObject, IngredientBean ingredientBeans) throws JSONException {
		ingredientBeans.setmIngredientsId(jsonObject.getString("ingredient_id"));
		ingredientBeans.setmIngredientName(jsonObject.getString("ingredient_name"));
		// The status is stored as sent, so inactive ingredients are written to the table too.
		ingredientBeans.setmIngredientStatus(jsonObject.getString("ingredient_status"));
		mIngredientsList.add(ingredientBeans);
	}
	
	@Override
	protected void onPostExecute(String result) {
	}
	
	private String getResponseFromService() {
		String responseString = "";
		try {
			JSONObject jsonObject = new JSONObject();
            // On first launch the stored timestamp is ignored and "0" is sent. Otherwise the
            // stored value is sent as it is, which is "" when none has been saved, because this
            // request has no "0" fallback.
            if(DesiConstants.IS_FIRST_LAUNCHED){
            	jsonObject.put("TimeStamp", "0");
            }else{
            	jsonObject.put("TimeStamp", mPreferences.getString("TIME_STAMP_INGREDIENTS_KEY", ""));
            }
            jsonObject.put("Firstname", "testuser");
			responseString = DesiUtils.httpPostRequestToServer("ingredients", jsonObject.toString());
		} catch (JSONException exception) {
			exception.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}
		return responseString;
	}
}

package com.e.trendz.database.asynctask;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import com.e.trendz.database.UnitTableManager;
import com.e.trendz.database.bean.UnitBean;
import com.e.trendz.utils.DesiUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches units changed since the last stored timestamp, inserts or updates every returned unit
 * in the local table and then saves the new timestamp. Returns "" on success, or a message otherwise.
 */
public class AsycnTaskSaveAllUnits extends AsyncTask<String, Void, String>{
	private Activity mActivity;
	private SharedPreferences mPreferences;
	private ArrayList<UnitBean> mUnitsList;
	public AsycnTaskSaveAllUnits(Activity activity){
		this.mActivity = activity;
		mPreferences = PreferenceManager.getDefaultSharedPreferences(mActivity);
		mUnitsList = new ArrayList<UnitBean>();
	}
	@Override
	protected String doInBackground(String... params) {
		String response = getResponseFromService();
		String result;
		if (response != null) {
			// This stays the result if any JSON step throws. An empty body from a failed request
			// also ends here, because it is "" rather than null.
			result = "Irregular response from the server...";
			try {
				JSONObject completeJsonObject = new JSONObject(response);
				//--- get timeStamp..
				String timeStamp = completeJsonObject.getJSONObject("service_data").getString("timestamp");
				//-- insert records to database...
				JSONArray jsonArray = completeJsonObject.getJSONArray("units");
				for (int i = 0; i < jsonArray.length(); i++) {
					UnitBean unitBean = new UnitBean(); 
					parseJson(jsonArray.getJSONObject(i), unitBean);
				}
				UnitTableManager tableManager = new UnitTableManager(mActivity);
				for (int i = 0; i < mUnitsList.size(); i++) {
					// New ids are inserted with true, and existing ones updated with false.
					tableManager.insertUnitBean(mUnitsList.get(i),
							!tableManager.isRecordExists(mUnitsList.get(i).getmServerId()));
				}
				// Committed once every unit is stored, so a failed sync asks for the same changes again.
				mPreferences.edit().putString("TIME_STAMP_UNITS", timeStamp).commit();
				result = "";
			} catch (JSONException e) {
			}
		}else{
			result = "Server is not responding...";
		}
		return result;
	}
	private void parseJson(JSONObject jsonObject, UnitBean unitBean) throws JSONException {
		unitBean.setmServerId(jsonObject.getString("unit_id"));
		unitBean.setmUnitName(jsonObject.getString("unit_name"));
		// Every unit is stored with status "y", whatever the server sends.
		unitBean.setmUnitStatus("y");
		mUnitsList.add(unitBean);
	}
	private String getResponseFromService() {
		String responseString = "";
		try {
			JSONObject jsonObject = new JSONObject();
            String timeStamp = mPreferences.getString("TIME_STAMP_UNITS", "");
            if(timeStamp != null && !timeStamp.equalsIgnoreCase("")){
            	jsonObject.put("TimeStamp", timeStamp);
            }else{
            	// "0" is sent when no timestamp has been saved yet.
            	jsonObject.put("TimeStamp", "0");
            }
            jsonObject.put("Firstname", "testuser");
			responseString = DesiUtils.httpPostRequestToServer("units", jsonObject.toString());
		} catch (JSONException exception) {
			exception.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}
		return responseString;
	}
}

/*
 * Syncs glossary entries by timestamp in doInBackground: getResponseFromService posts the last
 * stored timestamp, the response is parsed into mGlossaries, each entry is written to the local
 * table, and the response timestamp is committed last. doInBackground returns "" on success and a
 * message otherwise, and the empty hooks mean no UI reacts to it.
 */
package com.e.trendz.database.asynctask;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;

import com.e.trendz.beans.GlossaryBean;
import com.e.trendz.database.GlossaryTableManager;
import com.e.trendz.utils.DesiUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches glossaries changed since the stored timestamp, inserts or updates each entry locally and
 * then stores the new timestamp. It runs without a dialog.
 */
public class AsynctaskSaveAllGlosaries extends AsyncTask<String, Void, String>{
	private Activity mActivity;
	private SharedPreferences mPreferences;
	private ArrayList<GlossaryBean> mGlossaries;
	public AsynctaskSaveAllGlosaries(Activity activity){
		this.mActivity = activity;
		mPreferences = PreferenceManager.getDefaultSharedPreferences(mActivity);
		mGlossaries = new ArrayList<GlossaryBean>();
	}
	@Override
	protected void onPreExecute() {
	}
	@Override
	protected String doInBackground(String... params) {
		String response  = getResponseFromService();
		String result;
		// A request that throws leaves responseString as "" rather than null, so it reaches the
		// parser and ends with the irregular-response message.
		if (response != null) {
			// Preset so that a JSONException at any later step returns this message; only a full
			// run replaces it with "".
			result = "Irregular response from the server...";
			try {
				JSONObject completeJsonObject = new JSONObject(response);
				//--- get timeStamp..
				String timeStamp = completeJsonObject.getJSONObject("service_data").getString("timestamp");
				// The timestamp is logged before the array is read, so it appears even when the
				// glossaries key is missing and nothing is saved.
				Log.e("timestamp-response-glossary", timeStamp);
				//-- insert records to database...
				JSONArray jsonArray = completeJsonObject.getJSONArray("glossaries");
				for (int i = 0; i < jsonArray.length(); i++) {
					GlossaryBean glossaryBean = new GlossaryBean();
					parseJson(jsonArray.getJSONObject(i), glossaryBean);
				}
				GlossaryTableManager tableManager = new GlossaryTableManager(mActivity);
				for (int i = 0; i < mGlossaries.size(); i++) {
					// Ids not yet in the table are written with the insert flag true, and existing
					// ids with false.
					if(!tableManager.isRecordExists(mGlossaries.get(i).getmId())){
						tableManager.insertGlossaryBean(mGlossaries.get(i), true);
					}else{
						tableManager.insertGlossaryBean(mGlossaries.get(i), false);
					}
				}
				// Committed once every entry is stored, so a failed sync asks for the same changes again.
				mPreferences.edit().putString("TIME_STAMP_GLOSSARIES_KEY", timeStamp).commit();
				result = "";
			} catch (JSONException e) {
			}
		}else{
			result = "Server is not responding...";
		}
		return result;
	}
	private void parseJson(JSONObject jsonObject, GlossaryBean glossaryBean) throws JSONException {
		glossaryBean.setmId(jsonObject.getString("glossary_id"));
		glossaryBean.setmTitle(jsonObject.getString("glossary_title"));
		glossaryBean.setmDefinition(jsonObject.getString("glossary_definition"));
		// The status is copied as sent, so inactive entries are stored too.
		glossaryBean.setmStatus(jsonObject.getString("glossary_status"));
		mGlossaries.add(glossaryBean);
	}
	private String getResponseFromService() {
		String responseString = "";
		try {
			JSONObject jsonObject = new JSONObject();
            String timeString = mPreferences.getString("TIME_STAMP_GLOSSARIES_KEY", "");
            Log.e("timestamp-request-glossary", timeString);
            // An empty or absent timestamp is sent as "0", for example on the first sync.
            if(timeString != null && !timeString.equalsIgnoreCase("")){
            	jsonObject.put("TimeStamp", timeString);
            }else{
            	jsonObject.put("TimeStamp", "0");
            }
            jsonObject.put("Firstname", "testuser");
			// The JSONObject itself is passed here, while the ingredient sync passes its string
			// form.
			responseString = DesiUtils.httpPostRequestToServer("glossaries", jsonObject);
		} catch (JSONException exception) {
			exception.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}
		return responseString;
	}
}

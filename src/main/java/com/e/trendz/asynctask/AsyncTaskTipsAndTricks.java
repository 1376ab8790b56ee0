/*
 * Downloads the list of tips with a GET request on a background thread and shows them in
 * FragmentTipsNTricks. doInBackground runs each element of "tips" through parseJson, which appends
 * a TipAndTrickBean to mList. It returns "" on success or the no-network message. onPostExecute
 * dismisses the progress dialog, then either hands mList to updateAdapter or toasts the message.
 */
package com.e.trendz.asynctask;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.e.trendz.beans.TipAndTrickBean;
import com.e.trendz.desi.appitites.R;
import com.e.trendz.fragment.FragmentTipsNTricks;
import com.e.trendz.utils.DesiUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AsyncTaskTipsAndTricks extends AsyncTask<String, Void, String> {

	private ProgressDialog mDialog;
	private FragmentActivity mActivity;
	/**
	 * Created once per task in the constructor and filled only on the background thread;
	 * onPostExecute reads it after doInBackground has finished.
	 */
	private ArrayList<TipAndTrickBean> mList;
	private Object mFromWhere;
	
	public AsyncTaskTipsAndTricks(FragmentActivity activity, Object mFromWhere) {
		this.mActivity = activity;
		this.mFromWhere = mFromWhere; 
		mList = new ArrayList<TipAndTrickBean>();
	}
	
	@Override
	protected void onPreExecute() {
		
		mDialog = ProgressDialog.show(mActivity, "", mActivity.getString(R.string.progress_msg));
	}
	
	@Override
	protected String doInBackground(String... params) {
		
		String response = getResponseFromAPI();
		String result = "";
		
		if(response != null) {
			
			try {
				JSONObject jsonObject = new JSONObject(response);
				JSONArray jsonArray = jsonObject.getJSONArray("tips");
				int totalElements = jsonArray.length();
				JSONObject mJsonObject;
				TipAndTrickBean mBean;
				
				for(int i = 0; i < totalElements; i++) {
					
					mJsonObject = jsonArray.getJSONObject(i);
					mBean = new TipAndTrickBean();
					
					parseJson(mJsonObject, mBean);
				}
			}
			catch(JSONException exception) {
				
				exception.printStackTrace();
				// A JSON error partway through leaves the beans parsed so far in mList, but the
				// non-empty result keeps them from reaching the adapter.
				result = mActivity.getString(R.string.no_network);
			}
		}
		else {
			
			result = mActivity.getString(R.string.no_network);
		}
		return result;
	}

	private void parseJson(JSONObject mJsonObject, TipAndTrickBean mBean) throws JSONException {
		
		// All five keys are required; a missing one throws before mList.add, so that tip is never
		// appended.
		mBean.setmArticleId(mJsonObject.getString("article_id"));
		mBean.setmTipTitle(mJsonObject.getString("article_title"));
		mBean.setmArticleType(mJsonObject.getString("article_type"));
		mBean.setmArticleDescription(mJsonObject.getString("article_desc"));
		mBean.setmArticleStatus(mJsonObject.getString("article_status"));
		
		mList.add(mBean);
	}

	private String getResponseFromAPI() {
		
		return DesiUtils.httpGetRequestToServer("http://recipes-service.example/recipeAdmin/web_service/get_tips");
	}
	
	@Override
	protected void onPostExecute(String result) {
		
		if(mDialog != null && mDialog.isShowing()) {
			
			mDialog.dismiss();
		}
		if(result.equalsIgnoreCase("")) {
			
			// A caller that is not a FragmentTipsNTricks gets no update and no message on success.
			if(mFromWhere instanceof FragmentTipsNTricks)
				((FragmentTipsNTricks)mFromWhere).updateAdapter(mList);
		}
		else {
			
			Toast.makeText(mActivity, result, Toast.LENGTH_LONG).show();
		}
	}
}

/*
 * Asks the server to reset the password for one email address and shows the outcome in a dialog.
 * getResponseFromService posts the address to "reset_password". doInBackground reads "status" and
 * "error_msg" from the nested "service_data" object and always returns a message to display.
 */
package com.e.trendz.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.e.trendz.desi.appitites.R;
import com.e.trendz.utils.DesiUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AsynctaskForgetPassword extends AsyncTask<String, Void, String> {

	private Activity mActivity;
	private ProgressDialog mDialog;
	private String mEmailAddress;

	public AsynctaskForgetPassword(Activity mActivity, String emailAddress) {

		this.mActivity = mActivity;
		this.mEmailAddress = emailAddress;
	}

	@Override
	protected void onPreExecute() {

		super.onPreExecute();
		mDialog = ProgressDialog.show(mActivity, "", mActivity.getString(R.string.progress_msg));
	}

	@Override
	protected String doInBackground(String... params) {

		String result = "";
		String response = getResponseFromService();
		
		if(response != null) {
			
			try {
				
				JSONObject jObj = new JSONObject(response);
				JSONObject service_data = jObj.getJSONObject("service_data");
				String status = service_data.getString("status"); 
				// Default text when the reply has neither a success status nor an error_msg; for
				// example {"service_data":{"status":"fail"}} shows this text.
				result = "Error Message not found...";
				if(service_data.has("error_msg")) {
				
					result = service_data.getString("error_msg");
				}
				
				// Success wins even when error_msg is also present.
				if(status.equalsIgnoreCase("success")) {
					
					result = "Your password is successfully changed...! Please check your mail to get the new password...";
				}
			}
			catch(JSONException e) {
				
				// A missing "service_data" or "status" also lands here, so a malformed reply reads
				// as a network failure.
				result = mActivity.getString(R.string.no_network);
			}
		} else {

			result = mActivity.getString(R.string.no_network);
		}
		
		return result;
	}
	
	private String getResponseFromService() {
        
        // Stays "" when building or sending the request throws; doInBackground then fails to parse
        // it and returns the no-network message.
        JSONObject jObject = null;
        String responseString = "";
        try {
            jObject=new JSONObject();
            jObject.put("email_address",mEmailAddress);
            
            responseString = DesiUtils.httpPostRequestToServer("reset_password", jObject.toString());
        }
        catch(JSONException e) {
            
            e.printStackTrace();
        }
        catch(Exception e) {
            
            e.printStackTrace();
        }
        return responseString;
    }

	@Override
	protected void onPostExecute(String result) {

		super.onPostExecute(result);
		if (mDialog != null && mDialog.isShowing()) {

			mDialog.dismiss();
		}
		
		// No success or error branch: every result, including the success text, is shown in the
		// same dialog.
		DesiUtils.showMsgDialog(mActivity, "", result);
	}
}

/*
 * Reads all shopping lists from the local table in the background and hands them to the fragment
 * when it is a FragmentShoppingList. The activity supplies the context for both the progress
 * dialog and the table manager, while the fragment only receives the result.
 */
package com.e.trendz.database.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.e.trendz.beans.BeanAllShoppingList;
import com.e.trendz.database.ShoppingListTablesManagment;
import com.e.trendz.desi.appitites.R;
import com.e.trendz.fragment.FragmentShoppingList;

import java.util.ArrayList;

public class AsynctaskGetAllShoppingList extends AsyncTask<String, Void, String>{
	private Activity mActivity;
	private ArrayList<BeanAllShoppingList> mBean;
	private ProgressDialog mDialog;
	private Fragment mFrag;
	public AsynctaskGetAllShoppingList(Activity activity,Fragment frag) {
		super();
		this.mActivity = activity;
		this.mFrag = frag;
	}
	@Override
	protected void onPreExecute() {
		try {
			mDialog = ProgressDialog.show(mActivity, "", mActivity.getString(R.string.progress_msg));
		} catch (Exception e) {
			// When the dialog cannot be shown, the error is logged and mDialog stays null, which
			// onPostExecute checks.
			Log.e("BadTokenException:", e.getLocalizedMessage());
		}
	}


	@Override
	protected String doInBackground(String... params) {
		// There is no try block here, so a database exception is not caught inside this task.
		ShoppingListTablesManagment tableManager = new ShoppingListTablesManagment(mActivity);
		mBean = tableManager.getAllShoppingList();
		// The result is null, and onPostExecute never reads it.
		return null;
	}
	@Override
	protected void onPostExecute(String result) {
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
		if(mFrag instanceof FragmentShoppingList){
			((FragmentShoppingList)mFrag).update(mBean);
		}
	}
}

/*
 * Looks up, in the local unit table, the units used by a recipe's ingredients and returns them to
 * ActivityRecipeDetail. The ingredient list is held by reference from the constructor and read in
 * doInBackground, so changes the caller makes while the task runs are seen by it. The progress
 * dialog opened in onPreExecute is dismissed before the units are delivered.
 */
package com.e.trendz.database.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.e.trendz.beans.DetailRecipeIngredientBean;
import com.e.trendz.database.UnitTableManager;
import com.e.trendz.database.bean.UnitBean;
import com.e.trendz.desi.appitites.ActivityRecipeDetail;
import com.e.trendz.desi.appitites.R;

import java.util.ArrayList;

public class AsynctaskGetAllUnits extends AsyncTask<String, Void, String>{
	private Activity mActivity;
	private ArrayList<UnitBean> mBeans;
	private ProgressDialog mDialog;
	private ArrayList<DetailRecipeIngredientBean> mIngredients;
	public AsynctaskGetAllUnits(Activity activity, ArrayList<DetailRecipeIngredientBean> ingredients) {
		super();
		this.mActivity = activity;
		this.mIngredients = ingredients;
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
		// One unit id per ingredient, in the same order, with duplicates kept. Three ingredients
		// give an array of three ids. mIngredients must not be null.
		String[] ids = new String[mIngredients.size()];
		for (int i = 0; i < mIngredients.size(); i++) {
			ids[i] = mIngredients.get(i).getmIngredientUnitId();
		}
		UnitTableManager tableManager = new UnitTableManager(mActivity);
		// getRequiredUnits receives the ids with their repeats and in ingredient order, and
		// UnitTableManager decides how they are matched.
		mBeans = tableManager.getRequiredUnits(ids);
		return "";
	}
	@Override
	protected void onPostExecute(String result) {
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
		// Only ActivityRecipeDetail receives the units; any other activity gets only the dialog
		// dismissal.
		if(mActivity instanceof ActivityRecipeDetail){
			((ActivityRecipeDetail)mActivity).setUnitsFromDb(mBeans);
		}
	}
}

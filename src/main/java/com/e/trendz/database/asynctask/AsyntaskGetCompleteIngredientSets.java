/*
 * Loads every ingredient and every unit from the local tables in the background, bundles the two
 * lists into one IngredientCompleteSetBean and delivers it to the add-recipe screen. A progress
 * dialog covers the load, and on any exception the result is an error message shown as a toast
 * instead.
 */
package com.e.trendz.database.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.e.trendz.beans.IngredientCompleteSetBean;
import com.e.trendz.database.IngredientsTableManager;
import com.e.trendz.database.UnitTableManager;
import com.e.trendz.database.bean.IngredientBean;
import com.e.trendz.database.bean.UnitBean;
import com.e.trendz.desi.appitites.ActivityAddNewRecipe;
import com.e.trendz.desi.appitites.R;

import java.util.ArrayList;

public class AsyntaskGetCompleteIngredientSets extends AsyncTask<String , Void, String>{
	private Activity mActivity;
	private String mFrom;
	/**
	 * Cast to ActivityAddNewRecipe in onPostExecute when mFrom names that screen, so a caller
	 * passing that identifier must pass that activity here.
	 */
	private Object mFromWhere;
	private ProgressDialog mDialog;//CONSTRUCTOR.......................................................................................
	public AsyntaskGetCompleteIngredientSets(Activity activity, String from,Object fromWhere) {
		super();
		this.mActivity = activity;
		this.mFrom = from;
		this.mFromWhere = fromWhere;
	}
	/**
	 * Set only when both queries succeed; otherwise it stays null and is not delivered.
	 */
	private IngredientCompleteSetBean mCompleteSet;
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
		try {
			IngredientsTableManager tableManager = new IngredientsTableManager(mActivity);
			ArrayList<IngredientBean> ingredientBeans = tableManager.getAllIngredients();
			//--- FIRE QUERY FOR UNITS....
			UnitTableManager unitTableManager = new UnitTableManager(mActivity);
			ArrayList<UnitBean> unitBeans = unitTableManager.getAllUnitBeans();
			// Both lists are full table reads, and the bean pairs them without any filtering here.
			mCompleteSet = new IngredientCompleteSetBean(ingredientBeans, unitBeans);
		} catch (Exception e) {
			// A failure in either query returns this same message, whatever its cause.
			e.printStackTrace();
			return "no db found...";
		}
		return "";
	}
	@Override
	protected void onPostExecute(String result) {
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
		// Success is the empty string, and the set is delivered only when mFrom matches
		// ActivityAddNewRecipe.CLASS_IDENTIFIER, ignoring case.
		if(result.equalsIgnoreCase("")){
			if(mFrom.equalsIgnoreCase(ActivityAddNewRecipe.CLASS_IDENTIFIER)){
				((ActivityAddNewRecipe)mFromWhere).setAddRecipeIngredientsSet(mCompleteSet);
			}
		}else{
			Toast.makeText(mActivity, result, Toast.LENGTH_LONG).show();
		}
	}
}

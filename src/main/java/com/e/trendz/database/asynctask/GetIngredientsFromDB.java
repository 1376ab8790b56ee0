/*
 * Loads ingredient rows from the local database off the main thread and hands them to the screen
 * that started the task. The from string picks the branch in both doInBackground and
 * onPostExecute: null fetches only the ingredients whose ids appear in the given detail beans, and
 * "reciperoulet" in any case fetches every ingredient. Results pass between the two phases through
 * fields. A progress dialog covers the work, and a result is delivered only when the activity or
 * fromWhere object has the matching type.
 */
package com.e.trendz.database.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.e.trendz.beans.DetailRecipeIngredientBean;
import com.e.trendz.database.IngredientsTableManager;
import com.e.trendz.database.bean.IngredientBean;
import com.e.trendz.desi.appitites.ActivityRecipeDetail;
import com.e.trendz.desi.appitites.R;
import com.e.trendz.fragment.FragmentRecipeRoulet;

import java.util.ArrayList;

public class GetIngredientsFromDB extends AsyncTask<String, Void, String>
{
	private Activity mActivity;
	private ProgressDialog mDialog;
	private ArrayList<DetailRecipeIngredientBean> mBean;

	private String mFrom;
	private ArrayList<IngredientBean> mIngredientBeans;
	private ArrayList<IngredientBean> mBeans;
	private Object mFromWhere;

	public GetIngredientsFromDB(Activity activity, ArrayList<DetailRecipeIngredientBean> bean, String from, Object fromWhere)
	{
		this.mActivity = activity;
		this.mFrom = from;
		this.mFromWhere = fromWhere;
		this.mBean = bean;
	}

	@Override
	protected void onPreExecute()
	{
		try
		{
			// ProgressDialog.show can throw when the activity's window is no longer valid; the
			// catch leaves mDialog null, which onPostExecute checks before dismissing.
			mDialog = ProgressDialog.show(mActivity, "", mActivity.getString(R.string.progress_msg));
		}
		catch (Exception e)
		{
			Log.e("BadTokenException:", e.getLocalizedMessage());
		}
	}

	@Override
	protected String doInBackground(String... params)
	{
		/*
		 * without a source, load the ingredients of the recipe; from the
		 * recipe roulette, load all ingredients
		 */

		if (mFrom == null)
		{
			// The ids keep the order of mBean, and an empty mBean gives an empty array.
			String[] ingredientIds = new String[mBean.size()];
			for (int i = 0; i < mBean.size(); i++)
			{
				ingredientIds[i] = mBean.get(i).getmIngredientId();

			}
			mBeans = new IngredientsTableManager(mActivity).getRequiredIngredients(ingredientIds);

		}
		else if (mFrom.equalsIgnoreCase("reciperoulet"))
		{
			mIngredientBeans = new IngredientsTableManager(mActivity).getAllIngredients();
		}
		return "";
	}

	@Override
	protected void onPostExecute(String result)
	{
		if (mDialog != null && mDialog.isShowing())
		{
			mDialog.dismiss();
		}
		if (mFrom == null)
		{
			if (mActivity instanceof ActivityRecipeDetail)
			{
				((ActivityRecipeDetail) mActivity).setIngredientsFromDb(mBeans);
			}
		}
		else if (mFrom.equalsIgnoreCase("reciperoulet"))
		{
			if (mFromWhere instanceof FragmentRecipeRoulet)
			{
				((FragmentRecipeRoulet) mFromWhere).updateAdapter(mIngredientBeans);

			}
		}
	}

}

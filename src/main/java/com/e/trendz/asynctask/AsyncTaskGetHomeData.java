package com.e.trendz.asynctask;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.e.trendz.beans.CategoryBean;
import com.e.trendz.database.CategoriesTableManager;
import com.e.trendz.database.DashboardTableManager;
import com.e.trendz.desi.appitites.R;
import com.e.trendz.fragment.FragmentCategories;
import com.e.trendz.fragment.FragmentDashboard;
import com.e.trendz.utils.DesiUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the categories of the home screen ("fragmentMainScreen", FragmentDashboard) or of the
 * category screen ("fragmentCategories", FragmentCategories) from home_categories.
 * <p>
 * Every category the server sends, top-level or sub, is kept with its status in the
 * CategoriesTableManager table, so the recipe screen finds the sub-categories whichever screen
 * loaded first. For the home screen the top-level ones are kept in the DashboardTableManager table
 * too. The fragment then gets the table's active top-level rows. An empty result means success.
 * When the reply is missing or unparsable the no_network message is shown, and rows stored by an
 * earlier load are still handed to the fragment.
 */
public class AsyncTaskGetHomeData extends AsyncTask<Void, Void, String> {

	private static final String FROM_MAIN_SCREEN = "fragmentMainScreen";

	private FragmentActivity mActivity;
	private Fragment mFragment;
	private String mFrom;
	private ProgressDialog mDialog;
	private SharedPreferences mPrefs;
	private ArrayList<CategoryBean> mServerBeans;
	private ArrayList<CategoryBean> mCategoryBeans;

	/**
	 * @param fragment
	 *            FragmentDashboard for "fragmentMainScreen", FragmentCategories for
	 *            "fragmentCategories".
	 */
	public AsyncTaskGetHomeData(FragmentActivity activity, Fragment fragment,
			String from) {
		mActivity = activity;
		mFragment = fragment;
		mFrom = from;
		mPrefs = PreferenceManager.getDefaultSharedPreferences(mActivity);
		mServerBeans = new ArrayList<CategoryBean>();
	}

	@Override
	protected void onPreExecute() {
		mDialog = ProgressDialog.show(mActivity, "",
				mActivity.getString(R.string.progress_msg));
	}

	@Override
	protected String doInBackground(Void... params) {
		String result = "";
		String responseString = getResponseFromAPI();
		if (responseString != null) {
			try {
				JSONObject jsonObject = new JSONObject(responseString);
				JSONArray categoryList = jsonObject.getJSONArray("categories");
				for (int i = 0; i < categoryList.length(); i++) {
					parseJson(categoryList.getJSONObject(i));
				}
			} catch (JSONException e) {
				e.printStackTrace();
				result = mActivity.getString(R.string.no_network);
			}
		} else {
			result = mActivity.getString(R.string.no_network);
		}

		// The table managers open the database in their constructors, so they are made here, off
		// the main thread.
		CategoriesTableManager categoriesTable = new CategoriesTableManager(mActivity);
		DashboardTableManager dashboardTable = null;
		if (isMainScreen()) {
			dashboardTable = new DashboardTableManager(mActivity);
		}

		// Nothing is stored after a failed parse, so a half-read reply leaves the tables as they
		// were.
		if (result.equals("")) {
			for (CategoryBean bean : mServerBeans) {
				categoriesTable.insertCategoryBean(bean,
						!categoriesTable.isExists(bean.getmCategoryId()));
				if (dashboardTable != null && "0".equals(bean.getmParentId())) {
					dashboardTable.insertCategoryBean(bean,
							!dashboardTable.isExists(bean.getmCategoryId()));
				}
			}
		}

		if (dashboardTable != null) {
			mCategoryBeans = dashboardTable.getAllCategories();
		} else {
			mCategoryBeans = categoriesTable.getAllCategories();
		}
		return result;
	}

	/**
	 * Reads one element of categories[]. Every category is kept whatever its status; the tables
	 * list only the active ones.
	 */
	private void parseJson(JSONObject object) throws JSONException {
		CategoryBean mBean = new CategoryBean();
		mBean.setmCategoryId(object.getString("category_id"));
		mBean.setmCategoryName(object.getString("category_name"));
		mBean.setmCategoryStatus(object.getString("category_status"));
		mBean.setmCategoryImage(object.getString("category_thumbnail"));
		mBean.setmParentId(object.getString("parent_id"));
		mBean.setmCategorySpecial(object.getString("special"));
		mBean.setmCategoryLastUpdated(object.getString("last_updated"));
		mServerBeans.add(mBean);
	}

	private String getResponseFromAPI() {
		// Stays null when the request cannot be built or sent, which is reported as no network.
		String responseString = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("UserID", mPrefs.getString("USER_ID_KEY", ""));
			responseString = DesiUtils.httpPostRequestToServer(
					"home_categories", jsonObject);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return responseString;
	}

	@Override
	protected void onPostExecute(String result) {
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}

		if (result.equalsIgnoreCase("")) {
			deliverBeans();
		} else {
			DesiUtils.showMsgDialog(mActivity, "", result);
			// Offline: categories stored by an earlier load are still shown.
			if (mCategoryBeans != null && mCategoryBeans.size() != 0) {
				deliverBeans();
			}
		}
	}

	private void deliverBeans() {
		if (isMainScreen()) {
			((FragmentDashboard) mFragment).updateBeans(mCategoryBeans);
		} else {
			((FragmentCategories) mFragment).updateBeans(mCategoryBeans);
		}
	}

	private boolean isMainScreen() {
		return FROM_MAIN_SCREEN.equalsIgnoreCase(mFrom);
	}
}

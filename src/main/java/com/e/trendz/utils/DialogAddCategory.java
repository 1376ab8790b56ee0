package com.e.trendz.utils;

import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.view.WindowManager;
import android.widget.ListView;

import com.e.trendz.adapter.CategoryScreenAdapter;
import com.e.trendz.desi.appitites.ActivityAddNewRecipe;
import com.e.trendz.desi.appitites.R;
import com.e.trendz.fragment.FragmentAddRecipe;

/**
 * Lists the categories loaded by ActivityAddNewRecipe. A tapped row hands its list position to
 * FragmentAddRecipe.onCategoryRecieved and closes the dialog.
 */
public class DialogAddCategory {
	private FragmentActivity mActivity;
	private FragmentAddRecipe mFromWhere;
	private Dialog mDialog;

	public DialogAddCategory(FragmentActivity mActivity, FragmentAddRecipe fragmentAddRecipe) {
		this.mActivity = mActivity;
		this.mFromWhere = fragmentAddRecipe;
	}

	public void showDialog() {
		mDialog = new Dialog(mActivity, android.R.style.Theme_Translucent_NoTitleBar);
		mDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		mDialog.setCancelable(true);
		mDialog.setContentView(R.layout.dialog_add_category);
		InitUI(mDialog);
		mDialog.show();
	}

	private void InitUI(final Dialog dialog) {
		ListView mCategoryListView = (ListView) dialog.findViewById(R.id.dialog_add_category_listview);
		// The three-argument adapter turns the rows white and sends clicks back to
		// onDataRecivedFromAdapter.
		mCategoryListView.setAdapter(new CategoryScreenAdapter(mActivity,
				ActivityAddNewRecipe.getmAddRecipeInstance().getmCategories(), this));
	}

	/**
	 * Called by CategoryScreenAdapter with the position of the tapped row.
	 */
	public void onDataRecivedFromAdapter(int position) {
		mFromWhere.onCategoryRecieved(position);
		mDialog.dismiss();
	}
}

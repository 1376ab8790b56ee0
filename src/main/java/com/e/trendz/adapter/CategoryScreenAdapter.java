/*
 * Lists categories by name and handles a tap in one of two modes, set by the constructor. Without
 * a from object, a tap stores the category's name, parent id and id in the default
 * SharedPreferences and opens RecipeOrSubCategoryListActivity. With a from object, titles are
 * drawn white and a tap hands the position to that object as a DialogAddCategory.
 */
package com.e.trendz.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.e.trendz.beans.CategoryBean;
import com.e.trendz.desi.appitites.R;
import com.e.trendz.desi.appitites.RecipeOrSubCategoryListActivity;
import com.e.trendz.utils.DialogAddCategory;

import java.util.ArrayList;

public class CategoryScreenAdapter extends BaseAdapter implements
		View.OnClickListener {
	private LayoutInflater mInflater;
	private ArrayList<CategoryBean> mList;
	private FragmentActivity mActivity;
	/**
	 * Typed as Object but cast to DialogAddCategory on every tap, so any other non-null value
	 * throws ClassCastException there.
	 */
	private Object mFromWhere;

	public CategoryScreenAdapter(FragmentActivity activity,
			ArrayList<CategoryBean> array) {
		mActivity = activity;
		mList = array;
		mInflater = (LayoutInflater) mActivity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public CategoryScreenAdapter(FragmentActivity activity,
			ArrayList<CategoryBean> array, Object from) {
		mActivity = activity;
		mList = array;
		mInflater = (LayoutInflater) mActivity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mFromWhere = from;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {

		if (view == null) {
			view = mInflater.inflate(R.layout.adapter_category_fragment, null);
		}
		TextView mCategoryTitleTextView = (TextView) view
				.findViewById(R.id.category_title_text_view);
		if (mFromWhere != null) {
			// Only set, never reset, which holds because the mode stays fixed for the adapter's
			// whole life.
			mCategoryTitleTextView.setTextColor(Color.WHITE);
		}
		mCategoryTitleTextView.setText(mList.get(position).getmCategoryName());
		// The row position rides on the view so the shared onClick can find the category.
		view.setTag(position);
		view.setOnClickListener(this);
		return view;
	}

	/**
	 * Replaces the list and redraws, which tags each row again with its position in the new list.
	 */
	public void updateData(ArrayList<CategoryBean> array) {
		mList = array;
		notifyDataSetChanged();
	}

	@Override
	public void onClick(View view) {
		int postion = (Integer) view.getTag();
		if (mFromWhere == null) {
			Intent i = new Intent(mActivity, RecipeOrSubCategoryListActivity.class);
			// Each putString is committed at once, so all three values are written before the next
			// screen starts.
			SharedPreferences.Editor mPreferencesEditor = PreferenceManager
					.getDefaultSharedPreferences(mActivity).edit();
			// Putting Category name to Shared preference
			mPreferencesEditor.putString(
					"SELECTED_CATEGORY_NAME",
					mList.get(postion).getmCategoryName()).commit();
			// Putting parent category id to Shared preference
			mPreferencesEditor.putString(
					"SELECTED_PARENT_ID_KEY", mList
							.get(postion).getmParentId()).commit();
			// Putting category id to Shared preference
			mPreferencesEditor.putString(
					"SELECTED_CATEGORY_ID_KEY", mList
							.get(postion).getmCategoryId()).commit();
			mActivity.startActivity(i);
		} else {
			((DialogAddCategory) mFromWhere).onDataRecivedFromAdapter(postion);
		}
	}
}

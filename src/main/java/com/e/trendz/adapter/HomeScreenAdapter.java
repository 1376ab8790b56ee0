/*
 * Shows home-screen categories as rows of image and name and opens a category's listing when its
 * row is tapped. getView binds each row and stores its position as the view's tag. The click
 * listener reads that tag back, writes the category's name and id to default shared preferences,
 * then starts RecipeOrSubCategoryListActivity with no extras on the Intent.
 */
package com.e.trendz.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.e.trendz.beans.CategoryBean;
import com.e.trendz.desi.appitites.DesiAppititesApplication;
import com.e.trendz.desi.appitites.R;
import com.e.trendz.desi.appitites.RecipeOrSubCategoryListActivity;
import com.squareup.picasso.Callback;

import java.util.ArrayList;

public class HomeScreenAdapter extends BaseAdapter {
	private FragmentActivity mActivity;
	private LayoutInflater mInflater;
	private ArrayList<CategoryBean> mList;

	public HomeScreenAdapter(FragmentActivity activity,ArrayList<CategoryBean> mHomeScreenBeans) {
		this.mActivity=activity;
		this.mList=mHomeScreenBeans;
		mInflater=(LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
		if(view==null){
			view=mInflater.inflate(R.layout.adapter_main_home,null);
		}

		ImageView mCategoryImageView=(ImageView) view.findViewById(R.id.home_category_image);
		TextView mCategoryName=(TextView) view.findViewById(R.id.home_category_name);

		setContentView(mCategoryImageView,mList.get(position).getmCategoryImage());
		mCategoryName.setText(mList.get(position).getmCategoryName());
		// The tag is reset on every bind, so a recycled view's listener reads the position it now
		// shows.
		view.setTag(position);
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Integer position=(Integer) v.getTag();

				Intent i=new Intent(mActivity,RecipeOrSubCategoryListActivity.class);
				SharedPreferences.Editor mPreferencesEditor = PreferenceManager.getDefaultSharedPreferences(mActivity).edit();
				// Each put is committed before startActivity; the same category id goes under both
				// the parent-id and category-id keys.
				mPreferencesEditor.putString("SELECTED_CATEGORY_NAME", mList.get(position).getmCategoryName()).commit();
				mPreferencesEditor.putString("SELECTED_PARENT_ID_KEY",mList.get(position).getmCategoryId()).commit();
                mPreferencesEditor.putString("SELECTED_CATEGORY_ID_KEY",mList.get(position).getmCategoryId()).commit();
				mActivity.startActivity(i);


			}
		});
		return view;
	}
	private void setContentView(final ImageView mProductImage,String  imageName) {
		// A null or empty image name skips loading and leaves the ImageView as it is.
		if(imageName!=null&&!imageName.equalsIgnoreCase("")){


			// Create common Callback
			Callback callback = new Callback()
			{
				@Override public void onSuccess() {
				}
				@Override
				public void onError() {
				}
			};

			
			// The image name is appended to a fixed server path. The placeholder shows until the
			// image arrives, and fit() sizes it to the ImageView.
			DesiAppititesApplication.mCacheManager.load("http://recipes.example/recipeAdmin/assets/images/"+imageName)
			.placeholder(R.drawable.default_recipe_image_large).fit()
			.placeholder(R.drawable.default_recipe_image_large)
			.into(mProductImage, callback);
		}
	}
	/**
	 * Replaces the shown list; tags set on existing rows index into the new list once they are
	 * redrawn.
	 */
	public void updateData(ArrayList<CategoryBean> mBeans) {
		this.mList=mBeans;
		notifyDataSetChanged();
	}

}

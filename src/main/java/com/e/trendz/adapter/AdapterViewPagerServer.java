/*
 * Feeds a ViewPager one page per recipe image. instantiateItem inflates viewpager_cell, starts
 * loading the bean's image from the server's images folder through the shared cache manager, and
 * adds the page to the pager. destroyItem removes the page again. Only the older View-based
 * PagerAdapter callbacks are overridden, and no state is kept across restores.
 */
package com.e.trendz.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.e.trendz.beans.RecipeImageBean;
import com.e.trendz.desi.appitites.DesiAppititesApplication;
import com.e.trendz.desi.appitites.R;
import com.squareup.picasso.Callback;

import java.util.ArrayList;

public class AdapterViewPagerServer extends PagerAdapter {
	private LayoutInflater mInflater;

	private ArrayList<RecipeImageBean> mArrayList;

	public AdapterViewPagerServer(Activity activity, ArrayList<RecipeImageBean> list) {
		mInflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mArrayList = list;
	}

	@Override
	public int getCount() {
		return mArrayList.size();
	}

	@Override
	public Object instantiateItem(View collection, final int position) {
		View view = mInflater.inflate(R.layout.viewpager_cell, null);

		// imageview
		ImageView mImageView = (ImageView) view
				.findViewById(R.id.viewpager_image);
		// The bean holds a path relative to the images folder; a null or empty path skips loading
		// and leaves the ImageView as inflated.
		setContentView(mImageView, mArrayList.get(position).getmImageUrl());
		((ViewPager) collection).addView(view, 0);
		return view;
	}

	/**
	 * Swaps in a new list and tells the pager that the data changed.
	 */
	public void notifyDataChanged(ArrayList<RecipeImageBean> paths) {
		mArrayList = paths;
		notifyDataSetChanged();
	}

	// Set product image
		private void setContentView(final ImageView mProductImage, String imageUrl) {
			if (imageUrl != null && !imageUrl.equalsIgnoreCase("")) {

				DesiAppititesApplication.mCacheManager
						.load("http://recipe-host.example/recipeAdmin/assets/images/" + imageUrl)
						.fit()
						.placeholder(R.drawable.default_recipe_image_large)
						.into(mProductImage, new Callback() {

							@Override
							public void onSuccess() {
							}

							@Override
							public void onError() {
							}
						});
			}
		}
	/**
	 * The page object is the inflated view itself, so the layout's root must be a RelativeLayout
	 * for the cast in removeView.
	 */
	@Override
	public void destroyItem(View collection, int position, Object view) {
		((ViewPager) collection).removeView((RelativeLayout) view);
	}

	@Override
	public boolean isViewFromObject(View collection, Object view) {
		// Compares by identity because instantiateItem returns the page view as its key object.
		return collection == ((RelativeLayout) view);
	}

	@Override
	public void finishUpdate(View container) {
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public Parcelable saveState() {
		// Returns null, so the pager saves nothing for this adapter and restoreState has nothing
		// to read.
		return null;
	}

	@Override
	public void startUpdate(View container) {
	}
}

package com.e.trendz.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.e.trendz.desi.appitites.DesiAppititesApplication;
import com.e.trendz.desi.appitites.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Pages of the pictures picked for a new recipe, one local image file per page. Uses the same
 * cell as AdapterViewPagerServer.
 */
public class AdapterViewPagerAddRecipe extends PagerAdapter {
	private LayoutInflater mInflater;

	private ArrayList<String> mImagePaths;

	public AdapterViewPagerAddRecipe(Activity activity, ArrayList<String> imagePaths) {
		mInflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mImagePaths = imagePaths;
	}

	@Override
	public int getCount() {
		return mImagePaths.size();
	}

	@Override
	public Object instantiateItem(View collection, final int position) {
		View view = mInflater.inflate(R.layout.viewpager_cell, null);

		ImageView mImageView = (ImageView) view
				.findViewById(R.id.viewpager_image);
		DesiAppititesApplication.mCacheManager
				.load(new File(mImagePaths.get(position)))
				.fit()
				.into(mImageView);
		((ViewPager) collection).addView(view, 0);
		return view;
	}

	public void notifyDataChanged(ArrayList<String> imagePaths) {
		mImagePaths = imagePaths;
		notifyDataSetChanged();
	}

	/**
	 * POSITION_NONE makes the pager rebuild every page after notifyDataSetChanged, so a new
	 * picture shows at once.
	 */
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	@Override
	public void destroyItem(View collection, int position, Object view) {
		((ViewPager) collection).removeView((RelativeLayout) view);
	}

	@Override
	public boolean isViewFromObject(View collection, Object view) {
		return collection == ((RelativeLayout) view);
	}
}

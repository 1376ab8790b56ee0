/*
 * Backs one profile list whose rows change meaning with the purpose string: recipes added, recipes
 * liked, reviews written, users followed and followers. The purpose decides how each element of
 * mObjectList is cast. The list must hold HomeRecipeBean for RECIPES and FAVOURATES,
 * UserProfileFollowingBean for FOLLOWING and FOLLOWER, and RecipeReviewBean for REVIEWS, or
 * getView throws ClassCastException. Every row loads an image through the application's shared
 * cache manager. It also gets a click listener that opens either the recipe detail screen or
 * another user's profile. updateAdapter swaps the list and the purpose together and then redraws.
 */
package com.e.trendz.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.e.trendz.beans.HomeRecipeBean;
import com.e.trendz.beans.RecipeReviewBean;
import com.e.trendz.beans.UserProfileFollowingBean;
import com.e.trendz.desi.appitites.ActivityMyUserProfile;
import com.e.trendz.desi.appitites.ActivityRecipeDetail;
import com.e.trendz.desi.appitites.DesiAppititesApplication;
import com.e.trendz.desi.appitites.R;
import com.squareup.picasso.Callback;

import java.util.ArrayList;

public class AdapterMyUserProfileList extends BaseAdapter {
	private Activity mActivity;
	private ArrayList<?> mObjectList;
	/**
	 * Compared to the constants with case ignored; a value that matches none of them leaves the
	 * row's texts, image and listener as a recycled view last had them.
	 */
	private String mPurpose;
	public static final String RECIPES = "RECIPES";
	public static final String REVIEWS = "REVIEWS";
	public static final String FAVOURATES = "FAVOURATES";
	public static final String FOLLOWING = "FOLLOWING";
	public static final String FOLLOWER = "FOLLOWER";

	public AdapterMyUserProfileList(Activity activityMyUserProfile,
			ArrayList<?> mList, String purpose) {
		mActivity = activityMyUserProfile;
		mObjectList = mList;
		mPurpose = purpose;
	}

	@Override
	public int getCount() {
		return mObjectList.size();
	}

	@Override
	public Object getItem(int position) {
		return mObjectList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater layoutInflater = (LayoutInflater) mActivity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflated against the parent so it gets the parent's layout params, but not attached,
			// because the list view adds the row itself.
			convertView = layoutInflater.inflate(
					R.layout.adapter_my_user_profile, parent, false);
		}

		ImageView mUserProfileImageView = (ImageView) convertView
				.findViewById(R.id.adapter_my_user_profile_imageview);
		TextView mUserProfileTextView = (TextView) convertView
				.findViewById(R.id.adapter_my_user_profile_textview);
		TextView mHeadingTextView = (TextView) convertView
				.findViewById(R.id.adapter_my_user_profile_headview);

		if (mPurpose.equalsIgnoreCase(FAVOURATES)) {
			final HomeRecipeBean bean = (HomeRecipeBean) mObjectList
					.get(position);
			// Set view
			setContentView(mUserProfileImageView, "http://recipe-host.example/recipeAdmin/assets/images/"
					+ bean.getmRecipeImage());
			mHeadingTextView.setText("You liked recipe...!");
			mUserProfileTextView.setText(bean.getmRecipeTitle());

			// Set listener to view
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The recipe id travels through a static field, so it must be set before
					// startActivity for the detail screen to read it.
					ActivityRecipeDetail.mRecipeId = bean.getmRecipeId();
					mActivity.startActivity(new Intent(mActivity,
							ActivityRecipeDetail.class));
				}
			});

		} else if (mPurpose.equalsIgnoreCase(RECIPES)) {
			final HomeRecipeBean bean = (HomeRecipeBean) mObjectList
					.get(position);

			// Set view
			setContentView(mUserProfileImageView, "http://recipe-host.example/recipeAdmin/assets/images/"
					+ bean.getmRecipeImage());
			mHeadingTextView.setText("You added recipe...!");
			mUserProfileTextView.setText(bean.getmRecipeTitle());

			// Set listener to view
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ActivityRecipeDetail.mRecipeId = bean.getmRecipeId();
					mActivity.startActivity(new Intent(mActivity,
							ActivityRecipeDetail.class));
				}
			});

		} else if (mPurpose.equalsIgnoreCase(FOLLOWING)) {
			final UserProfileFollowingBean bean = (UserProfileFollowingBean) mObjectList
					.get(position);

			// Set view
			setContentView(mUserProfileImageView, bean.mProfilePic);
			// Unlike the recipe rows, the fixed text goes in the body view and the user's name
			// goes in the heading view.
			mUserProfileTextView.setText("You are following ...!");
			mHeadingTextView.setText(bean.mFollowingUserName);

			// Set listener to view
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Set to false before the profile screen starts; the user to show travels in
					// the PROFILE_ID extra.
					ActivityMyUserProfile.isCurrentUser = false;
					Intent i = new Intent(mActivity,
							ActivityMyUserProfile.class);
					i.putExtra("PROFILE_ID", bean.mFollowingId);
					mActivity.startActivity(i);
				}
			});

		} else if (mPurpose.equalsIgnoreCase(FOLLOWER)) {
			final UserProfileFollowingBean bean = (UserProfileFollowingBean) mObjectList
					.get(position);

			// Set view
			setContentView(mUserProfileImageView, bean.mProfilePic);
			mUserProfileTextView.setText("This User is following you...!");
			// Set view when name is null set follower id
			if (bean.mFollowingUserName != null
					&& !bean.mFollowingUserName.equalsIgnoreCase("")) {
				mHeadingTextView.setText(bean.mFollowingUserName);
			} else {
				// A null or empty name falls back to the follower id, so a follower with name ""
				// and id "42" shows "42".
				mHeadingTextView.setText(bean.mFollowerId);
			}

			// Set listener to view
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ActivityMyUserProfile.isCurrentUser = false;
					Intent i = new Intent(mActivity,
							ActivityMyUserProfile.class);
					// Follower rows open mFollowerId, while following rows open mFollowingId.
					i.putExtra("PROFILE_ID", bean.mFollowerId);
					mActivity.startActivity(i);
				}
			});

		} else if (mPurpose.equalsIgnoreCase(REVIEWS)) {
			// Review rows load their picture from the thumbnails folder, while recipe rows load
			// the full images.
			final RecipeReviewBean bean = (RecipeReviewBean) mObjectList
					.get(position);

			// Set view
			setContentView(mUserProfileImageView,
					"http://recipe-host.example/recipeAdmin/assets/images/thumbnails/" + bean.getmRecipeThumb());
			mUserProfileTextView.setText("Your review...!");
			mHeadingTextView.setText(bean.getmRecipeReview());

			// Set listener to view
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ActivityRecipeDetail.mRecipeId = bean.getmRecipeId();
					mActivity.startActivity(new Intent(mActivity,
							ActivityRecipeDetail.class));
				}
			});
		}

		return convertView;
	}

	// Set product image
	private void setContentView(final ImageView mProductImage, String imageUrl) {
		// A null or empty URL loads nothing, so the ImageView keeps its current picture, which for
		// a recycled row is the previous row's.
		if (imageUrl != null && !imageUrl.equalsIgnoreCase("")) {

			// Shows the placeholder while the image loads, and fit() scales the image to the
			// ImageView's size; a failed load only prints a line to standard output.
			DesiAppititesApplication.mCacheManager
					.load(imageUrl)
					.placeholder(R.drawable.default_recipe_image_large)
					.fit()
					.placeholder(R.drawable.default_recipe_image_large)
					.into(mProductImage, new Callback() {

						@Override
						public void onSuccess() {
						}

						@Override
						public void onError() {
							System.out
									.println("AdapterMyUserProfileList.setContentView(...).new Callback() {...}.onError()");
						}
					});
		}
	}

	public void updateAdapter(ArrayList<?> mList,String purpose) {
		mObjectList = mList;
		// The purpose changes together with the list because getView casts each element according
		// to the purpose.
		mPurpose = purpose;
		notifyDataSetChanged();
	}

}

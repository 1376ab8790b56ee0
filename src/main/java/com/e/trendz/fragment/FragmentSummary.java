/*
 * Shows a recipe's description, tips and reviews, plus a button to write a review. onCreateView
 * binds the views in InitUI, which calls inflateLayout only when a recipe was passed in.
 * inflateLayout fills the texts, wires the review button and rebuilds one row per review. Each
 * review row's click handler reads the same recipe bean, so a row's position equals its index in
 * the review list.
 */
package com.e.trendz.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.e.trendz.beans.RecipeBean;
import com.e.trendz.desi.appitites.ActivityMyUserProfile;
import com.e.trendz.desi.appitites.DesiAppititesApplication;
import com.e.trendz.desi.appitites.R;
import com.e.trendz.utils.DesiUtils;
import com.e.trendz.utils.DialogAddReview;

import de.hdodenhof.circleimageview.CircleImageView;

public class FragmentSummary extends Fragment {
	private TextView mDescriptionTextView, mTipsTextView, mReviewButtonTextView;
	private LinearLayout mInflateLayout;
	/**
	 * Null in a system-created fragment; then the texts keep their layout values and the review
	 * button gets no listener.
	 */
	private RecipeBean mRecipeBean;

	/**
	 * For the system, which re-creates a fragment through this constructor (after a rotation, say).
	 * Such a fragment draws no recipe: ActivityRecipeDetail loads the recipe again and replaces it.
	 */
	public FragmentSummary() {
	}

	public FragmentSummary(RecipeBean recipeBean) {
		this.mRecipeBean = recipeBean;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Marks the fragment as contributing to the options menu, though no menu methods are
		// overridden here.
		setHasOptionsMenu(true);

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_summary, null);
		InitUI(view);
		return view;
	}

	private void InitUI(View view) {
		mDescriptionTextView = (TextView) view.findViewById(R.id.detail_recipe_desc_val);
		mTipsTextView = (TextView) view.findViewById(R.id.detail_recipe_tips_val);
		mReviewButtonTextView = (TextView) view.findViewById(R.id.write_review_btn);
		mInflateLayout = (LinearLayout) view.findViewById(R.id.fragment_summary_reviews_inflate_layout);
		if (mRecipeBean != null) {
			inflateLayout(mRecipeBean);
		}

	}

	/**
	 * Needs the views bound by InitUI and an attached activity, since the inflater and the click
	 * handlers call getActivity().
	 */
	private void inflateLayout(final RecipeBean bean) {

		mDescriptionTextView.setText(bean.getmRecipeDescription());
		mTipsTextView.setText(bean.getmRecipeTips());
		mReviewButtonTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The flag is a string in the default shared preferences, compared without case. A
				// missing key falls back to a value that never matches, so the user gets the
				// sign-in dialog instead.
				if (PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("IS_SIGN_IN", "")
						.equalsIgnoreCase("true")) {
					DialogAddReview dialogAddReview = new DialogAddReview(getActivity(), bean.getmRecipeId());
					dialogAddReview.showDialog();

				} else {

					DesiUtils.showSignInDialog(getActivity());

				}

			}
		});
		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Clearing first keeps a second call from doubling the review rows.
		if (mInflateLayout.getChildCount() != 0) {
			mInflateLayout.removeAllViews();
		}

		for (int i = 0; i < bean.getmRecipeReviews().size(); i++) {
			View view = inflater.inflate(R.layout.inflate_fragment_summary_reviews, null);
			TextView mReviewUserName = (TextView) view.findViewById(R.id.inflate_frg_summary_review_user_name);
			TextView mReviewDescriptionTextView = (TextView) view
					.findViewById(R.id.inflate_frg_summary_review_description);
			CircleImageView mUserImageView = (CircleImageView) view.findViewById(R.id.circularImageView1);

			// the tag holds the review index for the click handler
			mUserImageView.setTag(i);
			// One listener per row; it reads the index from the tag, because the loop variable is
			// not effectively final and can't be captured.
			mUserImageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					Integer index = (Integer) v.getTag();
					// A static field rather than an intent extra, so it must be set before
					// startActivity runs.
					ActivityMyUserProfile.isCurrentUser = false;
					Intent i = new Intent(getActivity(), ActivityMyUserProfile.class);
					i.putExtra("PROFILE_ID", bean.getmRecipeReviews().get(index)
							.getmRecipeReviewerUserId());
					getActivity().startActivity(i);

				}
			});

			// A picture path Picasso rejects throws IllegalArgumentException. Catching it keeps
			// the loop going, so the row still gets its name and text. The log tag is the path
			// with the index appended.
			try {

				DesiAppititesApplication.mCacheManager.load(bean.getmRecipeReviews().get(i).getmRecipeReviewerFacebookProfilePic())
				.fit().placeholder(R.drawable.default_recipe_image_large).into(mUserImageView);

			} catch (IllegalArgumentException e) {
				Log.e(bean.getmRecipeReviews().get(i).getmRecipeReviewerFacebookProfilePic() + i, e.getMessage());
			}
			mReviewUserName.setText(bean.getmRecipeReviews().get(i).getmRecipeReviewerUserName());
			mReviewDescriptionTextView.setText(bean.getmRecipeReviews().get(i).getmRecipeReview());
			mInflateLayout.addView(view);

		}

	}
}

/*
 * Draws a recipe's cooking steps as numbered rows stacked in one LinearLayout. The list passed to
 * the constructor only decides whether onCreateView draws anything. The rows themselves come from
 * the hosting ActivityRecipeDetail's recipe bean. inflateViews rebuilds every row, so it can be
 * called again once the view exists.
 */
package com.e.trendz.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.e.trendz.beans.RecipeStepBean;
import com.e.trendz.desi.appitites.ActivityRecipeDetail;
import com.e.trendz.desi.appitites.DesiAppititesApplication;
import com.e.trendz.desi.appitites.R;
import com.squareup.picasso.Callback;

import java.util.ArrayList;

public class FragmentSteps extends Fragment {

	private LinearLayout mInflateLayout;
	private ArrayList<RecipeStepBean> mStepsBean;

	/**
	 * For the system, which re-creates a fragment through this constructor (after a rotation, say).
	 * Such a fragment draws no steps: ActivityRecipeDetail loads the recipe again and replaces it.
	 */
	public FragmentSteps() {
	}

	public FragmentSteps(ArrayList<RecipeStepBean> recipeSteps) {

		// Null in a system-created fragment, which makes onCreateView leave the layout empty.
		mStepsBean = recipeSteps;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_steps, null);
		mInflateLayout = (LinearLayout) view.findViewById(R.id.steps_inflate_layout);
		if (mStepsBean != null) {
			// The cast assumes the host is ActivityRecipeDetail; any other host throws
			// ClassCastException here.
			inflateViews(((ActivityRecipeDetail) getActivity()).getmRecipeBean().getmRecipeSteps());
		}
		return view;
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

	/**
	 * Needs onCreateView to have run, since mInflateLayout is set there, and an attached activity
	 * for the inflater; an empty list leaves the layout blank.
	 */
	public void inflateViews(ArrayList<RecipeStepBean> stepBeans) {
		// Clearing first keeps a second call from appending duplicate rows.
		if (mInflateLayout.getChildCount() != 0) {
			mInflateLayout.removeAllViews();
		}
		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		for (int i = 0; i < stepBeans.size(); i++) {
			View view = inflater.inflate(R.layout.inflate_fragment_steps, null);
			TextView counterTextView = (TextView) view.findViewById(R.id.counter_text_view);
			TextView mDescriptionTextView = (TextView) view.findViewById(R.id.steps_desc_text_view);
			ImageView mStepImageView = (ImageView) view.findViewById(R.id.step_imageView);

			// Counters start at one, so three steps read 1, 2 and 3.
			counterTextView.setText(String.valueOf(i + 1));
			mDescriptionTextView.setText(stepBeans.get(i).getmRecipeStepText());
			// "" and "0" both mean the step has no image
			if (!stepBeans.get(i).getmRecipeStepImages().equalsIgnoreCase("")
					&& !stepBeans.get(i).getmRecipeStepImages().equalsIgnoreCase("0")) {
				mStepImageView.setVisibility(View.VISIBLE);
				// The stored image name is appended to a fixed base path and loaded
				// asynchronously.
				DesiAppititesApplication.mCacheManager
						.load("http://recipes.example/recipeAdmin/assets/images/"
								+ stepBeans.get(i).getmRecipeStepImages()).into(mStepImageView, new Callback() {

							@Override
							public void onSuccess() {

							}

							@Override
							public void onError() {

							}
						});
			}
			else
			{
				// GONE rather than INVISIBLE, so a step without an image takes no space.
				mStepImageView.setVisibility(View.GONE);
			}
			mInflateLayout.addView(view);

		}
	}
}

/*
 * Lists a recipe's videos as tappable thumbnail rows in one LinearLayout. On each tap it either
 * opens the video or asks for a purchase. The constructor supplies the videos, the billing helper
 * and the category id, and onCreateView draws rows only when a list was given. Each row carries
 * its video link as its view tag.
 */
package com.e.trendz.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.e.trendz.beans.RecipeVideoBean;
import com.e.trendz.billing.utils.IabHelper;
import com.e.trendz.billing.utils.PlayStoreUtils;
import com.e.trendz.desi.appitites.DesiAppititesApplication;
import com.e.trendz.desi.appitites.R;
import com.e.trendz.utils.DesiConstants;
import com.e.trendz.utils.DialogWebView;
import com.squareup.picasso.Callback;

import java.util.ArrayList;

public class FragmentVideos extends Fragment

{
	private LinearLayout mInflatedLayout;
	private ArrayList<RecipeVideoBean> mVideoBeans;
	private IabHelper mHelper;
	/**
	 * Must be non-null once rows are drawn, since every click compares it.
	 */
	private String mCategoryId;

	/**
	 * For the system, which re-creates a fragment through this constructor (after a rotation, say).
	 * Such a fragment draws no rows: ActivityRecipeDetail loads the recipe again and replaces it.
	 */
	public FragmentVideos() {
	}

	public FragmentVideos(ArrayList<RecipeVideoBean> videoBeans, IabHelper mIabHelper, String cateId) {
		mVideoBeans = videoBeans;
		mHelper = mIabHelper;
		mCategoryId = cateId;

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_video, null);
		InitUI(view);
		if (mVideoBeans != null) {
			inflateView(mVideoBeans);
		}
		return view;
	}

	private void InitUI(View view) {
		mInflatedLayout = (LinearLayout) view.findViewById(R.id.frag_video_layout_inflate);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Needs the layout bound by InitUI and an attached activity. A null or empty list clears the
	 * layout and shows a toast instead.
	 */
	public void inflateView(ArrayList<RecipeVideoBean> bean) {
		if (mInflatedLayout.getChildCount() != 0) {
			mInflatedLayout.removeAllViews();
		}
		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (bean == null || bean.size() == 0) {
			Toast.makeText(getActivity(), "No videos found...", Toast.LENGTH_LONG).show();
		}
		else
		{
		for (int i = 0; i < bean.size(); i++) {
			View view = inflater.inflate(R.layout.inflate_fragment_video, null);
			ImageView mVideoThumb = (ImageView) view.findViewById(R.id.fragment_video_thumb_img);

			String thumbnail = bean.get(i).mVideoThumbnail;
			// A null or blank thumbnail leaves the image as the row layout defines it. Otherwise
			// the name is appended to a fixed base path and loaded asynchronously.
			if (thumbnail != null && !thumbnail.equalsIgnoreCase("")) {
				DesiAppititesApplication.mCacheManager
						.load("http://recipes.example/recipeAdmin/assets/images/" + thumbnail)
						.into(mVideoThumb, new Callback() {

							@Override
							public void onSuccess() {
								System.out.println("HomeScreenAdapter.setContentView(...).new Callback() {...}.onError()");
							}

							@Override
							public void onError() {
								System.out.println("HomeScreenAdapter.setContentView(...).new Callback() {...}.onSuccess()");
							}
						});
			}
			// the tag holds the video link opened on click
			view.setTag(bean.get(i).mVideoLink);
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// videos of category "3" need the in-app purchase
					if (!DesiConstants.IS_VIDEOS_PURCHASED && mCategoryId.equalsIgnoreCase("3")) {
						// The progress dialog is shown at once and handed to the purchase flow.
						PlayStoreUtils.showInAppDialog(mHelper, FragmentVideos.this.getActivity(), ProgressDialog.show(
								getActivity(), "", "Contating to Google...!"));
					} else {
						// The link comes from the tapped row's tag, set when the row was built.
						DialogWebView dialogWebView = new DialogWebView(FragmentVideos.this.getActivity(), (String) v
								.getTag());
						dialogWebView.showDialog();
					}

				}
			});
			mInflatedLayout.addView(view);
		}}
	}
}

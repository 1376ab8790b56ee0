/*
 * Shows a user profile: a header with name, picture and five counts, and one list below it that
 * shows recipes, followers, followings, favourites or reviews. onCreate sets up both sliding menus
 * and starts a profile fetch, either for the signed-in user (id from shared preferences) or for
 * the id passed in the intent. updateUserData stores the profile in mProfileBean and fills the
 * header; until it runs, list taps and the follow button do nothing. Tapping a count calls the
 * matching set*List method, which shows a stored list or starts a fetch, and the public
 * update*List methods store a list and call set*List again to show it. All five lists share one
 * ListView and one adapter, so only the last one chosen is visible.
 */
package com.e.trendz.desi.appitites;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.e.trendz.adapter.AdapterMyUserProfileList;
import com.e.trendz.asynctask.AsynctaskFollowUnFollowUser;
import com.e.trendz.asynctask.AsynctaskGetAllRecipesByUserId;
import com.e.trendz.asynctask.AsynctaskGetFavourates;
import com.e.trendz.asynctask.AsynctaskGetFollowersListByUserId;
import com.e.trendz.asynctask.AsynctaskGetFollowingsByUserId;
import com.e.trendz.asynctask.AsynctaskGetReviewsByUserId;
import com.e.trendz.asynctask.AsynctaskGetUserProfile;
import com.e.trendz.beans.HomeRecipeBean;
import com.e.trendz.beans.RecipeReviewBean;
import com.e.trendz.beans.UserProfileBean;
import com.e.trendz.beans.UserProfileFollowingBean;
import com.e.trendz.fragment.FragmentLeftSideMenu;
import com.e.trendz.utils.DesiUtils;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.squareup.picasso.Callback;

import java.util.ArrayList;

/**
 * The static isCurrentUser is shared by every instance and outlives this activity, so callers must
 * set it before starting this screen. When it is false, the intent must carry a PROFILE_ID extra.
 * Each screen keeps the value it was started with (mIsCurrentUser), also when it is re-created.
 */
public class ActivityMyUserProfile extends SlidingFragmentActivity implements
		OnClickListener {
	private FragmentManager mFragmentManager;
	private SharedPreferences mPrefs;

	private TextView mUserNameTextView;
	private TextView mRecipeCountTextView;
	private TextView mFollowerCountTextView;
	private TextView mFollowingCountTextView;
	private TextView mFavourateCountTextView;
	private TextView mReviewCountTextView;
	private TextView mTopBarTitle;
	private ImageView mProfilePicImageView;
	private ImageView mCoverImageView;
	private ListView mListView;
	private TextView mFollowerButton;

	/**
	 * One stored list per count; null means it has to be fetched, and onClick nulls all of them
	 * but the reviews before each tap.
	 */
	private ArrayList<HomeRecipeBean> mRecipeList;
	private ArrayList<UserProfileFollowingBean> mFollowerList;
	private ArrayList<UserProfileFollowingBean> mFollowingList;
	private ArrayList<HomeRecipeBean> mFavourateRecipeList;
	private ArrayList<RecipeReviewBean> mRecipeReviewList;

	/**
	 * Null until updateUserData runs; set*List and the follow button check it before using its
	 * user id.
	 */
	private UserProfileBean mProfileBean;

	public static boolean isCurrentUser = true;
	/**
	 * Intent extra key for the profile id, read in onCreate when the screen is not for the
	 * signed-in user.
	 */
	public static final String PROFILE_ID = "PROFILE_ID";
	/** isCurrentUser as this screen was started: a profile opened on top of it changes the static. */
	private boolean mIsCurrentUser;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		DesiUtils.isSQLConnectionLeaked();
		DesiUtils.requestHideTitleBar(this);
		this.setContentView(R.layout.activity_my_user_profile);
		mFragmentManager = getSupportFragmentManager();
		// set the Behind View
		this.setBehindContentView(R.layout.menu_frame);
		// Left and right menus each get their own FragmentLeftSideMenu instance, in two separate
		// transactions.
		mFragmentManager.beginTransaction()
				.replace(R.id.menu_frame, new FragmentLeftSideMenu())
				.commitAllowingStateLoss();

		// customize the SlidingMenu
		SlidingMenu sm = this.getSlidingMenu();
		sm.setSecondaryMenu(R.layout.menu_frame_two);
		mFragmentManager
				.beginTransaction()
				.replace(R.id.menu_frame_two, new FragmentLeftSideMenu())
				.commitAllowingStateLoss();
		// Touch sliding is turned off, so the menus open only through the icon's toggle below.
		sm.setSlidingEnabled(false);
		sm.setMode(SlidingMenu.LEFT_RIGHT);

		ImageView leftMenuIconImageView = (ImageView) this
				.findViewById(R.id.menu_icon);
		leftMenuIconImageView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				getSlidingMenu().toggle();

			}
		});

		mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		// On re-creation the saved value is used instead of the static, which a profile screen
		// opened later may have changed.
		mIsCurrentUser = savedInstanceState == null ? isCurrentUser
				: savedInstanceState.getBoolean("IS_CURRENT_USER");

		InitUI();

		if (mProfileBean == null) {
			// The signed-in user's id is read from preferences under USER_ID_KEY, with an empty
			// string if it is absent.
			if (mIsCurrentUser) {
				new AsynctaskGetUserProfile(this, mPrefs.getString(
						"USER_ID_KEY", ""))
						.execute();
			} else {
				String mProfileId = getIntent().getExtras().getString(
						PROFILE_ID);
				new AsynctaskGetUserProfile(this, mProfileId)
						.execute();
			}
		}
		// The button shows for another user's profile, or for the signed-in user only if
		// IS_SIGN_FROM equals "manual", ignoring case; otherwise it is gone, so the edit screen
		// can't be reached.
		if (mPrefs.getString("IS_SIGN_FROM", "")
				.equalsIgnoreCase("manual") || !mIsCurrentUser) {
			mFollowerButton.setVisibility(View.VISIBLE);
		} else {
			mFollowerButton.setVisibility(View.GONE);
		}

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keeps the mode this screen was started with, read back in onCreate.
		outState.putBoolean("IS_CURRENT_USER", mIsCurrentUser);
	}

	private void InitUI() {
		mCoverImageView = (ImageView) this
				.findViewById(R.id.user_profile_cover_imageView);
		mProfilePicImageView = (ImageView) this
				.findViewById(R.id.user_profile_pic_imageView);
		mTopBarTitle = (TextView) this
				.findViewById(R.id.main_recipe_activity_top_bar_title);
		mUserNameTextView = (TextView) this
				.findViewById(R.id.user_profile_name_textView);
		mRecipeCountTextView = (TextView) this
				.findViewById(R.id.recipe_value_textView);
		mFollowerCountTextView = (TextView) this
				.findViewById(R.id.follower_value_textView);
		mFollowingCountTextView = (TextView) this
				.findViewById(R.id.following_value_textView);
		mFavourateCountTextView = (TextView) this
				.findViewById(R.id.favourate_value_textView);
		mReviewCountTextView = (TextView) this
				.findViewById(R.id.reviews_value_textView);

		mFollowerButton = (TextView) this
				.findViewById(R.id.follow_edit_button);

		ViewGroup mRecipeCountGroup = (ViewGroup) this
				.findViewById(R.id.recipe_count_layout);
		ViewGroup mFollowerCountTextViewGroup = (ViewGroup) this
				.findViewById(R.id.follower_count_layout);
		ViewGroup mFollowingCountTextViewGroup = (ViewGroup) this
				.findViewById(R.id.following_count_layout);
		ViewGroup mFavourateCountTextViewGroup = (ViewGroup) this
				.findViewById(R.id.favourate_count_layout);
		ViewGroup mReviewCountTextViewGroup = (ViewGroup) this
				.findViewById(R.id.review_count_layout);

		mListView = (ListView) this.findViewById(R.id.my_user_listview);

		// All five count layouts and the button route to onClick, which tells them apart by view
		// id.
		mRecipeCountGroup.setOnClickListener(this);
		mFollowerCountTextViewGroup.setOnClickListener(this);
		mFollowingCountTextViewGroup.setOnClickListener(this);
		mFavourateCountTextViewGroup.setOnClickListener(this);
		mReviewCountTextViewGroup.setOnClickListener(this);
		mFollowerButton.setOnClickListener(this);

		// The signed-in user's picture comes from preferences here, because updateUserData sets
		// the picture only for other users.
		if (mIsCurrentUser) {
			mFollowerButton.setText(this
					.getString(R.string.my_usr_user_edit_text));
			setContentView(
					mProfilePicImageView,
					mPrefs.getString(
							"USER_PROFILE_IMAGE_URL", ""));
		}

	}

	/**
	 * Stores the profile, which lets the list taps and the follow button fetch by its user id, and
	 * writes the name and the five counts into the header.
	 */
	public void updateUserData(UserProfileBean mProfileBean) {
		this.mProfileBean = mProfileBean;
		mTopBarTitle.setText(this.getString(R.string.app_name));
		mUserNameTextView.setText(mProfileBean.getmUserName());
		mRecipeCountTextView.setText(mProfileBean.getmRecipeCount());
		mFollowerCountTextView.setText(mProfileBean.getmFollowerCount());
		mFollowingCountTextView.setText(mProfileBean.getmFollowingCount());
		mFavourateCountTextView.setText(mProfileBean.getmLikeCount());
		mReviewCountTextView.setText(mProfileBean.getmReviewsCount());
		if (mIsCurrentUser) {
			mFollowerButton.setText(this
					.getString(R.string.my_usr_user_edit_text));
		} else {
			// A status of 0 means not followed and shows Follow; any other value shows Unfollow.
			// updateFollowUI stores 1 or 0 to keep the same rule.
			if (mProfileBean.getmFollowingStatus() == 0) {
				mFollowerButton.setText(this
						.getString(R.string.my_usr_follow_button_text));
			} else {
				mFollowerButton.setText(this
						.getString(R.string.my_usr_unfollow_button_text));
			}
			setContentView(mProfilePicImageView,
					mProfileBean.getmProfilePicture());
		}
	}

	/**
	 * Not an override of Activity.setContentView: it loads an image URL into the given view. A
	 * null or empty URL leaves the view as it is; otherwise mCacheManager loads it with a
	 * placeholder, fitted to the view size, and the callback does nothing.
	 */
	private void setContentView(ImageView mImageView, String mImageURL) {
		if (null == mImageURL || mImageURL.equalsIgnoreCase("")) {
		} else {
			Callback mCallback = new Callback() {
				@Override
				public void onSuccess() {
				}

				@Override
				public void onError() {
				}
			};

			DesiAppititesApplication.mCacheManager
					.load(mImageURL)
					.placeholder(R.drawable.default_recipe_image_large).fit()
					.placeholder(R.drawable.default_recipe_image_large)
					.into(mImageView, mCallback);
		}

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.follow_edit_button:
			// For another user the button does nothing until the profile has loaded, since the
			// follow request needs its user id and status.
			if (mIsCurrentUser) {
				performEditButtonTask();
			} else if (mProfileBean != null) {
				followUnfollowButtonTask();
			}
			break;
		case R.id.recipe_count_layout:
			// Nulling the stored list makes each tap fetch it again. The reviews case below does
			// not null its list, so reviews are fetched once and then reused.
			mRecipeList = null;
			setRecipeList();
			break;
		case R.id.follower_count_layout:
			mFollowerList = null;
			setFollowerList();
			break;
		case R.id.following_count_layout:
			mFollowingList = null;
			setFollowingList();
			break;
		case R.id.favourate_count_layout:
			mFavourateRecipeList = null;
			setFavourateList();
			break;
		case R.id.review_count_layout:
			setReviewList();
			break;
		}
	}

	/**
	 * Example: the first tap on reviews finds mRecipeReviewList null and, once mProfileBean is
	 * set, starts a fetch; updateReviewList stores the result and calls this again, and now the
	 * list is shown.
	 */
	private void setReviewList() {
		if (null != mRecipeReviewList) {
			// The ListView has one adapter for all five lists: it is created on first use, and
			// later calls swap in the new data and its type tag.
			if (mListView.getAdapter() == null) {
				AdapterMyUserProfileList adapter = new AdapterMyUserProfileList(
						this, mRecipeReviewList, "REVIEWS");
				mListView.setAdapter(adapter);
			} else {
				((AdapterMyUserProfileList) mListView.getAdapter())
						.updateAdapter(mRecipeReviewList, "REVIEWS");
			}
			DesiUtils.setListViewHeightBasedOnChildren(mListView);
		} else if (mProfileBean != null) {
			// A null list starts a fetch, which needs mProfileBean: until updateUserData has run,
			// a tap does nothing.
			new AsynctaskGetReviewsByUserId(this,
					"ACTIVITY_MY_USER_PROFILE_KEY", mProfileBean.getmUserId())
					.execute();
		}
	}

	/**
	 * Stores the reviews and calls setReviewList, which shows them now that the list is not null.
	 */
	public void updateReviewList(ArrayList<RecipeReviewBean> mHomeScreenBeans) {
		mRecipeReviewList = mHomeScreenBeans;
		setReviewList();
	}

	/**
	 * Same show-or-fetch steps as setReviewList, for favourite recipes with the FAVOURATES tag.
	 */
	private void setFavourateList() {
		if (null != mFavourateRecipeList) {
			if (mListView.getAdapter() == null) {
				AdapterMyUserProfileList adapter = new AdapterMyUserProfileList(
						this, mFavourateRecipeList, "FAVOURATES");
				mListView.setAdapter(adapter);
			} else {
				((AdapterMyUserProfileList) mListView.getAdapter())
						.updateAdapter(mFavourateRecipeList, "FAVOURATES");
			}
			DesiUtils.setListViewHeightBasedOnChildren(mListView);
		} else if (mProfileBean != null) {
			new AsynctaskGetFavourates(this, this, "ACTIVITY_MY_USER_PROFILE_KEY", mProfileBean.getmUserId() )
			.execute();
		}
		
	}

	/**
	 * Same show-or-fetch steps as setReviewList, for the user's own recipes with the RECIPES tag.
	 */
	private void setRecipeList() {
		if (null != mRecipeList) {
			if (mListView.getAdapter() == null) {
				AdapterMyUserProfileList adapter = new AdapterMyUserProfileList(
						this, mRecipeList, "RECIPES");
				mListView.setAdapter(adapter);
			} else {
				((AdapterMyUserProfileList) mListView.getAdapter())
						.updateAdapter(mRecipeList, "RECIPES");
			}
			DesiUtils.setListViewHeightBasedOnChildren(mListView);
		} else if (mProfileBean != null) {
			new AsynctaskGetAllRecipesByUserId(this, this, "ACTIVITY_MY_USER_PROFILE_KEY", mProfileBean.getmUserId()).execute();
		}

	}

	public void updateRecipeList(ArrayList<HomeRecipeBean> mHomeScreenBeans) {
		mRecipeList = mHomeScreenBeans;
		setRecipeList();
	}

	/**
	 * Same show-or-fetch steps as setReviewList, for followers with the FOLLOWER tag. This fetch
	 * takes no ACTIVITY_MY_USER_PROFILE_KEY argument, unlike the review, favourite and recipe
	 * fetches.
	 */
	private void setFollowerList() {
		if (null != mFollowerList) {
			if (mListView.getAdapter() == null) {
				AdapterMyUserProfileList adapter = new AdapterMyUserProfileList(
						this, mFollowerList, "FOLLOWER");
				mListView.setAdapter(adapter);
			} else {
				((AdapterMyUserProfileList) mListView.getAdapter())
						.updateAdapter(mFollowerList, "FOLLOWER");
			}
			DesiUtils.setListViewHeightBasedOnChildren(mListView);
		} else if (mProfileBean != null) {
			new AsynctaskGetFollowersListByUserId(this,
					mProfileBean.getmUserId()).execute();
		}

	}

	public void updateFollowerList(
			ArrayList<UserProfileFollowingBean> mFollowingBeanList) {
		this.mFollowerList = mFollowingBeanList;
		setFollowerList();
	}

	/**
	 * Same show-or-fetch steps as setReviewList, for the users this profile follows, with the
	 * FOLLOWING tag.
	 */
	private void setFollowingList() {
		if (null != mFollowingList) {
			if (mListView.getAdapter() == null) {
				AdapterMyUserProfileList adapter = new AdapterMyUserProfileList(
						this, mFollowingList, "FOLLOWING");
				mListView.setAdapter(adapter);
			} else {
				((AdapterMyUserProfileList) mListView.getAdapter())
						.updateAdapter(mFollowingList, "FOLLOWING");
			}
			DesiUtils.setListViewHeightBasedOnChildren(mListView);
		} else if (mProfileBean != null) {
			new AsynctaskGetFollowingsByUserId(this, mProfileBean.getmUserId())
					.execute();
		}

	}

	public void updateFollowingList(
			ArrayList<UserProfileFollowingBean> mFollowingBeanList) {
		this.mFollowingList = mFollowingBeanList;
		setFollowingList();
	}

	/**
	 * Sends the stored follow status and the profile's user id. onClick calls this only for
	 * another user once mProfileBean is set.
	 */
	private void followUnfollowButtonTask() {
		int status = mProfileBean.getmFollowingStatus();
		new AsynctaskFollowUnFollowUser(this, status,
				mProfileBean.getmUserId()).execute();
	}

	private void performEditButtonTask() {
		// Sets a static flag on ActivitySignUp before starting it; nothing in this class sets the
		// flag back.
		ActivitySignUp.isEditUserProfile = true;
		Intent mIntent = new Intent(ActivityMyUserProfile.this,
				ActivitySignUp.class);
		startActivity(mIntent);
	}

	/**
	 * Stores the favourites and calls setFavourateList, which shows them.
	 */
	public void updateFaovourateList(
			ArrayList<HomeRecipeBean> mFavourateRecipeList) {
		this.mFavourateRecipeList = mFavourateRecipeList;
		setFavourateList();
	}

	/**
	 * Applies a follow change: "insertfollow", ignoring case, stores status 1 and shows Unfollow;
	 * any other purpose stores 0 and shows Follow. It writes to mProfileBean, so that profile must
	 * already be loaded.
	 */
	public void updateFollowUI(String mPuspose) {
		if (mPuspose.equalsIgnoreCase("insertfollow")) {
			mProfileBean.setmFollowingStatus(1);
			mFollowerButton.setText(this
					.getString(R.string.my_usr_unfollow_button_text));
		} else {
			mProfileBean.setmFollowingStatus(0);
			mFollowerButton.setText(this
					.getString(R.string.my_usr_follow_button_text));
		}

	}
}

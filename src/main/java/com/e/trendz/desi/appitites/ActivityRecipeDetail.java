package com.e.trendz.desi.appitites;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.e.trendz.adapter.AdapterViewPagerServer;
import com.e.trendz.asynctask.AsyncTaskGetSingleRecipeDetails;
import com.e.trendz.asynctask.AsynctaskInsertLike;
import com.e.trendz.beans.BeanAllShoppingList;
import com.e.trendz.beans.DetailRecipeIngredientBean;
import com.e.trendz.beans.RecipeBean;
import com.e.trendz.billing.utils.IabHelper;
import com.e.trendz.billing.utils.IabResult;
import com.e.trendz.database.ShoppingListTablesManagment;
import com.e.trendz.database.asynctask.AsynctaskGetAllUnits;
import com.e.trendz.database.asynctask.GetIngredientsFromDB;
import com.e.trendz.database.bean.IngredientBean;
import com.e.trendz.database.bean.ShoppingListBean;
import com.e.trendz.database.bean.UnitBean;
import com.e.trendz.fragment.FragmentIngredients;
import com.e.trendz.fragment.FragmentLeftSideMenu;
import com.e.trendz.fragment.FragmentSteps;
import com.e.trendz.fragment.FragmentSummary;
import com.e.trendz.fragment.FragmentVideos;
import com.e.trendz.utils.DesiUtils;
import com.e.trendz.utils.ShowShareDialog;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

import java.util.ArrayList;

/**
 * 
 * ACTIVITY SHOWING ONE RECIPE: PICTURES, LIKES, AND THE SUMMARY, INGREDIENTS, STEPS AND VIDEOS TABS
 * 
 */
public class ActivityRecipeDetail extends SlidingFragmentActivity {

	/**
	 * Id of the recipe to show. Callers set it before starting this activity, and
	 * AsyncTaskGetSingleRecipeDetails reads it.
	 */
	public static String mRecipeId;

	private FragmentManager mFragmentManager;

	private IabHelper mHelper;

	/**
	 * The recipe last delivered by AsyncTaskGetSingleRecipeDetails; null until then.
	 */
	private RecipeBean mRecipeBean;

	/**
	 * Local rows for the recipe's ingredients and units; null while their look-ups run.
	 */
	private ArrayList<IngredientBean> mIngredientsFromDb;
	private ArrayList<UnitBean> mUnitsFromDb;

	private TextView mTitleTextView;
	private ViewPager mViewPager;
	private TextView mLikeTextView;
	private TextView mLikeCountTextView;
	private TextView[] mTabTextViews;

	/**
	 * Id of the tab TextView whose fragment is shown. Kept across reloads of the recipe.
	 */
	private int mSelectedTabId = R.id.detail_recipe_tab_summary;

	@Override
	public void onCreate(final Bundle savedInstanceState) {

		// IF SQL CONNECTION IS LEAKED THEN CLOSE THE CONNECTION
		DesiUtils.isSQLConnectionLeaked();
		super.onCreate(savedInstanceState);

		DesiUtils.requestHideTitleBar(this);
		// setting screen layout
		setContentView(R.layout.activity_recipe_detail);

		InitUI();

		// IN-APP BILLING SETUP; FragmentVideos uses the helper for the locked videos
		mHelper = new IabHelper(this, "YOUR_BASE64_ENCODED_PUBLIC_KEY");
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			@Override
			public void onIabSetupFinished(final IabResult result) {

				if (!result.isSuccess()) {
					Log.e("ActivityRecipeDetail", "Problem setting up in-app billing:" + result);
				}
			}
		});

		loadRecipeDetails();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mHelper != null) {
			mHelper.dispose();
			mHelper = null;
		}
	}

	/**
	 * INITIALIZING THE TITLE BAR, SLIDING MENUS, BUTTONS AND TABS
	 */
	private void InitUI() {

		mFragmentManager = getSupportFragmentManager();

		// IMAGE VIEW FOR THE LEFT MENU
		final ImageView leftMenuIconImageView = (ImageView) findViewById(R.id.menu_icon);
		final ImageView backButton = (ImageView) findViewById(R.id.back_icon);
		mTitleTextView = (TextView) findViewById(R.id.main_recipe_activity_top_bar_title);
		mViewPager = (ViewPager) findViewById(R.id.detail_recipe_view_pager);
		mLikeTextView = (TextView) findViewById(R.id.detail_recipe_like_btn);
		mLikeCountTextView = (TextView) findViewById(R.id.detail_recipe_like_count);
		TextView shareTextView = (TextView) findViewById(R.id.detail_recipe_share_btn);
		TextView shoppingListTextView = (TextView) findViewById(R.id.detail_recipe_shopping_list_btn);
		TextView calculatorTextView = (TextView) findViewById(R.id.detail_recipe_calculator_btn);

		setBehindContentView(R.layout.menu_frame);
		// SETTING FRAGMENT TO THE SLIDING MENU
		mFragmentManager.beginTransaction()
				.replace(R.id.menu_frame, new FragmentLeftSideMenu())
				.commitAllowingStateLoss();

		// SETTING SECONDARY MENU FRAGMENT TO THE SLIDING MENU
		getSlidingMenu().setSecondaryMenu(R.layout.menu_frame_two);
		mFragmentManager.beginTransaction()
				.replace(R.id.menu_frame_two, new FragmentLeftSideMenu())
				.commitAllowingStateLoss();

		// SETTING SLIDING MENU CONFIGURATION: the menus open only through the icon toggle
		getSlidingMenu().setSlidingEnabled(false);
		getSlidingMenu().setMode(SlidingMenu.LEFT_RIGHT);

		leftMenuIconImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				// TOGGLING THE SLIDING MENU
				getSlidingMenu().toggle();
			}
		});

		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				finish();
			}
		});

		mLikeTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				onLikeClicked();
			}
		});

		shareTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				if (mRecipeBean == null) {
					return;
				}
				// No GooglePlusLogin is passed, so the Google+ option shares through PlusShare.
				new ShowShareDialog(ActivityRecipeDetail.this, mRecipeBean.getmRecipeId(),
						mRecipeBean.getmRecipeTitle(), mRecipeBean.getmRecipeThumbnail(),
						mRecipeBean.getmRecipeDescription(), null).showDialog();
			}
		});

		shoppingListTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				addToShoppingList();
			}
		});

		calculatorTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				startActivity(new Intent(ActivityRecipeDetail.this, ActivityCalculator.class));
			}
		});

		// TABS: each click swaps the fragment in detail_recipe_fragment_container
		mTabTextViews = new TextView[] { (TextView) findViewById(R.id.detail_recipe_tab_summary),
				(TextView) findViewById(R.id.detail_recipe_tab_ingredients),
				(TextView) findViewById(R.id.detail_recipe_tab_steps),
				(TextView) findViewById(R.id.detail_recipe_tab_videos) };

		for (int i = 0; i < mTabTextViews.length; i++) {
			mTabTextViews[i].setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(final View v) {
					mSelectedTabId = v.getId();
					showSelectedTab();
				}
			});
		}
	}

	/**
	 * (Re)loads the recipe mRecipeId from the server; the task calls setData, or finishes this
	 * activity on failure.
	 */
	private void loadRecipeDetails() {
		new AsyncTaskGetSingleRecipeDetails(this, "fragmentDetailRecipe", this).execute();
	}

	/**
	 * Shows a recipe delivered by AsyncTaskGetSingleRecipeDetails and starts the look-ups of its
	 * ingredient and unit names in the local tables.
	 */
	public void setData(RecipeBean recipeBean) {

		// the task delivers null when the server's recipe_data is empty
		if (recipeBean == null) {
			Toast.makeText(this, "Recipe not found", Toast.LENGTH_LONG).show();
			finish();
			return;
		}
		mRecipeBean = recipeBean;

		mTitleTextView.setText(recipeBean.getmRecipeTitle());

		// PICTURES
		if (mViewPager.getAdapter() == null) {
			mViewPager.setAdapter(new AdapterViewPagerServer(this, recipeBean.getmRecipeImages()));
		} else {
			((AdapterViewPagerServer) mViewPager.getAdapter()).notifyDataChanged(recipeBean.getmRecipeImages());
		}

		showLikeState();

		// Both results come back through setIngredientsFromDb and setUnitsFromDb.
		mIngredientsFromDb = null;
		mUnitsFromDb = null;
		new GetIngredientsFromDB(this, recipeBean.getmRecipeIngredients(), null, this).execute();
		new AsynctaskGetAllUnits(this, recipeBean.getmRecipeIngredients()).execute();

		showSelectedTab();
	}

	public RecipeBean getmRecipeBean() {
		return mRecipeBean;
	}

	/**
	 * Called by GetIngredientsFromDB with the local rows of the recipe's ingredients. Copies each
	 * name into the recipe's ingredient line with the same id.
	 */
	public void setIngredientsFromDb(ArrayList<IngredientBean> ingredients) {

		mIngredientsFromDb = ingredients;
		for (DetailRecipeIngredientBean line : mRecipeBean.getmRecipeIngredients()) {
			for (IngredientBean ingredient : ingredients) {
				if (line.getmIngredientId().equals(ingredient.getmIngredientsId())) {
					line.mIngredientName = ingredient.getmIngredientName();
					break;
				}
			}
		}
		onLookUpFinished();
	}

	/**
	 * Called by AsynctaskGetAllUnits with the local rows of the recipe's units. Copies each unit
	 * name into the recipe's ingredient lines using that unit.
	 */
	public void setUnitsFromDb(ArrayList<UnitBean> units) {

		mUnitsFromDb = units;
		for (DetailRecipeIngredientBean line : mRecipeBean.getmRecipeIngredients()) {
			for (UnitBean unit : units) {
				if (line.getmIngredientUnitId().equals(unit.getmServerId())) {
					line.mUnitName = unit.getmUnitName();
					break;
				}
			}
		}
		onLookUpFinished();
	}

	/**
	 * Once both look-ups have answered, an open Ingredients tab is redrawn with their results.
	 */
	private void onLookUpFinished() {
		if (mIngredientsFromDb != null && mUnitsFromDb != null
				&& mSelectedTabId == R.id.detail_recipe_tab_ingredients) {
			showSelectedTab();
		}
	}

	/**
	 * Marks the selected tab and puts its fragment in the container. Nothing is shown before the
	 * recipe has arrived.
	 */
	private void showSelectedTab() {

		// The selected tab is black and the others white.
		for (int i = 0; i < mTabTextViews.length; i++) {
			if (mTabTextViews[i].getId() == mSelectedTabId) {
				mTabTextViews[i].setTextColor(getResources().getColor(R.color.Black));
			} else {
				mTabTextViews[i].setTextColor(getResources().getColor(R.color.white));
			}
		}

		if (mRecipeBean == null) {
			return;
		}

		Fragment fragment;
		if (mSelectedTabId == R.id.detail_recipe_tab_ingredients) {
			// Until both look-ups have answered, the fragment gets no local rows and draws no list.
			if (mIngredientsFromDb != null && mUnitsFromDb != null) {
				fragment = new FragmentIngredients(mRecipeBean.getmRecipeIngredients(), mIngredientsFromDb, mUnitsFromDb);
			} else {
				fragment = new FragmentIngredients(mRecipeBean.getmRecipeIngredients(), null, null);
			}
		} else if (mSelectedTabId == R.id.detail_recipe_tab_steps) {
			fragment = new FragmentSteps(mRecipeBean.getmRecipeSteps());
		} else if (mSelectedTabId == R.id.detail_recipe_tab_videos) {
			// videos of category "3" stay behind the purchase
			fragment = new FragmentVideos(mRecipeBean.getmRecipeVideos(), mHelper, mRecipeBean.getmCategoryId());
		} else {
			fragment = new FragmentSummary(mRecipeBean);
		}

		mFragmentManager.beginTransaction()
				.replace(R.id.detail_recipe_fragment_container, fragment)
				.commitAllowingStateLoss();
	}

	/**
	 * The server sends me_like as "1" when the signed-in user likes the recipe, else "0".
	 */
	private boolean isLikedByMe() {
		return "1".equals(mRecipeBean.getmRecipeLikeByMe());
	}

	private void showLikeState() {
		mLikeTextView.setText(isLikedByMe() ? "Unlike" : "Like");
		mLikeCountTextView.setText(mRecipeBean.mTotalUserLikes);
	}

	/**
	 * Likes the recipe when it is not liked by me and unlikes it when it is. AsynctaskInsertLike
	 * reports nothing back, so the new state is shown at once and the recipe is then reloaded
	 * (after the like has been posted) to read the new count. A signed-out user is asked to sign in.
	 */
	private void onLikeClicked() {

		if (mRecipeBean == null) {
			return;
		}
		if (!PreferenceManager.getDefaultSharedPreferences(this).getString("IS_SIGN_IN", "").equalsIgnoreCase("true")) {
			DesiUtils.showSignInDialog(this);
			return;
		}
		boolean like = !isLikedByMe();
		new AsynctaskInsertLike(this, mRecipeBean.getmRecipeId(), like, "ActivityRecipeDetail").execute();

		mRecipeBean.setmRecipeLikeByMe(like ? "1" : "0");
		showLikeState();

		// AsyncTasks run one after another, so this reads the recipe after the like is stored.
		loadRecipeDetails();
	}

	/**
	 * Stores the recipe and its ingredient lines (names, quantities and units from the local
	 * tables) in the shopping list, once per recipe.
	 */
	private void addToShoppingList() {

		if (mRecipeBean == null) {
			return;
		}
		ShoppingListTablesManagment manager = new ShoppingListTablesManagment(this);

		if (manager.isRecordExist(Integer.valueOf(mRecipeBean.getmRecipeId()))) {
			Toast.makeText(this, "Already in your shopping list", Toast.LENGTH_SHORT).show();
			return;
		}

		BeanAllShoppingList recipe = new BeanAllShoppingList();
		recipe.setmRecipeId(mRecipeBean.getmRecipeId());
		recipe.setmRecipeName(mRecipeBean.getmRecipeTitle());
		manager.insertInRecipeBean(recipe, true);

		for (DetailRecipeIngredientBean line : mRecipeBean.getmRecipeIngredients()) {

			ShoppingListBean item = new ShoppingListBean();
			item.setmCategoryId(mRecipeBean.getmCategoryId());
			item.setmRecipeId(mRecipeBean.getmRecipeId());
			item.setmRecipeName(mRecipeBean.getmRecipeTitle());
			item.setmIngredientId(line.getmIngredientId());
			item.setmIngredientName(line.mIngredientName);
			item.setmFraction(quantityText(line));
			item.setmUnitId(line.getmIngredientUnitId());
			item.setmUnitName(line.mUnitName);
			manager.insertShoppingBean(item, true);
		}

		Toast.makeText(this, "Added to your shopping list", Toast.LENGTH_SHORT).show();
	}

	/**
	 * The quantity, then the fraction, leaving out parts that are "" or "0": "3", "1/2", "1 1/2".
	 */
	private String quantityText(DetailRecipeIngredientBean line) {
		String text = "";
		if (!line.getmIngredientQuantity().equals("") && !line.getmIngredientQuantity().equals("0")) {
			text = line.getmIngredientQuantity();
		}
		if (!line.getmIngredientFraction().equals("") && !line.getmIngredientFraction().equals("0")) {
			text = (text + " " + line.getmIngredientFraction()).trim();
		}
		return text;
	}
}

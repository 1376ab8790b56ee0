/*
 * Main screen after sign-in. It starts saving ingredients to the database, records whether this is
 * the app's first launch, and lays out the dashboard fragment with a search bar and two side
 * menus. The search bar swaps places with the title row, and its button or the keyboard's Enter or
 * Done sends the typed text to RecipeOrSubCategoryListActivity under SEARCH_RECIPE_INTENT_KEY. A
 * static reference to the live instance is set in onCreate and cleared in onDestroy, so other code
 * can reach the screen through getmInstance.
 */
package com.e.trendz.desi.appitites;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.e.trendz.database.asynctask.AsyncTaskSaveAllIngredientsDb;
import com.e.trendz.fragment.FragmentDashboard;
import com.e.trendz.fragment.FragmentLeftSideMenu;
import com.e.trendz.utils.DesiConstants;
import com.e.trendz.utils.DesiUtils;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

public class DashBoardActivity extends SlidingFragmentActivity {

	private Fragment mContent;

	private FragmentManager mFragmentManager;

	/**
	 * Name of a private preferences file, kept apart from the default preferences the sign-in
	 * screens use; here it holds only FIRST_LAUNCH_KEY.
	 */
	private final String PRIVATE_PREFERENCES_DIR = "com.e.trendz.desi.appitites";

	@Override
	public void onCreate(final Bundle savedInstanceState) {

		// IF SQL CONNECTION IS LEAKED THEN CLOSE THE CONNECTION
		DesiUtils.isSQLConnectionLeaked();
		super.onCreate(savedInstanceState);

		// Runs on every creation of this screen, including recreation after a configuration
		// change.
		new AsyncTaskSaveAllIngredientsDb(this).execute();

		DesiUtils.requestHideTitleBar(this);
		// Set before the layout is built, so getmInstance returns this screen from here until
		// onDestroy.
		setmInstance(this);
		// IF CONTENT FRAGMENT IS NULL THEN CREATE NEW FRAGMENT FOR THE
		// FRAGMENT CONTAINER ID CONTENT_FRAME
		if (mContent == null) {
			mContent = new FragmentDashboard();
		}

		final SharedPreferences settings = getSharedPreferences(
				PRIVATE_PREFERENCES_DIR,
				Context.MODE_PRIVATE);

		// The default of true makes the first read on a fresh install report a first launch; false
		// is then stored, so later creations take the else branch.
		if (settings.getBoolean("FIRST_LAUNCH_KEY", true)) {

			// This global stays true only until the next creation of this screen, which finds the
			// stored flag already false.
			DesiConstants.IS_FIRST_LAUNCHED = true;
			// commit writes synchronously, so the flag is stored before the UI is built.
			settings.edit()
					.putBoolean("FIRST_LAUNCH_KEY", false)
					.commit();
		} else {
			DesiConstants.IS_FIRST_LAUNCHED = false;
		}

		InitUI();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Clears the application's shared image cache when the dashboard goes away.
		DesiAppititesApplication.clearCache();
		// Cleared so getmInstance returns null instead of a destroyed activity.
		setmInstance(null);
	}

	/**
	 * INITIALIZING SLIDING MENU UI ELEMENT
	 */
	private void InitUI() {

		mFragmentManager = getSupportFragmentManager();
		// The layout must be set before the findViewById calls below, which would otherwise return
		// null.
		setContentView(R.layout.main_recepies_list_activity);

		// IMAGE VIEW FOR THE LEFT MENU
		final ImageView leftMenuIconImageView = (ImageView) findViewById(R.id.menu_icon);
		final ImageView searchIconImageView = (ImageView) findViewById(R.id.search_icon);
		final ViewGroup mTitleLayout = (RelativeLayout) findViewById(R.id.title_layout);
		final ViewGroup mSearchLayout = (RelativeLayout) findViewById(R.id.search_layout);

		// Opening search hides the title, the menu icon and the search icon; the cross button
		// below shows them again.
		searchIconImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				mSearchLayout.setVisibility(View.VISIBLE);
				mTitleLayout.setVisibility(View.GONE);
				leftMenuIconImageView.setVisibility(View.GONE);
				searchIconImageView.setVisibility(View.GONE);
			}
		});

		final ImageView mSearchCrossButton = (ImageView) findViewById(R.id.cross_icon);
		final ImageView mSearchImageView = (ImageView) findViewById(R.id.search_btn_icon);
		final EditText mSearchEditText = (EditText) findViewById(R.id.editText1);

		mSearchCrossButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				mSearchLayout.setVisibility(View.GONE);
				mTitleLayout.setVisibility(View.VISIBLE);
				leftMenuIconImageView.setVisibility(View.VISIBLE);
				searchIconImageView.setVisibility(View.VISIBLE);
			}
		});

		mSearchImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				Intent intent = new Intent(DashBoardActivity.this,
						RecipeOrSubCategoryListActivity.class);
				intent.putExtra("SEARCH_RECIPE_INTENT_KEY",
						mSearchEditText.getText().toString());
				// The text is sent as typed, even when empty; no check is made here.
				startActivity(intent);
			}
		});

		mSearchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(final TextView v, final int actionId,
					final KeyEvent event) {

				boolean isActionGenerated = false;
				if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
						|| (actionId == EditorInfo.IME_ACTION_DONE)) {
					// A hardware Enter comes as a key-down and a key-up: the key-down alone starts the
					// search, and the key-up is only consumed.
					if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
						return true;
					}

					Intent intent = new Intent(DashBoardActivity.this,
							RecipeOrSubCategoryListActivity.class);
					intent.putExtra(
							"SEARCH_RECIPE_INTENT_KEY",
							mSearchEditText.getText().toString());
					startActivity(intent);

					isActionGenerated = true;
				}
				return isActionGenerated;
			}
		});

		// setting fragment to the fragment container main content
		mFragmentManager
				.beginTransaction()
				.replace(R.id.content_frame, new FragmentDashboard())
				.commitAllowingStateLoss();

		// Set Left Behind Menu
		setBehindContentView(R.layout.menu_frame);

		// SETTING FRAGMENT TO THE SLIDING MENU
		mFragmentManager.beginTransaction()
				.replace(R.id.menu_frame, new FragmentLeftSideMenu())
				.commitAllowingStateLoss();

		// SETTING SECONDARY MENU FRAGMENT TO THE SLIDING MENU
		getSlidingMenu().setSecondaryMenu(R.layout.menu_frame_two);

		// SETTING FRAGMENT TO THE MENIU
		mFragmentManager.beginTransaction()
				.replace(R.id.menu_frame_two, new FragmentLeftSideMenu())
				.commitAllowingStateLoss();

		// SETTING SLIDING MENU CONFIGURATION
		getSlidingMenu().setSlidingEnabled(false);
		// Gesture sliding is turned off above, so the menus open only through toggle on the menu
		// icon; LEFT_RIGHT lets both the primary and the secondary menu frames be used.
		getSlidingMenu().setMode(SlidingMenu.LEFT_RIGHT);

		// ONCLICK LISTENER WHEN THE USER CLICK ON THE LEFT MENU IMAGE VIEW
		leftMenuIconImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				// TOGGLING THE SLIDING MENU
				getSlidingMenu().toggle();
			}
		});

	}

	/**
	 * Returns null before the first onCreate and after onDestroy, so callers must check for null.
	 */
	public static DashBoardActivity getmInstance() {
		return mInstance;
	}

	public static void setmInstance(final DashBoardActivity mInstance) {
		DashBoardActivity.mInstance = mInstance;
	}

	private static DashBoardActivity mInstance;

}

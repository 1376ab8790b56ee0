package com.e.trendz.desi.appitites;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.e.trendz.billing.utils.IabHelper;
import com.e.trendz.billing.utils.IabResult;
import com.e.trendz.fragment.FragmentLeftSideMenu;
import com.e.trendz.fragment.FragmentRecipeRoulet;
import com.e.trendz.utils.DesiUtils;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

/**
 * 
 * ACTIVITY SEARCHING RECIPES BY UP TO THREE INGREDIENTS (RECIPE ROULETTE)
 * 
 */
public class ActivityRecipeRoulet extends SlidingFragmentActivity {

	private IabHelper mHelper;

	/**
	 * Set in every onCreate and never cleared, so FragmentRecipeRoulet still gets a Context when
	 * its ingredient list arrives after it has been detached.
	 */
	private static ActivityRecipeRoulet mInstance;

	private FragmentManager mFragmentManager;

	@Override
	public void onCreate(final Bundle savedInstanceState) {

		// IF SQL CONNECTION IS LEAKED THEN CLOSE THE CONNECTION
		DesiUtils.isSQLConnectionLeaked();
		super.onCreate(savedInstanceState);

		DesiUtils.requestHideTitleBar(this);
		setmInstance(this);
		// IN-APP BILLING SETUP, AS THE SPLASH DOES. THE FRAGMENT USES THE HELPER FOR THE PURCHASE
		// DIALOG, SO IT IS CREATED BEFORE THE FRAGMENT
		mHelper = new IabHelper(this, "YOUR_BASE64_ENCODED_PUBLIC_KEY");
		mHelper.enableDebugLogging(true);
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			@Override
			public void onIabSetupFinished(final IabResult result) {

				if (!result.isSuccess()) {

					Toast.makeText(ActivityRecipeRoulet.this, "Problem setting up in-app billing:" + result,
							Toast.LENGTH_LONG).show();
				}
			}
		});
		InitUI();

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
	 * INITIALIZING SLIDING MENU UI ELEMENT
	 */
	private void InitUI() {

		mFragmentManager = getSupportFragmentManager();

		// The layout must be set before the findViewById calls below, otherwise they return null.
		setContentView(R.layout.main_recepies_list_activity);
		// IMAGE VIEW FOR THE LEFT MENU
		final ImageView leftMenuIconImageView = (ImageView) findViewById(R.id.menu_icon);
		// The search bar of this layout is not used on this screen.
		findViewById(R.id.search_icon).setVisibility(View.GONE);

		final TextView titlTextView = (TextView) findViewById(R.id.main_recipe_activity_top_bar_title);

		titlTextView.setText("Recipe Roulette");

		// setting fragment to the fragment container main content
		mFragmentManager.beginTransaction()
				.replace(R.id.content_frame, new FragmentRecipeRoulet(mHelper))
				.commitAllowingStateLoss();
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
		// LEFT_RIGHT mode is needed for the secondary menu. With sliding disabled, the menus open
		// only through the icon toggle.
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

	public static ActivityRecipeRoulet getmInstance() {
		return mInstance;
	}

	public static void setmInstance(final ActivityRecipeRoulet mInstance) {
		ActivityRecipeRoulet.mInstance = mInstance;
	}

}

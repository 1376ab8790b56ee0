package com.e.trendz.desi.appitites;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.e.trendz.fragment.FragmentGlossary;
import com.e.trendz.fragment.FragmentLeftSideMenu;
import com.e.trendz.utils.DesiUtils;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

/**
 * 
 * ACTIVITY SHOWING THE GLOSSARY
 * 
 */
public class GlosaryActivity extends SlidingFragmentActivity {

	private FragmentManager mFragmentManager;

	@Override
	public void onCreate(final Bundle savedInstanceState) {

		// IF SQL CONNECTION IS LEAKED THEN CLOSE THE CONNECTION
		DesiUtils.isSQLConnectionLeaked();
		super.onCreate(savedInstanceState);

		DesiUtils.requestHideTitleBar(this);
		InitUI();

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

		titlTextView.setText("Glossary");

		// setting fragment to the fragment container main content
		mFragmentManager.beginTransaction()
				.replace(R.id.content_frame, new FragmentGlossary())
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

}

/*
 * Replacement for the SlidingMenu library's SlidingFragmentActivity, written from this app's calls
 * only. The window holds a SlidingMenu: setContentView puts the screen's layout in it and
 * setBehindContentView / getSlidingMenu().setSecondaryMenu put the two menu layouts beside it, so
 * fragment transactions into containers of any of the three find them with findViewById.
 */
package com.jeremyfeinstein.slidingmenu.lib.app;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class SlidingFragmentActivity extends FragmentActivity {

	private SlidingMenu mSlidingMenu;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSlidingMenu = new SlidingMenu(this);
	}

	/** Replaces the content part of the window; the menus are kept. */
	@Override
	public void setContentView(int layoutResID) {
		mSlidingMenu.setContent(layoutResID);
		attachSlidingMenu();
	}

	/** Inflates the primary menu. */
	public void setBehindContentView(int layoutResID) {
		mSlidingMenu.setMenu(layoutResID);
		attachSlidingMenu();
	}

	public SlidingMenu getSlidingMenu() {
		return mSlidingMenu;
	}

	/** The SlidingMenu becomes the window content on first use, after any window feature requests. */
	private void attachSlidingMenu() {
		if (mSlidingMenu.getParent() == null) {
			super.setContentView(mSlidingMenu);
		}
	}
}

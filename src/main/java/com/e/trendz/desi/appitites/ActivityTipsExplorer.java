package com.e.trendz.desi.appitites;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.e.trendz.beans.TipAndTrickBean;
import com.e.trendz.fragment.FragmentLeftSideMenu;
import com.e.trendz.utils.DesiUtils;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

/**
 * 
 * ACTIVITY SHOWING THE TITLE AND DESCRIPTION OF THE SELECTED TIP
 * 
 */
public class ActivityTipsExplorer extends SlidingFragmentActivity {

	/**
	 * Must be set before this activity starts. It is null when the activity is restored after the
	 * process was killed; the screen then closes, back to the tips list.
	 */
	public static TipAndTrickBean mTipBean;

	private FragmentManager mFragmentManager;

	@Override
	public void onCreate(final Bundle savedInstanceState) {

		// IF SQL CONNECTION IS LEAKED THEN CLOSE THE CONNECTION
		DesiUtils.isSQLConnectionLeaked();
		super.onCreate(savedInstanceState);
		DesiUtils.requestHideTitleBar(this);
		// setting screen layout
		setContentView(R.layout.activity_tips_explorer);

		// IMAGE VIEW FOR THE LEFT MENU
		final ImageView leftMenuIconImageView = (ImageView) findViewById(R.id.menu_icon);
		mFragmentManager = getSupportFragmentManager();
		// The behind view must exist before a fragment can go into menu_frame.
		// commitAllowingStateLoss avoids an exception if state was already saved, but then the
		// transaction can be lost.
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
		// LEFT_RIGHT mode is needed for the secondary menu to show. With sliding disabled, the
		// menus open only through the icon toggle.
		getSlidingMenu().setMode(SlidingMenu.LEFT_RIGHT);

		// ONCLICK LISTENER WHEN THE USER CLICK ON THE LEFT MENU IMAGE VIEW
		leftMenuIconImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				// TOGGLING THE SLIDING MENU
				getSlidingMenu().toggle();
			}
		});

		if (mTipBean == null) {
			finish();
			return;
		}

		final TextView questionTextView = (TextView) findViewById(R.id.activity_tips_explorer_textView);

		final TextView answerTextView = (TextView) findViewById(R.id.activity_tips_explorer_textView_answer);

		questionTextView.setText(mTipBean.getGetmTipTitle());

		answerTextView.setText(mTipBean.getmArticleDescription());

	}

}

/*
 * Replacement for the SlidingMenu library's SlidingMenu, written from this app's calls only.
 * It is the root view of a SlidingFragmentActivity: a FrameLayout holding the screen content and,
 * on top of it, the primary (behind) menu and the secondary menu. Both menus stay GONE until
 * toggle() shows the primary one or, when sliding is enabled, a horizontal swipe shows one of them.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

	/** The primary menu sits at the left; there is no secondary menu. */
	public static final int LEFT = 0;
	/** The primary menu sits at the right; there is no secondary menu. */
	public static final int RIGHT = 1;
	/** The primary menu sits at the left and the secondary menu at the right. */
	public static final int LEFT_RIGHT = 2;

	private final FrameLayout mContent;
	private final FrameLayout mMenu;
	private final FrameLayout mSecondaryMenu;
	private final int mTouchSlop;
	private int mMode = LEFT;
	private boolean mSlidingEnabled = true;

	private float mDownX;
	private float mDownY;
	/** True once the current gesture has opened or closed a menu. */
	private boolean mSwiped;

	public SlidingMenu(Context context) {
		super(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mContent = new FrameLayout(context);
		addView(mContent, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// A menu covers four fifths of the screen, so the edge of the content stays in sight.
		int menuWidth = context.getResources().getDisplayMetrics().widthPixels * 4 / 5;
		mMenu = addMenuHolder(menuWidth, Gravity.LEFT);
		mSecondaryMenu = addMenuHolder(menuWidth, Gravity.RIGHT);
	}

	/** An opaque, hidden holder in the theme's background colour, so menu rows read over the content. */
	private FrameLayout addMenuHolder(int width, int gravity) {
		FrameLayout holder = new FrameLayout(getContext());
		TypedValue value = new TypedValue();
		int color = Color.WHITE;
		if (getContext().getTheme().resolveAttribute(android.R.attr.colorBackground, value, true)
				&& value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
			color = value.data | 0xFF000000;
		}
		holder.setBackgroundColor(color);
		// Touches on empty parts of the menu must not reach the content below.
		holder.setClickable(true);
		holder.setVisibility(View.GONE);
		addView(holder, new LayoutParams(width, LayoutParams.MATCH_PARENT, gravity));
		return holder;
	}

	private static void inflateInto(FrameLayout holder, int layoutId) {
		holder.removeAllViews();
		LayoutInflater.from(holder.getContext()).inflate(layoutId, holder, true);
	}

	/** Puts the screen's layout in place of the previous one. */
	public void setContent(int layoutId) {
		inflateInto(mContent, layoutId);
	}

	/** Inflates the primary (behind) menu. */
	public void setMenu(int layoutId) {
		inflateInto(mMenu, layoutId);
	}

	/** Inflates the secondary menu, which is used only in LEFT_RIGHT mode. */
	public void setSecondaryMenu(int layoutId) {
		inflateInto(mSecondaryMenu, layoutId);
	}

	/** LEFT, RIGHT or LEFT_RIGHT: the side of the primary menu and whether the secondary one is used. */
	public void setMode(int mode) {
		mMode = mode;
		((LayoutParams) mMenu.getLayoutParams()).gravity = mode == RIGHT ? Gravity.RIGHT : Gravity.LEFT;
		mMenu.requestLayout();
		if (mode != LEFT_RIGHT) {
			mSecondaryMenu.setVisibility(View.GONE);
		}
	}

	/** With false, no swipe opens or closes a menu; toggle() still does. */
	public void setSlidingEnabled(boolean enabled) {
		mSlidingEnabled = enabled;
	}

	/** Shows the primary menu when no menu is showing, otherwise hides the menu that is showing. */
	public void toggle() {
		show(isMenuShowing() ? null : mMenu);
	}

	public boolean isMenuShowing() {
		return openMenu() != null;
	}

	private View openMenu() {
		if (mMenu.getVisibility() == View.VISIBLE) {
			return mMenu;
		}
		return mSecondaryMenu.getVisibility() == View.VISIBLE ? mSecondaryMenu : null;
	}

	/** Shows the given menu holder (or none, for null) and hides the other. */
	private void show(View menu) {
		mMenu.setVisibility(menu == mMenu ? View.VISIBLE : View.GONE);
		mSecondaryMenu.setVisibility(menu == mSecondaryMenu ? View.VISIBLE : View.GONE);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return onSwipe(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Keeps receiving a gesture that began on a part of the content no child takes.
		return onSwipe(ev) || ev.getActionMasked() == MotionEvent.ACTION_DOWN;
	}

	/**
	 * A touch on the content beside an open menu closes it. With sliding enabled, a horizontal
	 * drag opens the menu on the side it comes from, or closes the menu that is open.
	 * Returns true when the gesture is taken from the views below.
	 */
	private boolean onSwipe(MotionEvent ev) {
		View open = openMenu();
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			mDownX = ev.getX();
			mDownY = ev.getY();
			mSwiped = false;
			if (open != null && (mDownX < open.getLeft() || mDownX >= open.getRight())) {
				show(null);
				mSwiped = true;
			}
			return mSwiped;
		}
		if (ev.getActionMasked() != MotionEvent.ACTION_MOVE || mSwiped || !mSlidingEnabled) {
			return mSwiped;
		}
		float dx = ev.getX() - mDownX;
		if (Math.abs(dx) <= mTouchSlop || Math.abs(dx) <= Math.abs(ev.getY() - mDownY)) {
			return false;
		}
		if (open != null) {
			show(null);
		} else if ((dx > 0) == (mMode != RIGHT)) {
			show(mMenu);
		} else if (mMode == LEFT_RIGHT) {
			show(mSecondaryMenu);
		} else {
			return false;
		}
		mSwiped = true;
		return true;
	}
}

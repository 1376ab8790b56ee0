/*
 * Replacement for the SwipeListView library's SwipeListView, written from this app's calls only.
 * Each row holds a front view (id swipelist_frontview) and a back view (id swipelist_backview).
 * A horizontal swipe over a closed row, longer than a third of the row's width, opens it: the
 * front view is hidden and the back view shown. The same swipe over an open row closes it, and so
 * does closeAnimate. Changes are instant; the listener hears of each one.
 */
package com.fortysevendeg.swipelistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

public class SwipeListView extends ListView {

	/** The action reported by onStartOpen: the row reveals its back view. */
	private static final int SWIPE_ACTION_REVEAL = 0;

	private BaseSwipeListViewListener mListener = new BaseSwipeListViewListener();
	/** Open rows by adapter position; the value is true when the row was swiped to the right. */
	private final SparseBooleanArray mOpenRows = new SparseBooleanArray();
	private ListAdapter mAdapter;
	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			// Positions may have moved, so every row starts closed again.
			mOpenRows.clear();
			mListener.onListChanged();
		}

		@Override
		public void onInvalidated() {
			onChanged();
		}
	};
	private final int mTouchSlop;
	private final int mFrontViewId;
	private final int mBackViewId;

	private float mDownX;
	private float mDownY;
	private int mDownPosition = INVALID_POSITION;
	private boolean mSwiping;

	public SwipeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mFrontViewId = context.getResources().getIdentifier("swipelist_frontview", "id", context.getPackageName());
		mBackViewId = context.getResources().getIdentifier("swipelist_backview", "id", context.getPackageName());
	}

	public void setSwipeListViewListener(BaseSwipeListViewListener listener) {
		mListener = listener;
	}

	/** Shows the adapter's rows, each drawn closed or open as its position is. */
	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		mOpenRows.clear();
		if (adapter != null) {
			adapter.registerDataSetObserver(mObserver);
		}
		super.setAdapter(adapter == null ? null : new RowStateAdapter(adapter));
	}

	/** Closes the row at position if it is open. */
	public void closeAnimate(int position) {
		if (mOpenRows.indexOfKey(position) < 0) {
			return;
		}
		boolean fromRight = mOpenRows.get(position);
		mListener.onStartClose(position, fromRight);
		mOpenRows.delete(position);
		showRowState(getChildAt(position - getFirstVisiblePosition()), false);
		mListener.onClosed(position, fromRight);
	}

	private void open(int position, boolean toRight) {
		mListener.onStartOpen(position, SWIPE_ACTION_REVEAL, toRight);
		mOpenRows.put(position, toRight);
		showRowState(getChildAt(position - getFirstVisiblePosition()), true);
		mListener.onOpened(position, toRight);
	}

	/** Closed: front view shown in place, back view gone. Open: front view gone, back view shown. */
	private void showRowState(View row, boolean open) {
		if (row == null) {
			return;
		}
		View front = row.findViewById(mFrontViewId);
		View back = row.findViewById(mBackViewId);
		if (front != null) {
			front.setTranslationX(0);
			front.setVisibility(open ? View.GONE : View.VISIBLE);
		}
		if (back != null) {
			back.setVisibility(open ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return onSwipe(ev) || super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return onSwipe(ev) || super.onTouchEvent(ev);
	}

	/**
	 * Follows one gesture over a row. Returns true for the events of a horizontal swipe, which
	 * are then kept from the rows and from the list's own scrolling and clicking.
	 */
	private boolean onSwipe(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			mDownPosition = pointToPosition((int) mDownX, (int) mDownY);
			mSwiping = false;
			return false;
		case MotionEvent.ACTION_MOVE:
			return dragRow(ev);
		case MotionEvent.ACTION_UP:
			boolean swiped = dragRow(ev);
			if (swiped) {
				endSwipe(ev.getX() - mDownX);
			} else if (mDownPosition != INVALID_POSITION && Math.abs(ev.getX() - mDownX) <= mTouchSlop
					&& Math.abs(ev.getY() - mDownY) <= mTouchSlop) {
				if (mOpenRows.indexOfKey(mDownPosition) >= 0) {
					mListener.onClickBackView(mDownPosition);
				} else {
					mListener.onClickFrontView(mDownPosition);
				}
			}
			mDownPosition = INVALID_POSITION;
			return swiped;
		case MotionEvent.ACTION_CANCEL:
			boolean wasSwiping = mSwiping;
			if (wasSwiping) {
				endSwipe(0);
			}
			mDownPosition = INVALID_POSITION;
			return wasSwiping;
		default:
			return mSwiping;
		}
	}

	/** Starts a swipe once the finger has moved sideways past the touch slop, then follows it. */
	private boolean dragRow(MotionEvent ev) {
		if (mDownPosition == INVALID_POSITION) {
			return false;
		}
		float dx = ev.getX() - mDownX;
		View row = getChildAt(mDownPosition - getFirstVisiblePosition());
		boolean open = mOpenRows.indexOfKey(mDownPosition) >= 0;
		if (!mSwiping) {
			if (Math.abs(dx) <= mTouchSlop || Math.abs(dx) <= Math.abs(ev.getY() - mDownY)) {
				return false;
			}
			mSwiping = true;
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			// The list forgets the press it may have started on the row.
			MotionEvent cancel = MotionEvent.obtain(ev);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			super.onTouchEvent(cancel);
			cancel.recycle();
			// While a closed row is dragged, its back view shows beside the front view.
			View back = row == null ? null : row.findViewById(mBackViewId);
			if (back != null && !open) {
				back.setVisibility(View.VISIBLE);
			}
		}
		View front = row == null ? null : row.findViewById(mFrontViewId);
		if (front != null && !open) {
			front.setTranslationX(dx);
		}
		mListener.onMove(mDownPosition, dx);
		return true;
	}

	/** Opens or closes the swiped row when the swipe went past a third of its width, else resets it. */
	private void endSwipe(float dx) {
		int position = mDownPosition;
		mSwiping = false;
		View row = getChildAt(position - getFirstVisiblePosition());
		boolean open = mOpenRows.indexOfKey(position) >= 0;
		float threshold = Math.max(mTouchSlop, (row != null ? row.getWidth() : getWidth()) / 3f);
		if (Math.abs(dx) < threshold) {
			showRowState(row, open);
		} else if (open) {
			closeAnimate(position);
		} else {
			open(position, dx > 0);
		}
	}

	/** Passes everything to the app's adapter and draws each row it returns closed or open. */
	private class RowStateAdapter implements ListAdapter {
		private final ListAdapter mInner;

		RowStateAdapter(ListAdapter inner) {
			mInner = inner;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View row = mInner.getView(position, convertView, parent);
			showRowState(row, mOpenRows.indexOfKey(position) >= 0);
			return row;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return mInner.areAllItemsEnabled();
		}

		@Override
		public boolean isEnabled(int position) {
			return mInner.isEnabled(position);
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			mInner.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			mInner.unregisterDataSetObserver(observer);
		}

		@Override
		public int getCount() {
			return mInner.getCount();
		}

		@Override
		public Object getItem(int position) {
			return mInner.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return mInner.getItemId(position);
		}

		@Override
		public boolean hasStableIds() {
			return mInner.hasStableIds();
		}

		@Override
		public int getItemViewType(int position) {
			return mInner.getItemViewType(position);
		}

		@Override
		public int getViewTypeCount() {
			return mInner.getViewTypeCount();
		}

		@Override
		public boolean isEmpty() {
			return mInner.isEmpty();
		}
	}
}

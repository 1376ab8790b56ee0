/*
 * Replacement for the SwipeListView library's BaseSwipeListViewListener, written from this app's
 * calls only: the callbacks a SwipeListView reports, each doing nothing until overridden.
 */
package com.fortysevendeg.swipelistview;

public class BaseSwipeListViewListener {

	/** The row at position now shows its back view; toRight is the direction it was swiped. */
	public void onOpened(int position, boolean toRight) {
	}

	/** The row at position shows its front view again; fromRight is the side it was opened to. */
	public void onClosed(int position, boolean fromRight) {
	}

	/** The adapter's data changed; every row is closed. */
	public void onListChanged() {
	}

	/** The row at position is being dragged by x pixels. */
	public void onMove(int position, float x) {
	}

	/** The row at position is about to open. */
	public void onStartOpen(int position, int action, boolean right) {
	}

	/** The row at position is about to close. */
	public void onStartClose(int position, boolean right) {
	}

	/** A tap on the row at position while it is closed. */
	public void onClickFrontView(int position) {
	}

	/** A tap on the row at position while it is open. */
	public void onClickBackView(int position) {
	}

	/** Rows removed from the list; this replacement never removes rows itself. */
	public void onDismiss(int[] reverseSortedPositions) {
	}
}

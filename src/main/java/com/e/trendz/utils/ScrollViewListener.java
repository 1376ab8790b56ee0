/*
 * Callback for scroll changes reported by an ObservableScrollView, with new and old offsets.
 */
package com.e.trendz.utils;

public interface ScrollViewListener {
	public void onScrollChanged(ObservableScrollView observableScrollView, int x, int y, int oldx, int oldy);
}

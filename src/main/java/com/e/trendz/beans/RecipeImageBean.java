/*
 * Wraps a single image URL string for a recipe, null until set.
 */
package com.e.trendz.beans;

public class RecipeImageBean {

	private String mImageUrl;

	public String getmImageUrl() {
		return mImageUrl;
	}

	public void setmImageUrl(String mImageUrl) {
		this.mImageUrl = mImageUrl;
	}

}

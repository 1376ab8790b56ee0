/*
 * Carries the short form of a recipe: id, title, image, status, category name and a like id. All
 * are strings set and read through plain accessors.
 */
package com.e.trendz.beans;

public class HomeRecipeBean {
	private String mRecipeId;
	private String mRecipeTitle;
	private String mRecipeImage;
	private String mRecipeStatus;
	private String mCategoryName;
	private String mLikeId;

	/**
	 * Unlike RecipeBean, which stores a category id, this bean holds the category name itself as
	 * text.
	 */
	public String getmCategoryName() {
		return mCategoryName;
	}

	public void setmCategoryName(String mCategoryName) {
		this.mCategoryName = mCategoryName;
	}

	public String getmRecipeId() {
		return mRecipeId;
	}

	public void setmRecipeId(String mRecipeId) {
		this.mRecipeId = mRecipeId;
	}

	public String getmRecipeTitle() {
		return mRecipeTitle;
	}

	public void setmRecipeTitle(String mRecipeTitle) {
		this.mRecipeTitle = mRecipeTitle;
	}

	public String getmRecipeImage() {
		return mRecipeImage;
	}

	public void setmRecipeImage(String mRecipeImage) {
		this.mRecipeImage = mRecipeImage;
	}

	public String getmRecipeStatus() {
		return mRecipeStatus;
	}

	public void setmRecipeStatus(String mRecipeStatus) {
		this.mRecipeStatus = mRecipeStatus;
	}

	public String getmLikeId() {
		return mLikeId;
	}

	public void setmLikeId(String mLikeId) {
		this.mLikeId = mLikeId;
	}
}

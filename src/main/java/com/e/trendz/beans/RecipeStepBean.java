/*
 * Describes one step of a recipe: the step's own id, the owning recipe's id, the step text and its
 * images.
 */
package com.e.trendz.beans;

public class RecipeStepBean {

	private String mRecipeStepId;
	private String mRecipeId;
	private String mRecipeStepText;
	/**
	 * The images are held as one string, not as a list like RecipeBean's images, and this class
	 * never splits or parses it.
	 */
	private String mRecipeStepImages;

	public String getmRecipeId() {
		return mRecipeId;
	}

	public void setmRecipeId(String mRecipeId) {
		this.mRecipeId = mRecipeId;
	}

	public String getmRecipeStepId() {
		return mRecipeStepId;
	}

	public void setmRecipeStepId(String mRecipeStepId) {
		this.mRecipeStepId = mRecipeStepId;
	}

	public String getmRecipeStepImages() {
		return mRecipeStepImages;
	}

	public void setmRecipeStepImages(String mRecipeStepImages) {
		this.mRecipeStepImages = mRecipeStepImages;
	}

	public String getmRecipeStepText() {
		return mRecipeStepText;
	}

	public void setmRecipeStepText(String mRecipeStepText) {
		this.mRecipeStepText = mRecipeStepText;
	}

}

/*
 * Holds one review: its text, the reviewer's id, name and profile-picture link, a recipe thumbnail
 * and the reviewed recipe's id.
 */
package com.e.trendz.beans;

public class RecipeReviewBean {

	private String mRecipeReview;
	private String mRecipeReviewerUserId;
	private String mRecipeReviewerUserName;
	private String mRecipeReviewerFacebookProfilePic;
	/**
	 * The review carries the recipe's own thumbnail and id as plain strings, instead of holding a
	 * reference to a RecipeBean.
	 */
	private String mRecipeThumb;
	private String mRecipeId;

	/**
	 * All values are strings with no checks, and any left unset read as null.
	 */
	public String getmRecipeReview() {
		return mRecipeReview;
	}

	public void setmRecipeReview(String mRecipeReview) {
		this.mRecipeReview = mRecipeReview;
	}

	public String getmRecipeReviewerUserId() {
		return mRecipeReviewerUserId;
	}

	public void setmRecipeReviewerUserId(String mRecipeReviewerUserId) {
		this.mRecipeReviewerUserId = mRecipeReviewerUserId;
	}

	public String getmRecipeReviewerUserName() {
		return mRecipeReviewerUserName;
	}

	public void setmRecipeReviewerUserName(String mRecipeReviewerUserName) {
		this.mRecipeReviewerUserName = mRecipeReviewerUserName;
	}

	public String getmRecipeReviewerFacebookProfilePic() {
		return mRecipeReviewerFacebookProfilePic;
	}

	public void setmRecipeReviewerFacebookProfilePic(
			String mRecipeReviewerFacebookProfilePic) {
		this.mRecipeReviewerFacebookProfilePic = mRecipeReviewerFacebookProfilePic;
	}

	public String getmRecipeThumb() {
		return mRecipeThumb;
	}

	public void setmRecipeThumb(String mRecipeThumb) {
		this.mRecipeThumb = mRecipeThumb;
	}

	public String getmRecipeId() {

		return mRecipeId;
	}

	public void setmRecipeId(String mRecipeId) {
		this.mRecipeId = mRecipeId;
	}

}

/*
 * Holds one user's profile. Identity fields include the id, first and last names, username, email,
 * an external social id and a picture link. It also keeps gender, status, a last-update value,
 * five activity counts and an int following status. All are plain getter and setter pairs, with no
 * checks or derived values.
 */
package com.e.trendz.beans;

public class UserProfileBean {

	/**
	 * The user id is stored separately from the username, and the bean does not check that either
	 * is present or unique.
	 */
	private String mUserId;
	private String mFirstName;
	private String mLastName;
	/**
	 * The external social id and the profile picture are independent strings, and nothing here
	 * links one to the other.
	 */
	private String mFacebookId;
	private String mUserName;
	private String mEmailAddress;
	private String mProfilePicture;
	private String mGender;
	private String mUserLastUpdated;
	private String mUserStatus;
	/**
	 * The five counts are stored as strings. They can be shown as received but must be parsed
	 * before any arithmetic, and an unset count reads as null rather than zero.
	 */
	private String mLikeCount;
	private String mReviewsCount;
	private String mRecipeCount;
	private String mFollowingCount;
	private String mFollowerCount;
	/**
	 * This is the only int field, so it defaults to 0 rather than null when never set. This class
	 * gives its numbers no meaning.
	 */
	private int mFollowingStatus;

	public String getmUserName() {
		return mUserName;
	}

	public void setmUserName(String mUserName) {
		this.mUserName = mUserName;
	}

	public String getmEmailAddress() {
		return mEmailAddress;
	}

	public void setmEmailAddress(String mEmailAddress) {
		this.mEmailAddress = mEmailAddress;
	}

	public String getmUserId() {
		return mUserId;
	}

	public void setmUserId(String mUserId) {
		this.mUserId = mUserId;
	}

	public String getmFirstName() {
		return mFirstName;
	}

	public void setmFirstName(String mFirstName) {
		this.mFirstName = mFirstName;
	}

	public String getmLastName() {
		return mLastName;
	}

	public void setmLastName(String mLastName) {
		this.mLastName = mLastName;
	}

	public String getmFacebookId() {
		return mFacebookId;
	}

	public void setmFacebookId(String mFacebookId) {
		this.mFacebookId = mFacebookId;
	}

	public String getmProfilePicture() {
		return mProfilePicture;
	}

	public void setmProfilePicture(String mProfilePicture) {
		this.mProfilePicture = mProfilePicture;
	}

	public String getmGender() {
		return mGender;
	}

	public void setmGender(String mGender) {
		this.mGender = mGender;
	}

	public String getmUserLastUpdated() {
		return mUserLastUpdated;
	}

	public void setmUserLastUpdated(String mUserLastUpdated) {
		this.mUserLastUpdated = mUserLastUpdated;
	}

	public String getmUserStatus() {
		return mUserStatus;
	}

	public void setmUserStatus(String mUserStatus) {
		this.mUserStatus = mUserStatus;
	}

	public String getmLikeCount() {
		return mLikeCount;
	}

	public void setmLikeCount(String mLikeCount) {
		this.mLikeCount = mLikeCount;
	}

	public String getmReviewsCount() {
		return mReviewsCount;
	}

	public void setmReviewsCount(String mReviewsCount) {
		this.mReviewsCount = mReviewsCount;
	}

	public String getmRecipeCount() {
		return mRecipeCount;
	}

	public void setmRecipeCount(String mRecipeCount) {
		this.mRecipeCount = mRecipeCount;
	}

	public String getmFollowingCount() {
		return mFollowingCount;
	}

	public void setmFollowingCount(String mFollowingCount) {
		this.mFollowingCount = mFollowingCount;
	}

	public String getmFollowerCount() {
		return mFollowerCount;
	}

	public void setmFollowerCount(String mFollowerCount) {
		this.mFollowerCount = mFollowerCount;
	}

	public int getmFollowingStatus() {
		return mFollowingStatus;
	}

	public void setmFollowingStatus(int mFollowingStatus) {
		this.mFollowingStatus = mFollowingStatus;
	}

}

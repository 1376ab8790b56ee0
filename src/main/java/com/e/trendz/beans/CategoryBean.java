/*
 * Holds one category's fields as strings: its id, name, status, image, last-update value, parent
 * id and a special marker. Each is read and written through plain accessors, with no validation or
 * conversion.
 */
package com.e.trendz.beans;

public class CategoryBean {

	private String mCategoryId;
	private String mCategoryName;
	/**
	 * Status is free text, and nothing here checks it against a set of allowed values.
	 */
	private String mCategoryStatus;
	private String mCategoryImage;
	private String mCategoryLastUpdated;
	/**
	 * The parent id is kept as a string like the other fields. Nothing here checks that it matches
	 * another category's id, and it is null until set.
	 */
	private String mParentId;
	/**
	 * The special marker is a string rather than a boolean and is never converted here.
	 */
	private String mCategorySpecial;

	public String getmCategoryId() {
		return mCategoryId;
	}

	public void setmCategoryId(String mCategoryId) {
		this.mCategoryId = mCategoryId;
	}

	public String getmCategoryName() {
		return mCategoryName;
	}

	public void setmCategoryName(String mCategoryName) {
		this.mCategoryName = mCategoryName;
	}

	public String getmCategoryStatus() {
		return mCategoryStatus;
	}

	public void setmCategoryStatus(String mCategoryStatus) {
		this.mCategoryStatus = mCategoryStatus;
	}

	public String getmCategoryImage() {
		return mCategoryImage;
	}

	public void setmCategoryImage(String mCategoryImage) {
		this.mCategoryImage = mCategoryImage;
	}

	public String getmCategoryLastUpdated() {
		return mCategoryLastUpdated;
	}

	public void setmCategoryLastUpdated(String mCategoryLastUpdated) {
		this.mCategoryLastUpdated = mCategoryLastUpdated;
	}

	public String getmParentId() {
		return mParentId;
	}

	public void setmParentId(String mParentId) {
		this.mParentId = mParentId;
	}

	public String getmCategorySpecial() {
		return mCategorySpecial;
	}

	public void setmCategorySpecial(String mCategorySpecial) {
		this.mCategorySpecial = mCategorySpecial;
	}

}

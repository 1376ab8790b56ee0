/*
 * Holds one article record as strings: its id, type, title, description and status.
 */
package com.e.trendz.beans;

public class TipAndTrickBean {

	private String mArticleId;
	private String mArticleType;
	private String mTipTitle;
	private String mArticleDescription;
	private String mArticleStatus;

	/**
	 * The title is read through getGetmTipTitle and written through setmTipTitle. Because the two
	 * names differ, code looking for a getmTipTitle and setmTipTitle pair will not find one.
	 */
	public String getGetmTipTitle() {
		return mTipTitle;
	}

	public void setmTipTitle(String mTipTitle) {
		this.mTipTitle = mTipTitle;
	}

	public String getmArticleId() {
		return mArticleId;
	}

	public void setmArticleId(String mArticleId) {
		this.mArticleId = mArticleId;
	}

	public String getmArticleType() {
		return mArticleType;
	}

	public void setmArticleType(String mArticleType) {
		this.mArticleType = mArticleType;
	}

	public String getmArticleDescription() {
		return mArticleDescription;
	}

	public void setmArticleDescription(String mArticleDescription) {
		this.mArticleDescription = mArticleDescription;
	}

	public String getmArticleStatus() {
		return mArticleStatus;
	}

	public void setmArticleStatus(String mArticleStatus) {
		this.mArticleStatus = mArticleStatus;
	}

}

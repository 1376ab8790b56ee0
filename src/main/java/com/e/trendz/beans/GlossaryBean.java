package com.e.trendz.beans;

/**
 * Glossary entry. The title is the English term and the definition its Urdu meaning; the status
 * is "y" for an entry that is shown.
 */
public class GlossaryBean {

	private String mId;
	private String mTitle;
	private String mDefinition;
	private String mStatus;

	public String getmId() {
		return mId;
	}

	public void setmId(String mId) {
		this.mId = mId;
	}

	public String getmTitle() {
		return mTitle;
	}

	public void setmTitle(String mTitle) {
		this.mTitle = mTitle;
	}

	public String getmDefinition() {
		return mDefinition;
	}

	public void setmDefinition(String mDefinition) {
		this.mDefinition = mDefinition;
	}

	public String getmStatus() {
		return mStatus;
	}

	public void setmStatus(String mStatus) {
		this.mStatus = mStatus;
	}
}

/*
 * Describes one ingredient line of a recipe: its id, description, quantity, fraction and unit id,
 * with the ingredient and unit names held alongside.
 */
package com.e.trendz.beans;

public class DetailRecipeIngredientBean {

	private String mIngredientId;
	private String mIngredientDescription;
	/**
	 * Quantity and fraction are kept apart as text, and this class never combines them into one
	 * amount.
	 */
	private String mIngredientQuantity;
	private String mIngredientFraction;
	private String mIngredientUnitId;
	/**
	 * These two are public fields with no accessors. They start as empty strings, so readers get
	 * "" rather than null before they are filled.
	 */
	public String mIngredientName = "";
	public String mUnitName = "";

	public String getmIngredientId() {
		return mIngredientId;
	}

	public void setmIngredientId(String mIngredientId) {
		this.mIngredientId = mIngredientId;
	}

	public String getmIngredientDescription() {
		return mIngredientDescription;
	}

	public void setmIngredientDescription(String mIngredientDescription) {
		this.mIngredientDescription = mIngredientDescription;
	}

	public String getmIngredientQuantity() {
		return mIngredientQuantity;
	}

	public void setmIngredientQuantity(String mIngredientQuantity) {
		this.mIngredientQuantity = mIngredientQuantity;
	}

	public String getmIngredientFraction() {
		return mIngredientFraction;
	}

	public void setmIngredientFraction(String mIngredientFraction) {
		this.mIngredientFraction = mIngredientFraction;
	}

	public String getmIngredientUnitId() {
		return mIngredientUnitId;
	}

	public void setmIngredientUnitId(String mIngredientUnitId) {
		this.mIngredientUnitId = mIngredientUnitId;
	}

}

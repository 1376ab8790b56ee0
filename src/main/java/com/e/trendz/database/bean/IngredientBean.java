/*
 * Holds one ingredient as three strings, its id, name and status, each with a getter and setter.
 */
package com.e.trendz.database.bean;

/**
 * This class is for storing an ingredient
 */
public class IngredientBean
{
	/**
	 * All three fields start as empty strings, so the getters return "" rather than null until
	 * set.
	 */
	private String mIngredientsId = "";
	private String mIngredientName = "";
	private String mIngredientStatus = "";

	public String getmIngredientsId()
	{
		return mIngredientsId;
	}

	public void setmIngredientsId(String mIngredientsId)
	{
		this.mIngredientsId = mIngredientsId;
	}

	public String getmIngredientName()
	{
		return mIngredientName;
	}

	public void setmIngredientName(String mIngredientName)
	{
		this.mIngredientName = mIngredientName;
	}

	public String getmIngredientStatus()
	{
		return mIngredientStatus;
	}

	public void setmIngredientStatus(String mIngredientStatus)
	{
		this.mIngredientStatus = mIngredientStatus;
	}
}

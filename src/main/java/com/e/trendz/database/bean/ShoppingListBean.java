/*
 * Carries one shopping-list entry as plain strings: the ingredient's id and name, its amount, its
 * unit name and id, its category, the recipe it came from, and a separate database id. It only
 * stores values; nothing is parsed or checked.
 */
package com.e.trendz.database.bean;

/**
 * This class is for storing the ingredients details which are to be persisted
 * in database for shopping list
 */
public class ShoppingListBean
{
	/**
	 * Unlike IngredientBean, no field here has an initial value, so every getter returns null
	 * until its setter is called.
	 */
	private String mCategoryId;
	private String mDatabaseId;
	private String mIngredientId;
	private String mIngredientName;
	/**
	 * The amount stays text here; nothing in this class turns it into a number.
	 */
	private String mFraction;
	private String mRecipeId;
	private String mRecipeName;

	private String mUnitName;

	private String mUnitId;

	public String getmCategoryId()
	{
		return mCategoryId;
	}

	public void setmCategoryId(String mCategoryId)
	{
		this.mCategoryId = mCategoryId;
	}

	public String getmIngredientId()
	{
		return mIngredientId;
	}

	public void setmIngredientId(String mIngredientId)
	{
		this.mIngredientId = mIngredientId;
	}

	public String getmIngredientName()
	{
		return mIngredientName;
	}

	public void setmIngredientName(String mIngredientName)
	{
		this.mIngredientName = mIngredientName;
	}

	public String getmFraction()
	{
		return mFraction;
	}

	public void setmFraction(String mFraction)
	{
		this.mFraction = mFraction;
	}

	public String getmRecipeId()
	{
		return mRecipeId;
	}

	public void setmRecipeId(String mRecipeId)
	{
		this.mRecipeId = mRecipeId;
	}

	public String getmRecipeName()
	{
		return mRecipeName;
	}

	public void setmRecipeName(String mRecipeName)
	{
		this.mRecipeName = mRecipeName;
	}

	public String getmUnitName()
	{
		return mUnitName;
	}

	public void setmUnitName(String mUnitName)
	{
		this.mUnitName = mUnitName;
	}

	public String getmUnitId()
	{
		return mUnitId;
	}

	public void setmUnitId(String mUnitId)
	{
		this.mUnitId = mUnitId;
	}

	public String getmDatabaseId()
	{
		return mDatabaseId;
	}

	public void setmDatabaseId(String mDatabaseId)
	{
		this.mDatabaseId = mDatabaseId;
	}

}

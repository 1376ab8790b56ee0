/*
 * Groups one recipe's id and name, plus a separate database id, with the list of ShoppingListBean
 * rows that belong to it. Every field is set and read through plain accessors with no checks.
 */
package com.e.trendz.beans;

import com.e.trendz.database.bean.ShoppingListBean;

import java.util.ArrayList;

public class BeanAllShoppingList {

	private String mRecipeId;
	private String mRecipeName;
	/**
	 * The getter hands back this same list object, so edits made through it change the bean's
	 * contents. It stays null until setmRecipeDetails is called.
	 */
	private ArrayList<ShoppingListBean> mRecipeDetails;
	private String mDatabaseId;

	public String getmRecipeName() {
		return mRecipeName;
	}

	public void setmRecipeName(String mRecipeName) {
		this.mRecipeName = mRecipeName;
	}

	public String getmRecipeId() {
		return mRecipeId;
	}

	public void setmRecipeId(String mRecipeId) {
		this.mRecipeId = mRecipeId;
	}

	public ArrayList<ShoppingListBean> getmRecipeDetails() {
		return mRecipeDetails;
	}

	public void setmRecipeDetails(ArrayList<ShoppingListBean> mRecipeDetails) {
		this.mRecipeDetails = mRecipeDetails;
	}

	/**
	 * @return the mDatabaseId
	 */
	public String getmDatabaseId() {
		return mDatabaseId;
	}

	/**
	 * @param mDatabaseId
	 *            the mDatabaseId to set
	 */
	public void setmDatabaseId(String mDatabaseId) {
		this.mDatabaseId = mDatabaseId;
	}

}

/*
 * Pairs a list of IngredientBean with a list of UnitBean so that both travel together. The
 * constructor fills both through the setters.
 */
package com.e.trendz.beans;

import com.e.trendz.database.bean.IngredientBean;
import com.e.trendz.database.bean.UnitBean;

import java.util.ArrayList;

public class IngredientCompleteSetBean {
	private ArrayList<IngredientBean> mIngredients;
	private ArrayList<UnitBean> mUnits;

	/**
	 * Both lists are stored as the same objects passed in, so later changes the caller makes to
	 * them show through the getters.
	 */
	public IngredientCompleteSetBean(ArrayList<IngredientBean> ings,
			ArrayList<UnitBean> units) {
		this.setmIngredients(ings);
		this.setmUnits(units);

	}

	public ArrayList<IngredientBean> getmIngredients() {
		return mIngredients;
	}

	public void setmIngredients(ArrayList<IngredientBean> mIngredients) {
		this.mIngredients = mIngredients;
	}

	public ArrayList<UnitBean> getmUnits() {
		return mUnits;
	}

	public void setmUnits(ArrayList<UnitBean> mUnits) {
		this.mUnits = mUnits;
	}

}

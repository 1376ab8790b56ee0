/*
 * Draws a recipe's ingredients as rows in a LinearLayout, one row for each entry of the recipe
 * list. The three lists given to the constructor are read side by side by index. The recipe entry
 * supplies the description, quantity and fraction, the database ingredient supplies the name, and
 * the unit list supplies the unit name. Rows are built when the view is created and alternate
 * background colours. Any exception stops the loop and shows a toast, and rows already added stay
 * in place.
 */
package com.e.trendz.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.e.trendz.beans.DetailRecipeIngredientBean;
import com.e.trendz.database.bean.IngredientBean;
import com.e.trendz.database.bean.UnitBean;
import com.e.trendz.desi.appitites.R;

import java.util.ArrayList;

public class FragmentIngredients extends Fragment{

	private LinearLayout mInflatingLayout;
	private ArrayList<DetailRecipeIngredientBean> mRecipeIngredients;
	private ArrayList<IngredientBean> mDbIngredients;
	
	private ArrayList<UnitBean> mDatabaseUnits;
	
	/**
	 * For the system, which re-creates a fragment through this constructor (after a rotation, say).
	 * Such a fragment draws no rows: ActivityRecipeDetail loads the recipe again and replaces it.
	 */
	public FragmentIngredients() {
	}

	/**
	 * Index i of each list must describe the same ingredient, and both database lists need at
	 * least as many entries as recipeIngredients.
	 */
	public FragmentIngredients(ArrayList<DetailRecipeIngredientBean> recipeIngredients,
			ArrayList<IngredientBean> mIngredientsFromDb, ArrayList<UnitBean> mUnitsFromDatabase) {
		this.mRecipeIngredients = recipeIngredients;
		this.mDbIngredients =  mIngredientsFromDb;
		this.mDatabaseUnits = mUnitsFromDatabase;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_ingredients, null);
		
		InitUI(view);
		
		return view;
	}

	private void InitUI(View view) {
		mInflatingLayout = (LinearLayout) view.findViewById(R.id.ingredients_layout_inflate);
		if (mRecipeIngredients != null && mDbIngredients != null)
			inflateViews(mRecipeIngredients, mDbIngredients);
	}

	/**
	 * Needs an attached activity for its inflater and colours, and InitUI must already have set
	 * mInflatingLayout; mDatabaseUnits comes from the constructor, not from a parameter.
	 */
	public void inflateViews(ArrayList<DetailRecipeIngredientBean> bean, ArrayList<IngredientBean> mIngredientsFromDb){
		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (mInflatingLayout.getChildCount() == 0){
			mInflatingLayout.removeAllViews();
		} 
		Log.e("bean-sixe", ""+bean.size());
		Log.e("ingre-db", ""+mIngredientsFromDb.size());
		Log.e("units-db", ""+mDatabaseUnits.size());
		// A database list shorter than bean throws IndexOutOfBoundsException at get(i), and this
		// catch turns that into the toast.
		try{
		for (int i = 0; i < bean.size(); i++){
			Log.e("i:", ""+i);
			View view = inflater.inflate(R.layout.inflate_fragment_ingredients, null);
			TextView _ingredientQuantityTV = (TextView) view.findViewById(R.id.ingredient_quantity);
			TextView _ingredientNameTV = (TextView) view.findViewById(R.id.ingredient_name);

			_ingredientNameTV.setText(mIngredientsFromDb.get(i).getmIngredientName());
			// A description goes in brackets after the name: "Salt" with "to taste" gives "Salt (
			// to taste )"; a null or empty description adds nothing.
			if (bean.get(i).getmIngredientDescription() != null && !bean.get(i).getmIngredientDescription().equalsIgnoreCase("")){
				_ingredientNameTV.setText(_ingredientNameTV.getText() + " ( " + bean.get(i).getmIngredientDescription() + " )");
			}

			_ingredientQuantityTV.setText(bean.get(i).getmIngredientFraction());
			if (bean.get(i).getmIngredientQuantity() != null && !bean.get(i).getmIngredientQuantity().equalsIgnoreCase("")){
				// The quantity goes in front of the fraction, a space between them: "1 1/2 cups".
				// With quantity "2", an empty fraction and unit "cups", the text is "2 cups".
				_ingredientQuantityTV.setText(bean.get(i).getmIngredientQuantity() + (_ingredientQuantityTV.length() > 0 ? " " : "") + _ingredientQuantityTV.getText());
			}

			// The unit is appended after a space, so fraction "1/2" with unit "cup" gives "1/2
			// cup".
			if (mDatabaseUnits.get(i).getmUnitName() != null){
				_ingredientQuantityTV.setText(_ingredientQuantityTV.getText() + " " + mDatabaseUnits.get(i).getmUnitName());
			}
			// Even rows take app_background and odd rows white, so rows 0, 2 and 4 are tinted.
			if (i % 2 == 0){
				view.setBackgroundColor(getActivity().getResources().getColor(R.color.app_background));
			} else {
				view.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
			}

			mInflatingLayout.addView(view);
		}
		} catch (Exception e){
			e.printStackTrace();
			Toast.makeText(getActivity(), "Having trouble....!", Toast.LENGTH_LONG).show();
		}
	}
}

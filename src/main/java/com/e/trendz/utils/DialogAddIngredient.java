/*
 * Shows a full-screen translucent dialog where the user picks an ingredient and a unit from
 * drop-down suggestions and types a description, fraction and quantity, then hands the filled
 * DetailRecipeIngredientBean to the FragmentAddRecipe passed in as fromWhere. The suggestion lists
 * are copied from the ingredient set held by the ActivityAddNewRecipe instance. Item clicks store
 * the chosen positions in mIngredientId and mUnitId, and the add button uses those positions to
 * look up ids and names in the adapters. showDialog builds the dialog and wires the listeners, so
 * it must be called before anything appears.
 */
package com.e.trendz.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.e.trendz.adapter.CustomArrayAdapter;
import com.e.trendz.adapter.CustomUnitAdapter;
import com.e.trendz.beans.DetailRecipeIngredientBean;
import com.e.trendz.database.bean.IngredientBean;
import com.e.trendz.database.bean.UnitBean;
import com.e.trendz.desi.appitites.ActivityAddNewRecipe;
import com.e.trendz.desi.appitites.R;
import com.e.trendz.fragment.FragmentAddRecipe;

import java.util.ArrayList;

public class DialogAddIngredient {
	private Activity mActivity;
	/**
	 * Position of the last ingredient suggestion clicked, or null until one is clicked; it is
	 * reset to null after each add that reads it, so a later add needs a fresh pick.
	 */
	private Integer  mIngredientId = null;
	private Integer  mUnitId = null;
	/**
	 * Receiver of the finished bean; it is cast to FragmentAddRecipe on add, so any other object
	 * makes the cast throw, and the outer catch then shows the toast.
	 */
	private Object mFromWhere;
	public DialogAddIngredient(Activity mActivity,
			Object fromWhere) {
		this.mActivity = mActivity;
		this.mFromWhere=fromWhere;
	}

	public void showDialog(){
		final Dialog dialog = new Dialog(mActivity, android.R.style.Theme_Translucent_NoTitleBar);
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		dialog.setContentView(R.layout.dialog_add_ingredient);		
		InitUI(dialog);
		dialog.show();		
	}
	
	private void InitUI(final Dialog dialog){
		
		final AutoCompleteTextView mIngredientAutoCompleteTextView=(AutoCompleteTextView)dialog.findViewById(R.id.add_ingredient_edit_text);
		final AutoCompleteTextView mUnitAutoCompleteTextView=(AutoCompleteTextView)dialog.findViewById(R.id.add_unit_edit_text);
		// Both adapters get new ArrayList copies of the shared ingredient and unit collections, so
		// each adapter holds its own list rather than the activity's collections.
		final CustomArrayAdapter ingredientAdapter=new CustomArrayAdapter(mActivity, android.R.layout.simple_list_item_1, new ArrayList<IngredientBean>(ActivityAddNewRecipe.getmAddRecipeInstance().getmIngredientSet().getmIngredients()));
		final CustomUnitAdapter  unitAdapter = new CustomUnitAdapter(mActivity, android.R.layout.simple_list_item_1, new ArrayList<UnitBean>(ActivityAddNewRecipe.getmAddRecipeInstance().getmIngredientSet().getmUnits()));
		mUnitAutoCompleteTextView.setAdapter(unitAdapter);
		mIngredientAutoCompleteTextView.setAdapter(ingredientAdapter);
		Button mAddButton=(Button)dialog.findViewById(R.id.button1);
		final TextView mDescTextView=(EditText)dialog.findViewById(R.id.add_desc_edit_text);
		final TextView mFracTextView=(EditText)dialog.findViewById(R.id.add_fraction_edit_text);
		final TextView mQuantityTextView=(EditText)dialog.findViewById(R.id.add_quantity_edit_text);
		
		mAddButton.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View mView) {
				
				try {
					DetailRecipeIngredientBean bean=new DetailRecipeIngredientBean();
					// Unboxing fails when nothing was picked from the drop-down, which ends in the toast below
					int ingrePos=mIngredientId;
					int unitPost=mUnitId;
					String ingeId;
					if(mIngredientId==null){
						ingeId=mIngredientAutoCompleteTextView.getText().toString();
					}
					else{
						// The stored position indexes the adapter; for example, clicking the third
						// suggestion stores 2, and getItem(2) supplies the id.
						ingeId=ingredientAdapter.getItem(mIngredientId).getmIngredientsId();
						mIngredientId=null;
					}
					String unitId;
					if(mUnitId==null){
						unitId=mUnitAutoCompleteTextView.getText().toString();
					}else{
						unitId=unitAdapter.getItem(mUnitId).getmServerId();
						mUnitId=null;
					}
					bean.setmIngredientId(ingeId);
					bean.setmIngredientUnitId(unitId);
					bean.setmIngredientDescription(mDescTextView.getText().toString());
					bean.setmIngredientFraction(mFracTextView.getText().toString());
					bean.setmIngredientQuantity(mQuantityTextView.getText().toString());
					// Names are read through the positions copied into ingrePos and unitPost
					// before mIngredientId and mUnitId were reset to null above.
					bean.mIngredientName=ingredientAdapter.getItem(ingrePos).getmIngredientName();
					bean.mUnitName=unitAdapter.getItem(unitPost).getmUnitName();
					// Dismissing before the callback closes the dialog even when the fragment then
					// throws a NumberFormatException, which is only logged.
					dialog.dismiss();
					
					try {
						((FragmentAddRecipe)mFromWhere).onIngredientRecievedFromDialog(bean);	
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
					
				}catch(Exception mException){
					mException.printStackTrace();
					Toast.makeText(mActivity, "Please select value from drop down...",Toast.LENGTH_LONG).show();
				}
			
			}
		});
		// Only a click on a suggestion sets the position; typing text alone leaves it null.
		mIngredientAutoCompleteTextView.setOnItemClickListener(
			      new AdapterView.OnItemClickListener() {
			        @Override
			        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			          mIngredientId=position;
			        }
			      });
		// Same as above for units: the clicked position is kept for the add button to resolve.
		mUnitAutoCompleteTextView.setOnItemClickListener(
			      new AdapterView.OnItemClickListener() {
			        @Override
			        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			        	mUnitId=position;
			        }
			      });
	}

	
}

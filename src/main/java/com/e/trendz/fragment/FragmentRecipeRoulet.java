package com.e.trendz.fragment;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.e.trendz.asynctask.AsynctaskGetRecipeFromIngredients;
import com.e.trendz.billing.utils.IabHelper;
import com.e.trendz.billing.utils.PlayStoreUtils;
import com.e.trendz.database.asynctask.GetIngredientsFromDB;
import com.e.trendz.database.bean.IngredientBean;
import com.e.trendz.desi.appitites.ActivityRecipeRoulet;
import com.e.trendz.desi.appitites.R;
import com.e.trendz.utils.DesiConstants;
import com.e.trendz.utils.DesiUtils;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * Lets the user pick up to three ingredients and search recipes made from
 * them.
 */
public class FragmentRecipeRoulet extends Fragment {

    private ArrayList<IngredientBean> mIngredientBeans;

    private AutoCompleteTextView mIngredient1TextView;

    private AutoCompleteTextView mIngredient2TextView;

    private AutoCompleteTextView mIngredient3TextView;

    private IabHelper mHelper;

    /**
     * For the system, which re-creates a fragment through this constructor (after a rotation,
     * say). ActivityRecipeRoulet then replaces it with one that holds the activity's billing helper.
     */
    public FragmentRecipeRoulet() {
    }

    public FragmentRecipeRoulet(IabHelper heper) {
	mHelper = heper;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
	    Bundle savedInstanceState) {
	// The ingredient list arrives later through updateAdapter. If it is already loaded, the
	// adapters are set at the end of this method.
	new GetIngredientsFromDB(getActivity(), null, "reciperoulet", this)
		.execute();
	View view = inflater.inflate(R.layout.fragment_recipe_roulet, null);
	mIngredient1TextView = (AutoCompleteTextView) view
		.findViewById(R.id.recipe_roulet_ingredient_1);
	mIngredient2TextView = (AutoCompleteTextView) view
		.findViewById(R.id.recipe_roulet_ingredient_2);
	mIngredient3TextView = (AutoCompleteTextView) view
		.findViewById(R.id.recipe_roulet_ingredient_3);

	TextView searchTextView = (TextView) view
		.findViewById(R.id.recipe_roulet_search);
	searchTextView.setOnClickListener(new OnClickListener() {

	    public void onClick(View v) {
		SharedPreferences mPreferenceManager = PreferenceManager
			.getDefaultSharedPreferences(getActivity());
		// Free uses are counted in preferences. Counts 0, 1 and 2 go through, so three searches
		// are allowed before the purchase dialog appears, unless the roulette is purchased.
		int noOfUse = mPreferenceManager.getInt(
			"RECIPE_ROULET_NO_USED_KEY", 0);
		if (!DesiConstants.IS_ROULET_PURCHASED && noOfUse >= 3) {
		    PlayStoreUtils
			    .showInAppDialog(mHelper, getActivity(),
				    ProgressDialog.show(
					    getActivity(),
					    getString(R.string.app_name),
					    "Google...!"));
		} else {
		    ArrayList<String> mIngredients = new ArrayList<String>();
		    // Each field with text sends the ingredient it shows, picked from the dropdown or
		    // typed; an empty field is left out.
		    String ingredient1 = mIngredient1TextView.getText()
			    .toString();
		    String ingredient2 = mIngredient2TextView.getText()
			    .toString();
		    String ingredient3 = mIngredient3TextView.getText()
			    .toString();
		    if (!ingredient1.equalsIgnoreCase("")) {
			mIngredients.add(getIngredientId(ingredient1));
		    }
		    if (!ingredient2.equalsIgnoreCase("")) {
			mIngredients.add(getIngredientId(ingredient2));
		    }
		    if (!ingredient3.equalsIgnoreCase("")) {
			mIngredients.add(getIngredientId(ingredient3));
		    }
		    // No field filled, or a name not in the list (or the list not loaded yet): no search.
		    if (mIngredients.isEmpty() || mIngredients.contains(null)) {
			DesiUtils.showMsgDialog(getActivity(), "",
				"Please pick an ingredient from the list.");
			return;
		    }

		    Log.e("gson:", new JSONArray(mIngredients).toString());
		    // The counter rises only when a search is actually started.
		    noOfUse += 1;
		    mPreferenceManager.edit()
			    .putInt("RECIPE_ROULET_NO_USED_KEY", noOfUse)
			    .commit();
		    new AsynctaskGetRecipeFromIngredients(getActivity(),
			    mIngredients).execute();
		}
	    }
	});

	if (mIngredientBeans != null) {
	    ArrayAdapter<String> adapter = new ArrayAdapter<String>(
		    getActivity(), android.R.layout.simple_list_item_1,
		    getIngredientNames());
	    mIngredient1TextView.setAdapter(adapter);
	    mIngredient2TextView.setAdapter(adapter);
	    mIngredient3TextView.setAdapter(adapter);
	}
	return view;
    }

    /**
     * Updates the ingredient suggestions.
     * 
     * @param ingredientBeans
     *            The list of ingredients.
     */
    public void updateAdapter(
	    ArrayList<IngredientBean> ingredientBeans) {
	this.mIngredientBeans = ingredientBeans;
	// A null list leaves the existing adapters in place.
	if (this.mIngredientBeans != null) {
	    ArrayAdapter<String> adapter = null;
	    // Falls back to the activity's static instance when the fragment has no activity.
	    if (getActivity() != null) {
		adapter = new ArrayAdapter<String>(getActivity(),
			android.R.layout.simple_list_item_1,
			getIngredientNames());
	    } else {
		adapter = new ArrayAdapter<String>(ActivityRecipeRoulet
			.getmInstance(), android.R.layout.simple_list_item_1,
			getIngredientNames());
	    }

	    mIngredient1TextView.setAdapter(adapter);
	    mIngredient2TextView.setAdapter(adapter);
	    mIngredient3TextView.setAdapter(adapter);
	}
    }

    @Override
    public void onPause() {
	super.onPause();
	// The fields are cleared on pause; the search reads only what they show.
	mIngredient1TextView.setText("");
	mIngredient2TextView.setText("");
	mIngredient3TextView.setText("");
    }

    @Override
    public void onResume() {
	super.onResume();
    }

    /**
     * The id of the ingredient with that name, ignoring case; null when the list has not loaded yet
     * or holds no such name.
     */
    private String getIngredientId(String name) {
	for (int i = 0; mIngredientBeans != null
		&& i < mIngredientBeans.size(); i++) {
	    if (name.equalsIgnoreCase(mIngredientBeans.get(i)
		    .getmIngredientName())) {
		return mIngredientBeans.get(i).getmIngredientsId();
	    }
	}
	return null;
    }

    private String[] getIngredientNames() {
	// Names are kept in list order. Filtering in the dropdown changes positions, which is why the
	// search looks names up (getIngredientId) instead of using a click position.
	String[] nameStrings = new String[mIngredientBeans.size()];

	for (int i = 0; i < mIngredientBeans.size(); i++) {
	    nameStrings[i] = mIngredientBeans.get(i)
		    .getmIngredientName();
	}
	return nameStrings;
    }

}

/*
 * Shows a screen of recipe sub-categories and recipes, and which list it loads depends on the key
 * found in the host activity's intent extras. onCreateView picks a source and calls refresh, which
 * starts a background task and passes this fragment to it. updateBeans rebuilds both lists by
 * hand-inflating one row per bean. Tapping a sub-category saves its ids to default shared
 * preferences and reloads. Tapping a recipe opens ActivityRecipeDetail. The static
 * mHomeRecipeBeans and the instance mCategoryBeans hold the last lists drawn, so a recreated view
 * can redraw them without loading again.
 */
package com.e.trendz.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.e.trendz.asynctask.AsyncTaskGetHomeRecipesWithSubCategories;
import com.e.trendz.asynctask.AsynctaskGetAllRecipesByUserId;
import com.e.trendz.asynctask.AsynctaskGetFavourates;
import com.e.trendz.asynctask.SearchRecipeAsynctask;
import com.e.trendz.beans.CategoryBean;
import com.e.trendz.beans.HomeRecipeBean;
import com.e.trendz.beans.RecipeBean;
import com.e.trendz.desi.appitites.ActivityAddNewRecipe;
import com.e.trendz.desi.appitites.ActivityRecipeDetail;
import com.e.trendz.desi.appitites.DesiAppititesApplication;
import com.e.trendz.desi.appitites.R;
import com.e.trendz.utils.DesiUtils;
import com.e.trendz.utils.ObservableScrollView;
import com.e.trendz.utils.ScrollViewListener;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * This class is used to inflate the recipes.
 */
public class FragmentRecipe extends Fragment {

    private LinearLayout mRecipeLayout;

    private ArrayList<CategoryBean> mCategoryBeans;

    /**
     * Static, so it is shared by every instance of this fragment and outlives any one of them.
     */
    public static ArrayList<HomeRecipeBean> mHomeRecipeBeans;

    private View mView;

    private LinearLayout mSubCategoryLayout;

    private TextView mAddNewRecipe;

    private TextView mAddCategoryTextView;

    private TextView mAddRecipeTextView;

    private RelativeLayout mAddFragmentLayout;

    private ImageView mAddImageview;

    @Override
    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setHasOptionsMenu(true);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
	    Bundle savedInstanceState) {
	// InitUI must run before any refresh or updateBeans call, because both write into the views it
	// looks up.
	View view = inflater.inflate(R.layout.fragment_recipy_sub_category,
		null);
	InitUI(view);
	// if data null then load data.
	if (mHomeRecipeBeans == null && mCategoryBeans == null) {
	    // The keys are checked in a fixed order, so if the extras hold several of them, favourites
	    // win, then search, then MyRecipe.
	    if (getActivity().getIntent().getExtras() != null
		    && getActivity().getIntent().getExtras()
			    .containsKey("favourate")) {
		// refreshing favourites.
		refresh("favourates");
	    } else if (getActivity().getIntent().getExtras() != null
		    && getActivity().getIntent().getExtras()
			    .containsKey("SEARCH_RECIPE_INTENT_KEY")) {
		// refreshing search recipes.
		refresh("SEARCH_RECIPE_INTENT_KEY");
	    } else if (getActivity().getIntent().getExtras() != null
		    && getActivity().getIntent().getExtras()
			    .containsKey("MyRecipe")) {
		// refreshing my recipes.
		refresh("MyRecipe");
	    } else {
		// here we refresh the recipes.
		refresh("fragmentRecipesScreen");
	    }

	} else {
	    // here we update the recipes(filling the data).
	    updateBeans(mHomeRecipeBeans, mCategoryBeans);
	}
	return view;
    }

    /**
     * The from value picks the task to start. Any value other than the three named ones, such as
     * "fromSubCategory" or "fragmentRecipesScreen", goes to the home-recipes task, which also
     * receives that value.
     */
    private void refresh(String from) {
	if (from.equalsIgnoreCase("favourates")) {
	    DesiAppititesApplication.showAdd();
	    // The task is given the "fragmentRecipesScreen" tag rather than "favourates".
	    new AsynctaskGetFavourates(getActivity(), this,
		    "fragmentRecipesScreen", null).execute();
	} else if (from.equalsIgnoreCase("SEARCH_RECIPE_INTENT_KEY")) {
	    // This branch is reached from onCreateView only after the extras were shown to contain
	    // this key, so getExtras() is not null here.
	    new SearchRecipeAsynctask(getActivity(), getActivity().getIntent()
		    .getExtras().getString("SEARCH_RECIPE_INTENT_KEY"), this)
		    .execute();
	} else if (from.equalsIgnoreCase("MyRecipe")) {
	    mAddNewRecipe.setVisibility(View.VISIBLE);

	    // The default is an empty string, so when no draft is stored the check below fails and the
	    // draft card stays hidden.
	    String lastaddjson = PreferenceManager.getDefaultSharedPreferences(
	    getActivity()).getString("FRAGMENT_ADD_RECIPE_PREVIOUS_JSON",
		    "");
	    if (lastaddjson != null && !lastaddjson.equalsIgnoreCase("")) {
		
		RecipeBean bean = new Gson().fromJson(
			lastaddjson, RecipeBean.class);
		mAddFragmentLayout.setVisibility(View.VISIBLE);
		// Tapping the draft image opens the add screen without clearing the saved JSON, unlike the
		// add button set up in InitUI, which clears it first.
		mAddImageview.setOnClickListener(new OnClickListener() {
		    public void onClick(View v) {
			getActivity().startActivity(
				new Intent(getActivity(),
					ActivityAddNewRecipe.class));

		    }
		});
		// The draft's description goes into the category message field and its title into the name
		// field.
		mAddCategoryTextView.setText(bean.getmRecipeDescription());
		mAddRecipeTextView.setText(bean.getmRecipeTitle());
		setContentView(mAddImageview, bean.getmRecipeThumbnail(), false);
	    } else {
		mAddFragmentLayout.setVisibility(View.GONE);
	    }

	    new AsynctaskGetAllRecipesByUserId(getActivity(), this,
		    "MyRecipe").execute();
	} else {
	    new AsyncTaskGetHomeRecipesWithSubCategories(getActivity(), this,
		    from).execute();
	}
    }

    @Override
    public void onResume() {
	super.onResume();
	// mView is set in InitUI during onCreateView, which the fragment lifecycle runs before
	// onResume.
	DesiUtils.removeAddsIfPurchased(getActivity(), (ViewGroup) mView,
		(AdView) mView.findViewById(R.id.adView));
    }

    /**
     * used to inflate all the id's which are in ui.
     */
    private void InitUI(View view) {
	mView = view;
	mRecipeLayout = (LinearLayout) view
		.findViewById(R.id.layout_for_recipies);
	mAddNewRecipe = (TextView) view.findViewById(R.id.add_new_recipe);
	// The stored draft JSON is cleared before the add screen opens, so the new recipe starts empty
	// rather than from the last draft.
	mAddNewRecipe.setOnClickListener(new OnClickListener() {
	    public void onClick(View v) {
		PreferenceManager.getDefaultSharedPreferences(getActivity())
			.edit()
			.putString("FRAGMENT_ADD_RECIPE_PREVIOUS_JSON", "")
			.commit();
		getActivity().startActivity(
			new Intent(getActivity(), ActivityAddNewRecipe.class));

	    }
	});

	mAddCategoryTextView = (TextView) view.findViewById(R.id.recipe_msg);
	mAddRecipeTextView = (TextView) view
		.findViewById(R.id.home_recipe_name);
	mAddFragmentLayout = (RelativeLayout) view
		.findViewById(R.id.layout_static);
	mAddImageview = (ImageView) view.findViewById(R.id.home_recipe_image);
	mSubCategoryLayout = (LinearLayout) view
		.findViewById(R.id.layout_for_sub_categories);

	ObservableScrollView scrollView = (ObservableScrollView) view
		.findViewById(R.id.sub_cate_scroll_view);

	scrollView.setScrollViewListener(new ScrollViewListener() {

	    public void onScrollChanged(ObservableScrollView scrollView,
		    int x, int y, int oldx, int oldy) {

	    }

	});

    }

    /**
     * Used to update the recipes list
     * 
     * @param mHomeScreenBeans
     *            The list of recipes.
     * @param categoryBeans
     *            The list of category.
     */
    public void updateBeans(final ArrayList<HomeRecipeBean> mHomeScreenBeans,
	    final ArrayList<CategoryBean> categoryBeans) {
	// The lists are stored first, so a later onCreateView can redraw them without loading again.
	mHomeRecipeBeans = mHomeScreenBeans;
	mCategoryBeans = categoryBeans;

	// Both containers are emptied first, so that calling this method again replaces the rows
	// instead of adding a second set.
	if (mRecipeLayout.getChildCount() != 0) {
	    mRecipeLayout.removeAllViews();
	}

	if (mSubCategoryLayout.getChildCount() != 0) {
	    mSubCategoryLayout.removeAllViews();
	}
	boolean isCategoryContain = false;
	if (mCategoryBeans != null && mCategoryBeans.size() != 0) {
	    isCategoryContain = true;
	    mSubCategoryLayout.setVisibility(View.VISIBLE);
	    LayoutInflater mInflaterSubCats = (LayoutInflater) getActivity()
		    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    TextView labelTextView = new TextView(getActivity());
	    labelTextView.setText("Sub Categories");
	    labelTextView.setTextSize(20);
	    labelTextView.setPadding(10, 5, 0, 0);
	    mSubCategoryLayout.addView(labelTextView);
	    for (int i = 0; i < categoryBeans.size(); i++) {
		View convertView = mInflaterSubCats.inflate(
			R.layout.adapter_category_fragment, null);
		TextView mCategoryTitleTextView = (TextView) convertView
			.findViewById(R.id.category_title_text_view);
		mCategoryTitleTextView.setText(categoryBeans.get(i)
			.getmCategoryName());
		// The row's index is stored in its tag, and the click handler reads it back to find the
		// bean in categoryBeans.
		convertView.setTag(i);
		convertView.setOnClickListener(new OnClickListener() {
		    public void onClick(View v) {
			int position = (Integer) v.getTag();
			SharedPreferences.Editor mPreferencesEditor = PreferenceManager
				.getDefaultSharedPreferences(getActivity()).edit();
			// Three ids are saved, one commit each, before refresh. The home-recipes task is
			// started with "fromSubCategory" and may read them from preferences.
			mPreferencesEditor
				.putString("SELECTED_CATEGORY_NAME",
					categoryBeans.get(position)
						.getmCategoryName())
				.commit();
			mPreferencesEditor
				.putString("SELECTED_PARENT_ID_KEY",
					categoryBeans.get(position)
						.getmParentId()).commit();
			mPreferencesEditor
				.putString("SELECTED_CATEGORY_ID_KEY",
					categoryBeans.get(position)
						.getmCategoryId()).commit();

			refresh("fromSubCategory");
		    }
		});
		mSubCategoryLayout.addView(convertView);
	    }
	} else {
	    mSubCategoryLayout.setVisibility(View.GONE);
	}

	boolean isRecipeContain = false;
	if (mHomeScreenBeans != null && mHomeScreenBeans.size() != 0) {
	    isRecipeContain = true;
	    mRecipeLayout.setVisibility(View.VISIBLE);
	    TextView labelTextView = new TextView(getActivity());
	    labelTextView.setText("Recipes");
	    labelTextView.setTextSize(20);
	    labelTextView.setPadding(10, 5, 0, 0);
	    mRecipeLayout.addView(labelTextView);
	    LayoutInflater mInflater = (LayoutInflater) getActivity()
		    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    for (int i = 0; i < mHomeScreenBeans.size(); i++) {
		View view = mInflater.inflate(R.layout.adapter_recipe_list,
			null);
		TextView mRecipeName = (TextView) view
			.findViewById(R.id.home_recipe_name);
		TextView mRecipeMsg = (TextView) view
			.findViewById(R.id.recipe_msg);
		ImageView mRecipeImageView = (ImageView) view
			.findViewById(R.id.home_recipe_image);
		mRecipeName.setText(mHomeScreenBeans.get(i).getmRecipeTitle());
		mRecipeMsg.setText(mHomeScreenBeans.get(i).getmCategoryName());
		// false selects the thumbnails folder in setContentView.
		setContentView(mRecipeImageView, mHomeScreenBeans.get(i)
			.getmRecipeImage(), false);

		view.setTag(i);
		view.setOnClickListener(new OnClickListener() {

		    public void onClick(View v) {
			Integer position = (Integer) v.getTag();
			// The recipe id is handed over through a static field instead of an intent extra, so
			// it has to be set before startActivity.
			ActivityRecipeDetail.mRecipeId = mHomeScreenBeans.get(
				position).getmRecipeId();

			getActivity().startActivity(
				new Intent(getActivity(),
					ActivityRecipeDetail.class));

		    }
		});

		mRecipeLayout.addView(view);
	    }
	} else {
	    mRecipeLayout.setVisibility(View.GONE);
	}

	// The dialog shows only when both lists are empty. With 2 categories and 0 recipes, for
	// example, the sub-category section shows a label and 2 rows, the recipe section is hidden,
	// and no dialog appears.
	if (!isCategoryContain && !isRecipeContain) {
	    DesiUtils.showMsgDialog(getActivity(), "",
		    "No recipe found..!");
	}

    }

    private void setContentView(ImageView mProductImage, String imageName,
	    Boolean isCategory) {
	// A null or empty name loads nothing, so the view keeps the image from its layout.
	if (imageName != null && !imageName.equalsIgnoreCase("")) {
	    String urlString = "";
	    if(isCategory){
		urlString = "http://media.example/recipeAdmin/assets/images/"+ imageName; 
	    }else{
		urlString = "http://media.example/recipeAdmin/assets/images/thumbnails/"
				+  imageName;
	    }
	    
	    // Spaces are encoded for the URL. For example, "my dish.jpg" becomes
	    // ".../thumbnails/my%20dish.jpg".
	    if (urlString.contains(" ")) {
		urlString = urlString.replaceAll(" ", "%20");
	    }
	    Log.e("url", urlString);

	    // fit() scales the image to the view's size, and the placeholder shows until the download
	    // finishes.
	    DesiAppititesApplication.mCacheManager.load(urlString).fit()
		    .placeholder(R.drawable.default_recipe_image_large)
		    .into(mProductImage);

	}
    }

}

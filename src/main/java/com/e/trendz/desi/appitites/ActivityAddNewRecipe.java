/*
 * Hosts the add-recipe form, a FragmentAddRecipe, inside a sliding-menu screen whose back icon
 * finishes it. onCreate builds the UI, publishes this instance through a static field and starts
 * two background tasks, passing them this activity and CLASS_IDENTIFIER. The ingredient set and
 * category list it keeps are filled through its setters and read through its getters. Images
 * picked for the recipe or for a step come back through onActivityResult, go to
 * resizeBitmapInSdCard with 640 by 640, then reach the fragment (codes 1 and 2) or DialogAddSteps
 * (codes 3 and 4).
 */
package com.e.trendz.desi.appitites;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.e.trendz.beans.CategoryBean;
import com.e.trendz.beans.IngredientCompleteSetBean;
import com.e.trendz.database.asynctask.AsyncTaskGetAllCategories;
import com.e.trendz.database.asynctask.AsyntaskGetCompleteIngredientSets;
import com.e.trendz.fragment.FragmentAddRecipe;
import com.e.trendz.fragment.FragmentLeftSideMenu;
import com.e.trendz.utils.DesiConstants;
import com.e.trendz.utils.DesiUtils;
import com.e.trendz.utils.DialogAddSteps;
import com.e.trendz.utils.ImageCaputureUtility;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

import java.util.ArrayList;

public class ActivityAddNewRecipe extends SlidingFragmentActivity
{
	/**
	 * Passed to both background tasks started in onCreate.
	 */
	public static String CLASS_IDENTIFIER = "ActivityAddNewRecipe";
	private FragmentManager mFragmentManager;

	private Fragment mCurrentFragment;

	/**
	 * Set in every onCreate and never cleared, so the static getter returns the most recently
	 * created instance, even after it has finished.
	 */
	private static ActivityAddNewRecipe mAddRecipeInstance;

	private IngredientCompleteSetBean mIngredientSet;

	private ArrayList<CategoryBean> mCategories;

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		DesiUtils.isSQLConnectionLeaked();
		DesiUtils.requestHideTitleBar(this);
		setContentView(R.layout.activity_add_new_recipe);
		InitUI();
		setmAddRecipeInstance(this);

		new AsyntaskGetCompleteIngredientSets(this, CLASS_IDENTIFIER, this).execute();

		new AsyncTaskGetAllCategories(this, CLASS_IDENTIFIER, this).execute();

	}

	private void InitUI()
	{
		mFragmentManager = getSupportFragmentManager();
		// This is the same layout onCreate already set; the views looked up below come from this
		// second inflation.
		setContentView(R.layout.activity_add_new_recipe);

		ImageView leftMenuIconImageView = (ImageView) findViewById(R.id.menu_icon);
		TextView mHeaderTextView = (TextView) findViewById(R.id.main_recipe_activity_top_bar_title);

		ImageView backIcon = (ImageView) findViewById(R.id.back_icon);
		backIcon.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		mHeaderTextView.setText("Add New");
		// A new instance always has null here, so a fresh FragmentAddRecipe is made;
		// onActivityResult later casts this field to that type.
		if (mCurrentFragment == null)
		{
			mCurrentFragment = new FragmentAddRecipe();
		}
		// commitAllowingStateLoss lets the transaction run even after the activity's state was
		// saved, at the cost of it not being restored.
		mFragmentManager.beginTransaction().replace(R.id.container_add_recipe, mCurrentFragment).commitAllowingStateLoss();

		setBehindContentView(R.layout.menu_frame);

		mFragmentManager.beginTransaction().replace(R.id.menu_frame, new FragmentLeftSideMenu()).commitAllowingStateLoss();

		getSlidingMenu().setSecondaryMenu(R.layout.menu_frame_two);
		// The secondary menu gets its own FragmentLeftSideMenu instance, so both sides show the
		// same menu.
		mFragmentManager.beginTransaction().replace(R.id.menu_frame_two, new FragmentLeftSideMenu()).commitAllowingStateLoss();

		// Swiping is turned off, so the menu opens only through the menu icon's toggle.
		getSlidingMenu().setSlidingEnabled(false);
		getSlidingMenu().setMode(SlidingMenu.LEFT_RIGHT);
		leftMenuIconImageView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				getSlidingMenu().toggle();
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, final int resultCode, final Intent data)
	{

		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than RESULT_OK, including a cancelled picker, falls through to the
		// toast.
		if (resultCode == RESULT_OK)
		{
			if (requestCode == 1)
			{
				// Code 1 reads no intent data; the image location comes from the shared
				// DesiConstants.mUriSavedImage.
				Uri imageUri = DesiConstants.mUriSavedImage;
				DesiUtils.resizeBitmapInSdCard(ImageCaputureUtility.getPath(imageUri, this), 640, 640);
				((FragmentAddRecipe) mCurrentFragment).onPhotoTaken(imageUri);
			}
			else if (requestCode == 2)
			{
				// A gallery result without an intent returns silently, with no toast.
				if (data == null)
				{
					return;
				}
				Uri uri = data.getData();
				// A returned uri replaces the shared one; if it is null, the uri stored before is
				// resized and delivered instead.
				if (uri != null)
				{
					DesiConstants.mUriSavedImage = uri;
				}
				Uri imageUri = DesiConstants.mUriSavedImage;
				DesiUtils.resizeBitmapInSdCard(ImageCaputureUtility.getPath(imageUri, this), 640, 640);
				((FragmentAddRecipe) mCurrentFragment).onPhotoTaken(imageUri);
			}
			// Codes 1 and 2 deliver to the recipe fragment. Codes 3 and 4 (the step dialog's camera
			// and gallery) deliver to the step dialog.
			if (requestCode == 3)
			{
				Uri imageUri = DesiConstants.mUriSavedImage;
				DesiUtils.resizeBitmapInSdCard(ImageCaputureUtility.getPath(imageUri, this), 640, 640);
				DialogAddSteps.onPhotoTakenFromStep(imageUri, this);
			}
			else if (requestCode == 4)
			{
				if (data == null)
				{
					return;
				}
				Uri uri = data.getData();
				if (uri != null)
				{
					DesiConstants.mUriSavedImage = uri;
				}
				Uri imageUri = DesiConstants.mUriSavedImage;
				DesiUtils.resizeBitmapInSdCard(ImageCaputureUtility.getPath(imageUri, this), 640, 640);
				DialogAddSteps.onPhotoTakenFromStep(imageUri, this);
			}
		}
		else
		{
			Toast.makeText(this, "Activity failed", Toast.LENGTH_SHORT).show();
		}

	}

	public static ActivityAddNewRecipe getmAddRecipeInstance()
	{
		return mAddRecipeInstance;
	}

	public static void setmAddRecipeInstance(ActivityAddNewRecipe mAddRecipeInstance)
	{
		ActivityAddNewRecipe.mAddRecipeInstance = mAddRecipeInstance;
	}

	/**
	 * Has the same effect as setmIngredientSet, to which it forwards.
	 */
	public void setAddRecipeIngredientsSet(IngredientCompleteSetBean mCompleteSet)
	{
		setmIngredientSet(mCompleteSet);
	}

	public IngredientCompleteSetBean getmIngredientSet()
	{
		return mIngredientSet;
	}

	public void setmIngredientSet(IngredientCompleteSetBean mIngredientSet)
	{
		this.mIngredientSet = mIngredientSet;
	}

	public ArrayList<CategoryBean> getmCategories()
	{
		return mCategories;
	}

	public void setmCategories(ArrayList<CategoryBean> mCategories)
	{
		this.mCategories = mCategories;
	}

}

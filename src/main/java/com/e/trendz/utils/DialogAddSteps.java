/*
 * Shows a dialog for writing the next recipe step, optionally with an image, and passes the
 * resulting RecipeStepBean to FragmentAddRecipe.onStepAdded. The step number shown is the counter
 * string plus one. Tapping the image opens DialogTakePic, and the picked image comes back through
 * the static onPhotoTakenFromStep. For that reason the image view and path are static fields,
 * shared with whichever dialog InitUI built last.
 */
package com.e.trendz.utils;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.e.trendz.beans.RecipeStepBean;
import com.e.trendz.desi.appitites.DesiAppititesApplication;
import com.e.trendz.desi.appitites.R;
import com.e.trendz.fragment.FragmentAddRecipe;

import java.io.File;

public class DialogAddSteps {
	/**
	 * Static so the static callback can reach it; each InitUI call overwrites it with the newest
	 * dialog's view.
	 */
	private static ImageView mStepImageView;
	private static String mImagePath="";
	private FragmentActivity mActivity;
	private String mCounterValue;
	private Object mFromWhere;

	public DialogAddSteps(FragmentActivity mActivity,
			FragmentAddRecipe fragmentAddRecipe, String mCounterValue) {
		this.mActivity = mActivity;
		this.mCounterValue=mCounterValue;
		this.mFromWhere=fragmentAddRecipe;
	}

	public void showDialog(){
		final Dialog dialog = new Dialog(mActivity, android.R.style.Theme_Translucent_NoTitleBar);
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		dialog.setContentView(R.layout.dialog_add_steps);		
		InitUI(dialog);
		dialog.show();		
	}
	
	private void InitUI(final Dialog dialog){
		final TextView mStepLblCountTextView=(TextView)dialog.findViewById(R.id.lbl_red_add_steps);
		 mStepImageView=(ImageView)dialog.findViewById(R.id.add_steps_img);
		// each new step starts without a picture
		mImagePath="";
		Button mStepAddButton=(Button)dialog.findViewById(R.id.submit_steps);
		final EditText mWriteStepEditText=(EditText)dialog.findViewById(R.id.write_step_edit_text);
		// mCounterValue must be a decimal integer string; for example "2" shows step 3, while
		// anything else makes Integer.valueOf throw NumberFormatException.
		Integer mCount=Integer.valueOf(mCounterValue);
		mCount=mCount+1;
		mStepLblCountTextView.setText(String.valueOf(mCount));
		mStepImageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				takeImageDialog();
			}
		});
		mStepAddButton.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View mView) {
				// The check compares against the empty string exactly, so text made only of spaces
				// passes.
				if(!mWriteStepEditText.getText().toString().equalsIgnoreCase("")){
					dialog.dismiss();
					RecipeStepBean bean=new RecipeStepBean();
					// Recipe and step ids stay empty for a new step, and mImagePath is still empty
					// when no image was picked.
					bean.setmRecipeId("");
					bean.setmRecipeStepId("");
					bean.setmRecipeStepImages(mImagePath);
					bean.setmRecipeStepText(mWriteStepEditText.getText().toString());
					((FragmentAddRecipe)mFromWhere).onStepAdded(bean);
				}else{
					Toast.makeText(mActivity,"Please write the step of the recipe",Toast.LENGTH_LONG).show();
				}
			
			}
		});

	}

	
	
	
	
	/**
	 * <b>takeImageDialog</b>
	 * <p>
	 * Opens the dialog for picking the step image from the camera or the gallery.
	 * </p>
	 */

	private void takeImageDialog() {
		// 3 and 4 become the camera and gallery request codes that startActivityForResult reports
		// back to mActivity.
		DialogTakePic mTakePic = new DialogTakePic(mActivity,
				3,
				4);
		mTakePic.showDialog();
	}
	

	/**
	 * Shows the picked image in the step dialog and remembers its path.
	 * @param mUri
	 * @param activityAddNewRecipe
	 */
	public static void onPhotoTakenFromStep(Uri mUri, Activity activityAddNewRecipe) {
		// Resolves the Uri to a file path, remembers it for the next submit, and loads that file
		// through the application's image loader into the shared image view, scaled to fit, with a
		// placeholder.
		mImagePath=ImageCaputureUtility.getPath(mUri, activityAddNewRecipe);
		DesiAppititesApplication.mCacheManager.load(new File(mImagePath)).fit().placeholder(R.drawable.default_recipe_image_large).into(mStepImageView);
	}
	
	
}

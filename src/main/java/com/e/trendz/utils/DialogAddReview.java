/*
 * Shows a translucent dialog with a review text field, a cross that only closes it, and a submit
 * control that closes it and starts AsyncTaskAddReview with the recipe id and the typed text.
 * showDialog returns the shown dialog so the caller can keep or dismiss it.
 */
package com.e.trendz.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.e.trendz.asynctask.AsyncTaskAddReview;
import com.e.trendz.desi.appitites.R;

public class DialogAddReview {
	private Activity mActivity;
	private TextView mSubmitButtonTextView;
	private TextView mReviewEditText;
	private String mRecipeId;

	public DialogAddReview(Activity mActivity,
			String mRecipeId) {
		this.mActivity = mActivity;
		this.mRecipeId=mRecipeId;
		
	}

	public Dialog showDialog(){
		final Dialog dialog = new Dialog(mActivity, android.R.style.Theme_Translucent_NoTitleBar);
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		dialog.setContentView(R.layout.dialog_add_review);		
		InitUI(dialog);
		dialog.show();		
		return dialog;
	}
	
	private void InitUI(final Dialog dialog){
		
		mSubmitButtonTextView=(TextView)dialog.findViewById(R.id.dialog_review_submit);
		mReviewEditText=(TextView)dialog.findViewById(R.id.add_review_edit_text);
		ImageView mCrossImageView=(ImageView)dialog.findViewById(R.id.dialog_review_cross);
		mCrossImageView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				
			}
		});
		
		// Whatever text is present is submitted, including an empty string, since no check is made
		// here.
		mSubmitButtonTextView.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View mView) {
				dialog.dismiss();
				// The text is read after dismiss, which still works because the field keeps a
				// reference to the view.
				new AsyncTaskAddReview(mActivity, mRecipeId, mReviewEditText.getText().toString()).execute();
				
			}
		});
		
	}
	

}

/*
 * Shows a dialog where the user enters a video URL. Non-empty input that
 * DesiUtils.isAvailableVideoHoster accepts closes the dialog and goes to
 * FragmentAddRecipe.onVideoAdded. A rejected host keeps the dialog open and shows the
 * video_available_domains_warning message.
 */
package com.e.trendz.utils;

import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.e.trendz.desi.appitites.R;
import com.e.trendz.fragment.FragmentAddRecipe;

public class DialogAddVideos {
	
	private FragmentActivity mActivity;
	/**
	 * Cast to FragmentAddRecipe on submit, so the caller must pass that type.
	 */
	private Object mFromWhere;

	public DialogAddVideos(FragmentActivity mActivity,
			Object fragmentAddRecipe) {
		this.mActivity = mActivity;
		this.mFromWhere=fragmentAddRecipe;
	}

	public void showDialog(){
		final Dialog dialog = new Dialog(mActivity, android.R.style.Theme_Translucent_NoTitleBar);
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		dialog.setContentView(R.layout.dialog_add_video);		
		InitUI(dialog);
		dialog.show();		
	}
	
	private void InitUI(final Dialog dialog){
		final EditText mVideoUrl=(EditText)dialog.findViewById(R.id.editText1);
		final Button   mSubmitUrl=(Button)dialog.findViewById(R.id.button1);
		mSubmitUrl.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String videoString=mVideoUrl.getText().toString();
				// Empty input does nothing: no message appears and the dialog stays open.
				if(!videoString.equalsIgnoreCase("")){
				 if(DesiUtils.isAvailableVideoHoster(videoString)){
					 dialog.dismiss();
					((FragmentAddRecipe)mFromWhere).onVideoAdded(videoString);
				 }else{
					 DesiUtils.showMsgDialog(mActivity, "",mActivity.getString(R.string.video_available_domains_warning));
				 }
					}
			}
		});
	}

}

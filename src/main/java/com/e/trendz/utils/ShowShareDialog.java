/*
 * Builds a share dialog for one recipe and sends its title, description, image and link through
 * WhatsApp, the Facebook share dialog, Google+ sharing, an email chooser or the clipboard. The
 * constructor fixes all share data once. showDialog wires each button to dismiss the dialog first
 * and then run its own share path. sendWhatsAppMessageTo and sendEmail both build plain-text
 * ACTION_SEND intents from the same title and recipe link fields.
 */
package com.e.trendz.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.e.trendz.desi.appitites.R;
import com.e.trendz.gplus.GooglePlusLogin;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.plus.PlusShare;

import java.util.List;

public class ShowShareDialog {

	private Activity mActivity;
	private String mRecipeUrl;
	private String mTitle;
	private String mImageUrl;
	private String mDescription;
	private GooglePlusLogin mGoogle;
	/**
	 * When this equals "demo", ignoring case, the copy-link button puts a fixed site link on the
	 * clipboard instead of the recipe link.
	 */
	private String from;
	
	public ShowShareDialog(Activity activity,String recipeId, String title,
			String imageurl, String desc,GooglePlusLogin mGoogleLogin) {
		this.mActivity = activity;
		// The recipe link is formed by appending recipeId to a fixed detail-page address. The
		// WhatsApp, Facebook, email and copy-link paths all reuse it.
		this.mRecipeUrl = "http://recipes.example/website/index/recipe_details&rec_id=" + recipeId;
		this.mGoogle = mGoogleLogin;
		this.mTitle = title;
		this.mImageUrl = imageurl;
		this.mDescription = desc;
	}
	
	public void sendWhatsAppMessageTo(String texto) {
		 Intent sendIntent = new Intent(Intent.ACTION_SEND);
		  
		    sendIntent.setType("text/plain");
		    String text="Hi! Look I found a lovely recipe on Desi Appetite App! \n Name: "+mTitle+"\n   Check the recipe on the below link.\n"+ mRecipeUrl
		    		+"\n Download the Desi Appetite App from Google Play";
		   sendIntent.putExtra(Intent.EXTRA_TEXT, text);
		  
		// Stays 0 unless an activity from a package starting with com.whatsapp is found; 0 leads
		// to the toast instead of a launch.
		int found = 0;
		    PackageManager pm = mActivity.getApplicationContext().getPackageManager();
		    // Lists every activity that can take this plain-text ACTION_SEND; the loop keeps only
		    // the first match.
		    List<ResolveInfo> app_installed = pm.queryIntentActivities(sendIntent, 0);
		   String packageTree = "com.whatsapp";
		    for (ResolveInfo resInfo : app_installed) {
		   {
		    if (resInfo.activityInfo.packageName.startsWith(packageTree)) {
		    ComponentName name = new ComponentName(
		      resInfo.activityInfo.applicationInfo.packageName,
		      resInfo.activityInfo.name);
		    
		    // Pinning package and component sends the intent straight to that one activity, with
		    // no chooser. NEW_TASK with NO_HISTORY keeps it out of the back stack.
		    sendIntent.setPackage(resInfo.activityInfo.packageName);
		    sendIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		    sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
		    | Intent.FLAG_ACTIVITY_NO_HISTORY);
		    sendIntent.setComponent(name);
		    found = 1;
		    break;
		   }
		   }
		   }
		if (found == 1)
		mActivity.startActivity(sendIntent);
		else
			Toast.makeText(mActivity, "Your device doesn't have whatsApp.", Toast.LENGTH_SHORT).show();
	}
	
	
	public void showDialog() {
		// Translucent, title-less theme; setCancelable lets the back key close it as well.
		final Dialog dialog = new Dialog(mActivity, android.R.style.Theme_Translucent_NoTitleBar);
		dialog.setCancelable(true);
		dialog.setContentView(R.layout.dialog_share_social_media);
		// The outer layout acts as a close area: tapping it only dismisses the dialog.
		LinearLayout close = (LinearLayout) dialog.findViewById(R.id.share_options_dialog_layout);
		
		Button whatsApp = (Button) dialog.findViewById(R.id.dialog_share_whatsapp);
		Button facebook = (Button) dialog.findViewById(R.id.dialog_share_facebook);
		Button google = (Button) dialog.findViewById(R.id.dialog_share_google_plus);
		Button email = (Button) dialog.findViewById(R.id.dialog_share_email);
		Button copyLink = (Button) dialog.findViewById(R.id.dialog_share_link);
		
		whatsApp.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Every button handler dismisses the dialog before acting, so it never stays open
				// behind the launched app or toast.
				dialog.dismiss();
				sendWhatsAppMessageTo("");
			}
		});
		
		facebook.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				
				// canShow is checked before building content. The image link is mImageUrl appended
				// to a fixed images folder address.
				ShareDialog shareDialog =new ShareDialog(mActivity);
				
				//facebook share dialog
				if(ShareDialog.canShow(ShareLinkContent.class)){
				ShareLinkContent shareLinkContent = new ShareLinkContent.Builder()
                                                    .setContentTitle(mTitle)
                                                    .setContentDescription(mDescription)
                                                    .setContentUrl(Uri.parse(mRecipeUrl))
                                                    .setImageUrl(Uri.parse("http://recipes.example/recipeAdmin/assets/images/"+mImageUrl))
                                                    .build();
                              
                                                    shareDialog.show(shareLinkContent);
                } else {
                       Toast.makeText(mActivity, "Unable to show the Facebook dialog", Toast.LENGTH_LONG).show(); 
                }
			}
		});
		
		google.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// With Play services present, a non-null login helper takes over through
				// checkGooglePlayservices. Otherwise a PlusShare text intent is started with
				// request code 0, so its result returns to the activity.
				if(DesiUtils.isGooglePlay(mActivity)) {
					if(mGoogle !=null) {
						mGoogle.checkGooglePlayservices();
					} else {
					Intent shareIntent = new PlusShare.Builder(mActivity)
				    .setType("text/plain")
				    .setText("Desi Appidites")
				    .getIntent();

					mActivity.startActivityForResult(shareIntent, 0);
					}
				} else {
					Toast.makeText(mActivity, "Google Play Service is not available.", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			
				dialog.dismiss();
			}
		});
		
		email.setOnClickListener(new View.OnClickListener() {
		

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				
				 // sendEmail runs on a new background thread, and the chooser is started from that
				 // thread.
				 Thread t = new Thread(new Runnable() {
						public void run() {
						
							sendEmail();
						}
					});
					t.start();
			}
		});
		
		copyLink.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				try {
					// Uses the android.text ClipboardManager. Any exception is printed and
					// swallowed, so a failed copy cannot crash the dialog.
					ClipboardManager clipboard = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
		            if("demo".equalsIgnoreCase(from)){
		             clipboard.setText("http://recipeshome.example");
		            }else{
		            clipboard.setText(mRecipeUrl);
		            }
				} catch(Exception e) {
					e.printStackTrace();
				}
				
				
			}
		});
		
		dialog.show();
	}
	
	private void sendEmail() {
		// The chooser lets the user pick the mail app. The body is the title, a newline, then the
		// recipe link.
		Intent emailIntent = new Intent(Intent.ACTION_SEND);
		emailIntent.setType("plain/text");
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Desi Appities Application");
		emailIntent.putExtra(Intent.EXTRA_TEXT, mTitle + "\n" + mRecipeUrl);
		//create a email chooser
		mActivity.startActivity(Intent.createChooser(emailIntent, "Desi Appities Application"));
		
		}
}

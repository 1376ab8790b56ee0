/*
 * Offers a choice between camera and gallery for a photo and starts the matching activity for
 * result on the given Activity. The request codes passed to the constructor let the caller's
 * result handling tell the two sources apart. The camera path writes to a new timestamped JPEG
 * under DesiConstants.DESI_FILE_PATH and keeps its Uri in the static DesiConstants.mUriSavedImage,
 * where the captured image can be found afterwards. The gallery path uses ACTION_PICK on external
 * image content.
 */
package com.e.trendz.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.Toast;

import com.e.trendz.desi.appitites.R;

import java.io.File;

public class DialogTakePic {
	private Activity mActivity;
	private int mRequestCameraCode;
	private int mRequestGalleryCode;
	public DialogTakePic(Activity mActivity,int mRequestCameraCode,int mRequestGalleryCode) {
		this.mActivity = mActivity;
		this.mRequestCameraCode=mRequestCameraCode;
		this.mRequestGalleryCode=mRequestGalleryCode;


	}

	public Dialog showDialog() {
		Dialog dialog = new Dialog(mActivity, android.R.style.Theme_Translucent_NoTitleBar);
		dialog.setContentView(R.layout.dialog_take_pic);
		dialog.setCancelable(true);
		InitUI(dialog);
		dialog.show();
		return dialog;
	}

	private void InitUI(final Dialog mDialog) {
		Button mCamera = (Button) mDialog.findViewById(R.id.dialog_take_photo_from_camera);
		Button mGallery = (Button) mDialog.findViewById(R.id.dialog_take_photo_from_gallery);
		mCamera.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View v) {
				// Dismisses first, so the chooser closes even when no camera is present, in which
				// case nothing else happens.
				mDialog.dismiss();
				if (ImageCaputureUtility.isDeviceSupportCamera(mActivity)) {
					String state = Environment.getExternalStorageState();
					boolean mExternalStorageAvailable = false;
					boolean mExternalStorageWriteable = false;
					if (Environment.MEDIA_MOUNTED.equals(state)) {
						// We can read and write the media
						mExternalStorageAvailable = mExternalStorageWriteable = true;
					} else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
						// We can only read the media
						mExternalStorageAvailable = true;
						mExternalStorageWriteable = false;
					} else {
						// Something else is wrong. It may be one of many other states, but all we need to know is we can neither read nor write!
						mExternalStorageAvailable = mExternalStorageWriteable = false;
					}
					// The file is created only when external storage is mounted and writable;
					// read-only or other states fall through to the toast.
					if (mExternalStorageAvailable && mExternalStorageWriteable) {
						File file = new File(DesiConstants.DESI_FILE_PATH);
						if (!file.exists()) {
							file.mkdirs();
						}
						// Named by the current time in milliseconds, so each capture gets a new
						// file unless two start in the same millisecond.
						File image = new File(file, (System.currentTimeMillis()) + ".jpg");
						DesiConstants.mUriSavedImage = Uri.fromFile(image);
						Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, DesiConstants.mUriSavedImage);
						// With EXTRA_OUTPUT set, the camera app writes the full image to that Uri
						// rather than returning it in the result intent.
						mActivity.startActivityForResult(cameraIntent, mRequestCameraCode);
					} else {
						Toast.makeText(mActivity, " Your device does not support camera.", Toast.LENGTH_LONG).show();
					}
				}
			}
		});

		mGallery.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialog.dismiss();
				try {
					Intent picImage = new Intent();
					picImage.setAction(Intent.ACTION_PICK);
					picImage.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					// If starting the picker fails, for example because no app handles
					// ACTION_PICK, the failure is only logged.
					mActivity.startActivityForResult(picImage, mRequestGalleryCode);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
}

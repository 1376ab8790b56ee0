package com.e.trendz.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Helpers for pictures taken with the camera or picked from the gallery.
 */
public class ImageCaputureUtility {

	/**
	 * @param uri a "file" Uri (camera output) or a "content" Uri (gallery pick)
	 * @return the picture's file path, or null when it can't be found
	 */
	public static String getPath(Uri uri, Context context) {
		if (uri == null) {
			return null;
		}
		if ("file".equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		if ("content".equalsIgnoreCase(uri.getScheme())) {
			Cursor cursor = context.getContentResolver().query(uri,
					new String[] { MediaStore.Images.Media.DATA }, null, null, null);
			if (cursor != null) {
				try {
					int column = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
					if (column >= 0 && cursor.moveToFirst()) {
						return cursor.getString(column);
					}
				} finally {
					cursor.close();
				}
			}
		}
		return null;
	}

	/**
	 * @return true when the device has a camera (front or back)
	 */
	public static boolean isDeviceSupportCamera(Context context) {
		return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
	}
}

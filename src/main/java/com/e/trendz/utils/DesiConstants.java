package com.e.trendz.utils;

import android.net.Uri;
import android.os.Environment;

/**
 * App-wide flags and values shared between screens.
 */
public class DesiConstants {

	/**
	 * True on the first creation of the dashboard after install (set by DashBoardActivity). It
	 * starts true because the ingredient sync is started before DashBoardActivity sets it, and the
	 * first sync must ask for everything ("0").
	 */
	public static boolean IS_FIRST_LAUNCHED = true;

	/*
	 * Purchase flags, set by PlayStoreUtils.onPurchaseDone from what the billing service reports.
	 * All start false: nothing is unlocked until the billing service says it is owned.
	 */
	public static boolean IS_ADDS_PURCHASED = false;
	public static boolean IS_FAV_PURCHASED = false;
	public static boolean IS_TIPS_PURCHASED = false;
	public static boolean IS_VIDEOS_PURCHASED = false;
	public static boolean IS_ROULET_PURCHASED = false;

	/** Where the camera writes the picture being taken, or the picture picked from the gallery. */
	public static Uri mUriSavedImage;

	/** Folder on external storage for the pictures taken with the camera. */
	public static final String DESI_FILE_PATH = Environment.getExternalStorageDirectory() + "/DesiAppitites";
}

package com.e.trendz.desi.appitites;

/** Automatic build configuration parameters */
public final class BuildConfig {

	/** Whether this is a debug build. */
	public static final boolean DEBUG = true;

}

/*
 * Plain data holder for one video's link, title and thumbnail, using public fields without
 * accessors.
 */
package com.e.trendz.beans;

public class RecipeVideoBean {

	public String mVideoLink;
	public String mVideoTitle;
	public String mVideoThumbnail;

}

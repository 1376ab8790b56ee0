/*
 * Public-field record of one follow link between users, carrying a user name, a profile picture
 * and a history value.
 */
package com.e.trendz.beans;

public class UserProfileFollowingBean {

	public String mFollowId;
	public String mFollowerId;
	public String mFollowingId;
	public String mFollowingUserName;
	public String mFollowHistory;
	public String mProfilePic;
}

/*
 * Stand-in for Google+ sign-in (Google Play services: GoogleApiClient, Plus, Person,
 * GoogleAuthUtil), not the library. It signs in one local stand-in account, with no network and
 * no account picker, and signs it out (GoogleApiClient.disconnect()):
 *   id         100000000000000000001
 *   names      Bilal Ahmed (given name Bilal, family name Ahmed)
 *   e-mail     bilal.ahmed@gplus-standin.example
 *   picture    http://gplus-standin.example/100000000000000000001/photo.jpg
 *   (also birthday 1988-07-21, gender male, current location Karachi, Pakistan; see Plus)
 * Only the members that com.e.trendz.gplus.GooglePlusLogin calls are here.
 */
package com.google.android.gms.plus.model.people;

/**
 * A Google+ profile.
 */
public interface Person {

	String getId();

	Name getName();

	Image getImage();

	/**
	 * @return the birthday as YYYY-MM-DD
	 */
	String getBirthday();

	/**
	 * @return one of the Gender constants
	 */
	int getGender();

	String getCurrentLocation();

	interface Name {

		String getGivenName();

		String getFamilyName();
	}

	interface Image {

		String getUrl();
	}

	final class Gender {

		public static final int MALE = 0;
		public static final int FEMALE = 1;
		public static final int OTHER = 2;

		private Gender() {
		}
	}
}

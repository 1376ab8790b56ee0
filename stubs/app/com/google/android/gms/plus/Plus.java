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
package com.google.android.gms.plus;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.model.people.Person;

/**
 * The Google+ APIs: the signed-in person (PeopleApi) and the signed-in account's e-mail
 * (AccountApi). Both answer for the stand-in account and need a connected client, like the real
 * ones (IllegalStateException otherwise).
 */
public final class Plus {

	public interface People {

		Person getCurrentPerson(GoogleApiClient googleApiClient);
	}

	public interface Account {

		String getAccountName(GoogleApiClient googleApiClient);
	}

	public static final People PeopleApi = new People() {

		@Override
		public Person getCurrentPerson(final GoogleApiClient googleApiClient) {
			checkConnected(googleApiClient);
			return new StandInPerson();
		}
	};

	public static final Account AccountApi = new Account() {

		@Override
		public String getAccountName(final GoogleApiClient googleApiClient) {
			checkConnected(googleApiClient);
			return "bilal.ahmed@gplus-standin.example";
		}
	};

	private Plus() {
	}

	private static void checkConnected(final GoogleApiClient googleApiClient) {
		if (!googleApiClient.isConnected()) {
			throw new IllegalStateException("GoogleApiClient is not connected yet.");
		}
	}

	/**
	 * The stand-in account's profile.
	 */
	private static final class StandInPerson implements Person {

		@Override
		public String getId() {
			return "100000000000000000001";
		}

		@Override
		public Name getName() {
			return new Name() {

				@Override
				public String getGivenName() {
					return "Bilal";
				}

				@Override
				public String getFamilyName() {
					return "Ahmed";
				}
			};
		}

		@Override
		public Image getImage() {
			return new Image() {

				@Override
				public String getUrl() {
					return "http://gplus-standin.example/100000000000000000001/photo.jpg";
				}
			};
		}

		@Override
		public String getBirthday() {
			return "1988-07-21";
		}

		@Override
		public int getGender() {
			return Gender.MALE;
		}

		@Override
		public String getCurrentLocation() {
			return "Karachi, Pakistan";
		}
	}
}

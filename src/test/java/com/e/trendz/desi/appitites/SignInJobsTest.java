/*
 * Runs the sign-in, sign-up, social sign-in and logout screens under Robolectric, checking shown
 * dialogs, the next started activity and the values kept in the default shared preferences. Those
 * preferences are the signed-in state: pref reads them, an empty string means unset, and one test
 * clears them to show a new account signs in again. Statics such as
 * ActivitySignUp.isEditUserProfile and DesiConstants.mUriSavedImage are set before the screens
 * that read them run. A nested shadow moves the media scanner's completion callback onto a
 * separate thread, so the sign-up screen is checked against a callback off the main thread.
 */
package com.e.trendz.desi.appitites;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ImageView;

import com.e.trendz.utils.DesiConstants;
import com.facebook.AccessToken;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;

/**
 * The sign-in screen: e-mail sign-in, forgotten password, sign-up, Facebook and Google+
 * sign-in, and sign-out from the left menu. Each test runs the screens against the server
 * replacement and reads what the user sees and what the app stores.
 */
public class SignInJobsTest extends AppTestBase {

	@Test
	public void emailSignInOpensDashboardWithUserStored() {
		// submitSignIn fills in the e-mail and password and taps sign-in. follow returns the
		// screen that was started.
		Activity signIn = submitSignIn("ayesha@example.com", "ayesha123");
		Activity dashboard = follow(signIn);
		assertTrue(dashboard instanceof DashBoardActivity);
		assertTrue(signIn.isFinishing());
		// IS_SIGN_FROM separates an e-mail sign-in, "manual", from the social ones, and the
		// sign-in flag is stored as the string "true".
		assertEquals("1", pref("USER_ID_KEY"));
		assertEquals("Ayesha Khan", pref("USER_PROFILE_NAME"));
		assertEquals("ayesha@example.com", pref("USER_PROFILE_EMAIL"));
		assertEquals("manual", pref("IS_SIGN_FROM"));
		assertEquals("true", pref("IS_SIGN_IN"));
		// The dashboard loads its categories after it opens, so their names are polled.
		waitUntil("the categories", () -> texts(dashboard).contains("Breakfast"));
	}

	@Test
	public void failedSignInShowsMessageAndStoresNothing() {
		Activity signIn = submitSignIn("ayesha@example.com", "wrong");
		// The server's refusal text is shown as it arrives. No user and no flag are stored, and no
		// screen starts.
		assertEquals("Invalid e-mail or password", awaitDialogMessage());
		assertEquals("", pref("USER_ID_KEY"));
		assertEquals("", pref("IS_SIGN_IN"));
		assertNull(shadowOf(signIn).getNextStartedActivity());

		// empty fields are named before anything is sent
		submitSignIn("", "ayesha123");
		// Each empty field has its own string resource message, checked first for the e-mail and
		// then for the password.
		assertEquals(app.getString(R.string.email_warn), awaitDialogMessage());
		submitSignIn("ayesha@example.com", "");
		assertEquals(app.getString(R.string.password_warn), awaitDialogMessage());
	}

	@Test
	public void forgottenPasswordAnswersWithServerMessage() {
		ActivitySignIn signIn = launch(ActivitySignIn.class);
		type(signIn, R.id.sign_in_email_val, "bilal@example.com");
		// The forgot-password link uses the address already typed in the field. A known address
		// gets the success text and an unknown one the refusal.
		click(signIn, R.id.sign_in_forgot_password);
		assertTrue(awaitDialogMessage().startsWith("Your password is successfully changed"));

		type(signIn, R.id.sign_in_email_val, "nobody@example.com");
		click(signIn, R.id.sign_in_forgot_password);
		assertEquals("No account uses this e-mail address", awaitDialogMessage());
	}

	@Test
	public void signUpCreatesUserWhoCanSignIn() throws Exception {
		// a profile edit left the static flag set; the sign-up link must reset it
		ActivitySignUp.isEditUserProfile = true;
		ActivitySignIn signIn = launch(ActivitySignIn.class);
		click(signIn, R.id.sign_in_sign_up);
		// The link starts the sign-up screen, and follow returns it.
		Activity signUp = follow(signIn);
		assertTrue(signUp instanceof ActivitySignUp);

		// The picked file is kept so the uploaded copy can later be compared byte for byte.
		File picture = pickPicture(signUp);
		awaitPicture(signUp);
		// a taken e-mail is refused with the server's message, and nobody is signed in
		fillSignUp(signUp, "Nadia", "Malik", "ayesha@example.com", "nadia123");
		// The fields pass the local checks, so this address is refused by the server.
		click(signUp, R.id.textView_submit);
		assertEquals("This e-mail is already registered", awaitDialogMessage());
		assertNull(shadowOf(signUp).getNextStartedActivity());
		assertEquals("", pref("USER_ID_KEY"));

		fillSignUp(signUp, "Nadia", "Malik", "nadia@example.com", "nadia123");
		click(signUp, R.id.textView_submit);
		assertTrue(follow(signUp) instanceof DashBoardActivity);
		String userId = pref("USER_ID_KEY");
		// The pattern accepts any digits except the single ids 1, 2 and 3, so the stored user is a
		// new account.
		assertTrue(userId.matches("\\d+") && !userId.matches("[123]"));
		assertEquals("manual", pref("IS_SIGN_FROM"));
		assertEquals("nadia@example.com", pref("USER_PROFILE_EMAIL"));
		// the server keeps the uploaded picture under the URL it returned
		try (InputStream in = new URL(pref("USER_PROFILE_IMAGE_URL")).openStream()) {
			// Equal bytes show the upload kept the picture unchanged.
			assertArrayEquals(Files.readAllBytes(picture.toPath()), in.readAllBytes());
		}

		// commit() writes synchronously, so the sign-in below starts from an empty store and has
		// to fetch the user again. A matching id shows it is the same account.
		PreferenceManager.getDefaultSharedPreferences(app).edit().clear().commit();
		assertTrue(follow(submitSignIn("nadia@example.com", "nadia123")) instanceof DashBoardActivity);
		assertEquals(userId, pref("USER_ID_KEY"));
		// The stored name is the first and last name joined by a space.
		assertEquals("Nadia Malik", pref("USER_PROFILE_NAME"));
	}

	/** A sign-up picture taken with the camera shows once the media scan, on its own thread, ends. */
	@Test
	@Config(shadows = ScannerOnItsOwnThread.class)
	public void signUpPictureTakenWithTheCameraShows() throws Exception {
		// The flag is static and another test may have left it set, so it is reset before launch.
		ActivitySignUp.isEditUserProfile = false;
		ActivitySignUp signUp = launch(ActivitySignUp.class);
		// The camera result carries no intent data, so the picture's location is set in this
		// static field before the result is delivered.
		DesiConstants.mUriSavedImage = Uri.fromFile(writePicture("taken.png"));
		// The result is passed straight to the screen with request code 6 and RESULT_OK.
		signUp.onActivityResult(6, Activity.RESULT_OK, null);
		awaitPicture(signUp);
	}

	/** Waits for the sign-up screen to show a loaded picture in place of its placeholder. */
	private static void awaitPicture(Activity signUp) {
		ImageView image = signUp.findViewById(R.id.imageView_add_user_img);
		// the image loader hands on its results in batches, 200 ms apart
		waitUntil("the picture", () -> {
			// Each poll advances the paused main looper by 200 ms, letting queued batches through.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			// A drawable built from a resource reports that resource id, and -1 means the
			// placeholder has been replaced.
			return shadowOf(image.getDrawable()).getCreatedFromResId() == -1;
		});
	}

	/** The media scanner as a device runs it: the scan's callback comes on the scanner's own thread. */
	@Implements(MediaScannerConnection.class)
	public static class ScannerOnItsOwnThread {
		@Implementation
		protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
				MediaScannerConnection.OnScanCompletedListener callback) {
			// A one-slot array carries a failure out of the thread, since the lambda cannot assign
			// a captured local.
			final Throwable[] failed = new Throwable[1];
			Thread scanner = new Thread(() -> {
				try {
					// Only the first path is reported, with a null URI.
					callback.onScanCompleted(paths[0], null);
				} catch (Throwable e) {
					failed[0] = e;
				}
			});
			scanner.start();
			try {
				// join makes scanFile return only after the callback has finished, as the test's
				// next steps expect.
				scanner.join();
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			// A throw on the scanner thread would otherwise be lost, so it is rethrown here to
			// fail the test.
			if (failed[0] != null)
				throw new AssertionError("the scan's callback failed on the scanner's thread", failed[0]);
		}
	}

	@Test
	public void signUpWithEmptyFieldNamesIt() throws Exception {
		ActivitySignUp.isEditUserProfile = false;
		ActivitySignUp signUp = launch(ActivitySignUp.class);
		fillSignUp(signUp, "Nadia", "Malik", "nadia@example.com", "nadia123");
		click(signUp, R.id.textView_submit);
		// With every field filled but no picture, the picture warning is shown first.
		assertEquals(app.getString(R.string.image_warn), awaitDialogMessage());

		pickPicture(signUp);
		// Once a picture is picked, the name checks follow, first name before last name.
		fillSignUp(signUp, "", "Malik", "nadia@example.com", "nadia123");
		click(signUp, R.id.textView_submit);
		assertEquals(app.getString(R.string.first_name_warn), awaitDialogMessage());
		fillSignUp(signUp, "Nadia", "", "nadia@example.com", "nadia123");
		click(signUp, R.id.textView_submit);
		assertEquals(app.getString(R.string.last_name_warn), awaitDialogMessage());
		// A field error sends nothing, so no screen starts and no user id is stored.
		assertNull(shadowOf(signUp).getNextStartedActivity());
		assertEquals("", pref("USER_ID_KEY"));
	}

	@Test
	public void facebookSignInStoresFacebookUser() {
		ActivitySignIn signIn = launch(ActivitySignIn.class);
		click(signIn, R.id.sign_in_facebook);
		assertTrue(follow(signIn) instanceof DashBoardActivity);
		// The Facebook button signs in directly and opens the dashboard. The account's token is
		// kept under fbaccesstoken.
		assertEquals("fb", pref("IS_SIGN_FROM"));
		assertEquals("true", pref("IS_SIGN_IN"));
		assertEquals("Amna Siddiqui", pref("USER_PROFILE_NAME"));
		assertEquals("amna.siddiqui@fb-standin.example", pref("USER_PROFILE_EMAIL"));
		assertEquals("standin-fb-token-1000000001", pref("fbaccesstoken"));
		// The user id comes from the app's own server, a number and not the social account's id.
		assertTrue(pref("USER_ID_KEY").matches("\\d+"));
	}

	@Test
	public void googlePlusSignInStoresGooglePlusUser() {
		ActivitySignIn signIn = launch(ActivitySignIn.class);
		click(signIn, R.id.sign_in_google_plus);
		assertTrue(follow(signIn) instanceof DashBoardActivity);
		assertEquals("true", pref("IS_SIGN_IN"));
		assertEquals("Bilal Ahmed", pref("USER_PROFILE_NAME"));
		assertEquals("bilal.ahmed@gplus-standin.example", pref("USER_PROFILE_EMAIL"));
		// This social sign-in also stores the gender and keeps its token under the same
		// fbaccesstoken key.
		assertEquals("male", pref("USER_PROFILE_SEX"));
		assertEquals("standin-gplus-token-100000000000000000001", pref("fbaccesstoken"));
		assertTrue(pref("USER_ID_KEY").matches("\\d+"));
	}

	@Test
	public void logoutFromMenuClearsStoredUser() {
		// A stored user and a current access token are both set first, so logout has both to
		// clear.
		signedInAs("1", "Ayesha Khan");
		AccessToken.setCurrentAccessToken(new AccessToken("standin-fb-token-1000000001"));
		DashBoardActivity dashboard = launch(DashBoardActivity.class);
		clickMenuRow(dashboard, "Logout");
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		// The negative button cancels, and after idle the stored user is still present.
		confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals("1", pref("USER_ID_KEY"));

		clickMenuRow(dashboard, "Logout");
		confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Are you sure, you want to logout.", shadowOf(confirm).getMessage().toString());
		// Confirming clears the stored user and the current access token, finishes the dashboard
		// and starts the sign-in screen.
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("", pref("USER_ID_KEY"));
		assertEquals("", pref("IS_SIGN_IN"));
		assertEquals("", pref("USER_PROFILE_NAME"));
		assertNull(AccessToken.getCurrentAccessToken());
		assertTrue(dashboard.isFinishing());
		assertTrue(follow(dashboard) instanceof ActivitySignIn);
	}
}

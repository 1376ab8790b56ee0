package com.e.trendz.desi.appitites;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.facebook.AccessToken;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

/**
 * Issue 7, the sign-in screen: e-mail sign-in, forgotten password, sign-up, Facebook and Google+
 * sign-in, and sign-out from the left menu. Each test runs the screens against the server
 * replacement and reads what the user sees and what the app stores.
 */
public class SignInJobsTest extends AppTestBase {

	@Test
	public void emailSignInOpensDashboardWithUserStored() {
		Activity signIn = submitSignIn("ayesha@example.com", "ayesha123");
		Activity dashboard = follow(signIn);
		assertTrue(dashboard instanceof DashBoardActivity);
		assertTrue(signIn.isFinishing());
		assertEquals("1", pref("USER_ID_KEY"));
		assertEquals("Ayesha Khan", pref("USER_PROFILE_NAME"));
		assertEquals("ayesha@example.com", pref("USER_PROFILE_EMAIL"));
		assertEquals("manual", pref("IS_SIGN_FROM"));
		assertEquals("true", pref("IS_SIGN_IN"));
		waitUntil("the categories", () -> texts(dashboard).contains("Breakfast"));
	}

	@Test
	public void failedSignInShowsMessageAndStoresNothing() {
		Activity signIn = submitSignIn("ayesha@example.com", "wrong");
		assertEquals("Invalid e-mail or password", awaitMessage());
		assertEquals("", pref("USER_ID_KEY"));
		assertEquals("", pref("IS_SIGN_IN"));
		assertNull(shadowOf(signIn).getNextStartedActivity());

		// empty fields are named before anything is sent
		submitSignIn("", "ayesha123");
		assertEquals(app.getString(R.string.email_warn), awaitMessage());
		submitSignIn("ayesha@example.com", "");
		assertEquals(app.getString(R.string.password_warn), awaitMessage());
	}

	@Test
	public void forgottenPasswordAnswersWithServerMessage() {
		ActivitySignIn signIn = launch(ActivitySignIn.class);
		type(signIn, R.id.sign_in_email_val, "bilal@example.com");
		signIn.findViewById(R.id.sign_in_forgot_password).performClick();
		assertTrue(awaitMessage().startsWith("Your password is successfully changed"));

		type(signIn, R.id.sign_in_email_val, "nobody@example.com");
		signIn.findViewById(R.id.sign_in_forgot_password).performClick();
		assertEquals("No account uses this e-mail address", awaitMessage());
	}

	@Test
	public void signUpCreatesUserWhoCanSignIn() throws Exception {
		// a profile edit left the static flag set; the sign-up link must reset it
		ActivitySignUp.isEditUserProfile = true;
		ActivitySignIn signIn = launch(ActivitySignIn.class);
		signIn.findViewById(R.id.sign_in_sign_up).performClick();
		Activity signUp = follow(signIn);
		assertTrue(signUp instanceof ActivitySignUp);

		File picture = pickPicture(signUp);
		fillSignUp(signUp, "Nadia", "Malik", "nadia@example.com", "nadia123");
		signUp.findViewById(R.id.textView_submit).performClick();
		assertTrue(follow(signUp) instanceof DashBoardActivity);
		String userId = pref("USER_ID_KEY");
		assertTrue(userId.matches("\\d+") && !userId.matches("[123]"));
		assertEquals("manual", pref("IS_SIGN_FROM"));
		assertEquals("nadia@example.com", pref("USER_PROFILE_EMAIL"));
		// the server keeps the uploaded picture under the URL it returned
		try (InputStream in = new URL(pref("USER_PROFILE_IMAGE_URL")).openStream()) {
			assertArrayEquals(Files.readAllBytes(picture.toPath()), in.readAllBytes());
		}

		PreferenceManager.getDefaultSharedPreferences(app).edit().clear().commit();
		assertTrue(follow(submitSignIn("nadia@example.com", "nadia123")) instanceof DashBoardActivity);
		assertEquals(userId, pref("USER_ID_KEY"));
		assertEquals("Nadia Malik", pref("USER_PROFILE_NAME"));
	}

	@Test
	public void signUpWithEmptyFieldNamesIt() throws Exception {
		ActivitySignUp.isEditUserProfile = false;
		ActivitySignUp signUp = launch(ActivitySignUp.class);
		fillSignUp(signUp, "Nadia", "Malik", "nadia@example.com", "nadia123");
		signUp.findViewById(R.id.textView_submit).performClick();
		assertEquals(app.getString(R.string.image_warn), awaitMessage());

		pickPicture(signUp);
		fillSignUp(signUp, "", "Malik", "nadia@example.com", "nadia123");
		signUp.findViewById(R.id.textView_submit).performClick();
		assertEquals(app.getString(R.string.first_name_warn), awaitMessage());
		fillSignUp(signUp, "Nadia", "", "nadia@example.com", "nadia123");
		signUp.findViewById(R.id.textView_submit).performClick();
		assertEquals(app.getString(R.string.last_name_warn), awaitMessage());
		assertNull(shadowOf(signUp).getNextStartedActivity());
		assertEquals("", pref("USER_ID_KEY"));
	}

	@Test
	public void facebookSignInStoresFacebookUser() {
		ActivitySignIn signIn = launch(ActivitySignIn.class);
		signIn.findViewById(R.id.sign_in_facebook).performClick();
		assertTrue(follow(signIn) instanceof DashBoardActivity);
		assertEquals("fb", pref("IS_SIGN_FROM"));
		assertEquals("true", pref("IS_SIGN_IN"));
		assertEquals("Amna Siddiqui", pref("USER_PROFILE_NAME"));
		assertEquals("amna.siddiqui@fb-standin.example", pref("USER_PROFILE_EMAIL"));
		assertEquals("standin-fb-token-1000000001", pref("fbaccesstoken"));
		assertTrue(pref("USER_ID_KEY").matches("\\d+"));
	}

	@Test
	public void googlePlusSignInStoresGooglePlusUser() {
		ActivitySignIn signIn = launch(ActivitySignIn.class);
		signIn.findViewById(R.id.sign_in_google_plus).performClick();
		assertTrue(follow(signIn) instanceof DashBoardActivity);
		assertEquals("true", pref("IS_SIGN_IN"));
		assertEquals("Bilal Ahmed", pref("USER_PROFILE_NAME"));
		assertEquals("bilal.ahmed@gplus-standin.example", pref("USER_PROFILE_EMAIL"));
		assertEquals("male", pref("USER_PROFILE_SEX"));
		assertEquals("standin-gplus-token-100000000000000000001", pref("fbaccesstoken"));
		assertTrue(pref("USER_ID_KEY").matches("\\d+"));
	}

	@Test
	public void logoutFromMenuClearsStoredUser() {
		signedInAs("1", "Ayesha Khan");
		AccessToken.setCurrentAccessToken(new AccessToken("standin-fb-token-1000000001"));
		DashBoardActivity dashboard = launch(DashBoardActivity.class);
		dashboard.findViewById(R.id.menu_icon).performClick();
		idle();

		clickMenuRow(dashboard, "Logout");
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals("1", pref("USER_ID_KEY"));

		dashboard.findViewById(R.id.menu_icon).performClick();
		idle();
		clickMenuRow(dashboard, "Logout");
		confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Are you sure, you want to logout.", shadowOf(confirm).getMessage().toString());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("", pref("USER_ID_KEY"));
		assertEquals("", pref("IS_SIGN_IN"));
		assertEquals("", pref("USER_PROFILE_NAME"));
		assertNull(AccessToken.getCurrentAccessToken());
		assertTrue(dashboard.isFinishing());
		assertTrue(follow(dashboard) instanceof ActivitySignIn);
	}

	// ---- helpers ----

	private ActivitySignIn submitSignIn(String email, String password) {
		ActivitySignIn signIn = launch(ActivitySignIn.class);
		type(signIn, R.id.sign_in_email_val, email);
		type(signIn, R.id.sign_in_password_val, password);
		signIn.findViewById(R.id.sign_in_submit).performClick();
		return signIn;
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private AlertDialog mLastMessage;

	/**
	 * Waits for a message dialog opened after the last call, and returns its message. Unlike
	 * awaitDialogMessage(), it passes over the tasks' progress dialogs (also AlertDialogs).
	 */
	private String awaitMessage() {
		waitUntil("a message dialog", () -> {
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			return dialog != null && dialog != mLastMessage && dialog.isShowing() && !(dialog instanceof ProgressDialog);
		});
		mLastMessage = ShadowAlertDialog.getLatestAlertDialog();
		return shadowOf(mLastMessage).getMessage().toString();
	}

	private static void fillSignUp(Activity signUp, String first, String last, String email, String password) {
		type(signUp, R.id.textView_first_name_val, first);
		type(signUp, R.id.textView_last_name_val, last);
		type(signUp, R.id.textView_email_name_val, email);
		type(signUp, R.id.textView_password_val, password);
		type(signUp, R.id.textView_confirmed_password_val, password);
	}

	/** Writes a small picture and picks it through the picture dialog's gallery choice. */
	private File pickPicture(Activity signUp) throws Exception {
		File picture = new File(app.getFilesDir(), "nadia.png");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		signUp.findViewById(R.id.imageView_add_user_img).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_take_photo_from_gallery).performClick();
		Intent pick = shadowOf(signUp).getNextStartedActivity();
		shadowOf(signUp).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		idle();
		return picture;
	}

	/** Clicks the row of the open left menu that shows the label. */
	private static void clickMenuRow(DashBoardActivity dashboard, String label) {
		ListView list = (ListView) dashboard.getSlidingMenu().findViewById(R.id.list_view);
		list.setSelection(list.getCount() - 1);
		idle();
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			if (texts(row).contains(label)) {
				row.performClick();
				idle();
				return;
			}
		}
		throw new AssertionError("no menu row " + label + " in " + texts(list));
	}
}

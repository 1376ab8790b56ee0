package com.e.trendz.desi.appitites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.android.vending.billing.BillingServiceStandIn;
import com.e.trendz.billing.utils.PlayStoreUtils;
import com.e.trendz.billing.utils.SkuDetails;
import com.e.trendz.utils.DesiConstants;
import com.e.trendz.utils.DialogAddVideos;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Issue 6: the app's own utilities, application class and billing helper, through the screens
 * that use them.
 */
public class CoreJobsTest extends AppTestBase {

	/** Sign-in (a JSON call) and sign-up (a multipart call) with no server: the no_network message. */
	@Test
	public void failedServerCallShowsNoNetworkDialog() throws Exception {
		server.stop();
		submitSignIn("ayesha@example.com", "ayesha123");
		assertEquals(app.getString(R.string.no_network), awaitDialogMessage());
		assertEquals("", pref("USER_ID_KEY"));

		ActivitySignUp signUp = filledSignUp("new.cook@example.com");
		click(signUp, R.id.textView_submit);
		assertEquals(app.getString(R.string.no_network), awaitDialogMessage());
		assertEquals("", pref("USER_ID_KEY"));
	}

	/** The e-mail rule refuses malformed addresses on the sign-up form. */
	@Test
	public void signUpRefusesMalformedEmail() throws Exception {
		for (String email : Arrays.asList("new.cook@example", "new.cook.example.com")) {
			ActivitySignUp signUp = filledSignUp(email);
			click(signUp, R.id.textView_submit);
			assertEquals(email, app.getString(R.string.invalid_email_warn), awaitDialogMessage());
			assertNull(email, shadowOf(signUp).getNextStartedActivity());
		}
	}

	/**
	 * The splash asks the billing service what was bought: its progress dialog closes and every
	 * item and flag ends unpurchased, even items the store no longer owns.
	 */
	@Test
	public void splashPurchaseCheckEndsWithNothingPurchased() {
		bought("desi_unlock_videos", "desi_remove_adds");
		registerBilling(app, new BillingServiceStandIn());
		Activity splash = launch(ActivitySplash.class);
		waitUntil("the purchase check's progress dialog", () -> progressDialog("Checking for your previous pruchases") != null);
		waitUntil("the purchase check to end", () -> !progressDialog("Checking for your previous pruchases").isShowing());
		assertEquals(5, PlayStoreUtils.mPlayStoreItems.size());
		for (SkuDetails item : PlayStoreUtils.mPlayStoreItems)
			assertFalse(item.getSku(), item.getIsPurchased());
		assertNothingUnlocked();
		// let the splash's own timer end before the next test
		waitUntil("the splash's next screen", () -> shadowOf(splash).peekNextStartedActivity() != null);
	}

	/**
	 * The roulette's fourth search opens the purchase dialog: every item with its price, none
	 * purchased; unlock-all and a single item are refused and nothing gets unlocked.
	 */
	@Test
	public void purchaseDialogListsItemsAndRefusesPurchase() {
		signedInAs("2", "Bilal");
		PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("RECIPE_ROULET_NO_USED_KEY", 3).commit();
		Activity roulette = launch(ActivityRecipeRoulet.class);
		click(roulette, R.id.recipe_roulet_search);
		Dialog dialog = awaitPurchaseDialog();
		assertFalse(progressDialog("Google...!").isShowing());
		ListView list = (ListView) dialog.findViewById(R.id.billing_listview);
		ListAdapter adapter = list.getAdapter();
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < adapter.getCount(); i++)
			rows.add(String.join(" / ", texts(adapter.getView(i, null, list))));
		assertEquals(Arrays.asList("Unlock Recipe Roulete / PKR 105", "Unlock Videos / PKR 499",
				"Unlock Tips / PKR 105", "Remove Ads / PKR 499", "Unlock favourites / PKR 105"), rows);

		click(dialog, R.id.unlock_all_btn);
		assertEquals("Oops...! Google's server is busy at the movement", ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		adapter.getView(1, null, list).findViewById(R.id.billing_item_price_button).performClick();
		idle();
		assertEquals("Oops...! Google's server is busy at the movement", ShadowToast.getTextOfLatestToast());
		for (SkuDetails item : PlayStoreUtils.mPlayStoreItems)
			assertFalse(item.getSku(), item.getIsPurchased());
		assertNothingUnlocked();
		assertEquals(3, PreferenceManager.getDefaultSharedPreferences(app).getInt("RECIPE_ROULET_NO_USED_KEY", 0));
	}

	/** The add-video dialog of the add-recipe screen takes a YouTube link and refuses other hosts. */
	@Test
	public void addVideoDialogAcceptsOnlyVideoHosts() {
		signedInAs("1", "Ayesha Khan");
		PreferenceManager.getDefaultSharedPreferences(app).edit().remove("FRAGMENT_ADD_RECIPE_PREVIOUS_JSON").commit();
		ActivityAddNewRecipe screen = launch(ActivityAddNewRecipe.class);
		Fragment form = screen.getSupportFragmentManager().findFragmentById(R.id.container_add_recipe);
		View videos = form.getView().findViewById(R.id.add_videos_vals);
		for (String link : Arrays.asList("https://www.example.com/watch?v=abc", "https://youtube.com.example.org/v/1",
				"ftp://youtube.com/watch?v=abc")) {
			Dialog dialog = addVideo(screen, form, link);
			assertEquals(link, app.getString(R.string.video_available_domains_warning), awaitDialogMessage());
			assertTrue(link, dialog.isShowing());
		}
		assertEquals(new ArrayList<String>(), texts(videos));

		Dialog dialog = addVideo(screen, form, "https://m.youtube.com/watch?v=abc");
		assertFalse(dialog.isShowing());
		dialog = addVideo(screen, form, "https://youtu.be/xyz");
		assertFalse(dialog.isShowing());
		assertEquals(Arrays.asList("https://m.youtube.com/watch?v=abc", "https://youtu.be/xyz"), texts(videos));
	}

	/**
	 * The dashboard shows the banner and the full-screen ad when ad removal is unpaid, and
	 * neither when it is bought.
	 */
	@Test
	public void adsShownUnlessRemovalBought() {
		signedInAs("2", "Bilal");
		Activity unpaid = launch(DashBoardActivity.class);
		waitUntil("the full-screen ad", () -> "Ad".equals(ShadowToast.getTextOfLatestToast()));
		View banner = unpaid.findViewById(R.id.adView);
		assertNotNull(banner);
		assertEquals(View.VISIBLE, banner.getVisibility());

		ShadowToast.reset();
		bought("desi_remove_adds");
		Activity paid = launch(DashBoardActivity.class);
		waitUntil("the dashboard's categories", () -> texts(paid).contains("Breakfast"));
		assertNull(paid.findViewById(R.id.adView));
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	/** The sign-up form filled in full (the picture as picked from the gallery) with this e-mail. */
	private ActivitySignUp filledSignUp(String email) throws Exception {
		ActivitySignUp.isEditUserProfile = false;
		ActivitySignUp signUp = launch(ActivitySignUp.class);
		fillSignUp(signUp, "New", "Cook", email, "secret1");
		pickPicture(signUp);
		return signUp;
	}

	private static Dialog addVideo(ActivityAddNewRecipe screen, Fragment form, String link) {
		new DialogAddVideos(screen, form).showDialog();
		Dialog dialog = ShadowDialog.getLatestDialog();
		type(dialog, R.id.editText1, link);
		click(dialog, R.id.button1);
		return dialog;
	}

	/** The shown progress dialog with this message, or null. */
	private static ProgressDialog progressDialog(String message) {
		for (Dialog dialog : ShadowDialog.getShownDialogs())
			if (dialog instanceof ProgressDialog && message.equals(String.valueOf(shadowOf((ProgressDialog) dialog).getMessage())))
				return (ProgressDialog) dialog;
		return null;
	}

	private static void assertNothingUnlocked() {
		assertFalse(DesiConstants.IS_ADDS_PURCHASED || DesiConstants.IS_FAV_PURCHASED || DesiConstants.IS_TIPS_PURCHASED
				|| DesiConstants.IS_VIDEOS_PURCHASED || DesiConstants.IS_ROULET_PURCHASED);
	}
}

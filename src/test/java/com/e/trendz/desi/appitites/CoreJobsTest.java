package com.e.trendz.desi.appitites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.View;

import com.android.vending.billing.BillingServiceStandIn;
import com.e.trendz.billing.utils.PlayStoreUtils;
import com.e.trendz.billing.utils.SkuDetails;
import com.e.trendz.utils.DesiConstants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's own utilities, application class and billing helper, through the screens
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

	/** A splash left with Back before its five seconds end starts no screen after it. */
	@Test
	public void splashLeftBeforeItsTimerStartsNoScreen() throws Exception {
		ActivityController<ActivitySplash> controller = Robolectric.buildActivity(ActivitySplash.class).setup();
		ActivitySplash splash = controller.get();
		splash.onBackPressed();
		controller.pause().stop().destroy();
		Thread.sleep(5500);
		idle();
		assertNull(shadowOf(splash).peekNextStartedActivity());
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

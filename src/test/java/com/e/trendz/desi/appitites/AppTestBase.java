package com.e.trendz.desi.appitites;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.android.vending.billing.BillingServiceStandIn;
import com.android.vending.billing.IInAppBillingService;
import com.e.trendz.billing.utils.PlayStoreUtils;
import com.e.trendz.stubserver.RecipeServer;
import com.e.trendz.utils.DesiConstants;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Joins the app to its host as a device would: a fresh recipe server replacement for each test,
 * reached through the JVM proxy settings, and the billing stand-in bound for the Play billing
 * intent. Helpers wait for the app's background work and follow the screens it starts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected RecipeServer server;
	protected Application app;

	@Before
	public void startHost() {
		server = RecipeServer.start(0);
		server.useAsProxy();
		app = RuntimeEnvironment.getApplication();
		registerBilling(app, new BillingServiceStandIn());
		DesiConstants.IS_ADDS_PURCHASED = DesiConstants.IS_FAV_PURCHASED = DesiConstants.IS_TIPS_PURCHASED = false;
		DesiConstants.IS_VIDEOS_PURCHASED = DesiConstants.IS_ROULET_PURCHASED = false;
		PlayStoreUtils.mPlayStoreItems.clear();
	}

	@After
	public void stopHost() {
		server.stop();
	}

	/** Binds the given billing service for the Play billing intent, as the store app would. */
	public static void registerBilling(Application app, IInAppBillingService.Stub service) {
		Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
				new ComponentName("com.android.vending", "BillingService"), service);
	}

	/** Stores a signed-in user as the e-mail sign-in does. */
	protected void signedInAs(String userId, String name) {
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("USER_ID_KEY", userId)
				.putString("IS_SIGN_IN", "true").putString("IS_SIGN_FROM", "manual")
				.putString("USER_PROFILE_NAME", name).commit();
	}

	protected String pref(String key) {
		return PreferenceManager.getDefaultSharedPreferences(app).getString(key, "");
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds, failing after ten seconds. */
	protected static void waitUntil(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			idle();
			if (condition.getAsBoolean())
				return;
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out waiting for " + what);
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	protected static <T extends Activity> T launch(Class<T> type) {
		return launch(type, new Intent(RuntimeEnvironment.getApplication(), type));
	}

	protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		idle();
		return activity;
	}

	/** Waits for the activity to start another screen, then starts that screen. */
	protected static Activity follow(Activity from) {
		final Intent[] next = new Intent[1];
		waitUntil("a started screen", () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
		try {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next[0].getComponent().getClassName());
			return launch(type, next[0]);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Waits for an alert dialog and returns its message. */
	protected static String awaitDialogMessage() {
		waitUntil("a message dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing());
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/** The texts of the visible text views under a view, in layout order. */
	protected static List<String> texts(View root) {
		List<String> out = new ArrayList<>();
		collect(root, out);
		return out;
	}

	private static void collect(View view, List<String> out) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			out.add(((TextView) view).getText().toString());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collect(((ViewGroup) view).getChildAt(i), out);
	}

	protected static List<String> texts(Activity activity) {
		return texts(activity.getWindow().getDecorView());
	}
}

package com.e.trendz.desi.appitites;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.vending.billing.BillingServiceStandIn;
import com.android.vending.billing.IInAppBillingService;
import com.e.trendz.billing.utils.IabHelper;
import com.e.trendz.billing.utils.PlayStoreUtils;
import com.e.trendz.database.asynctask.AsycnTaskSaveAllUnits;
import com.e.trendz.database.asynctask.AsyncTaskSaveAllIngredientsDb;
import com.e.trendz.database.asynctask.AsynctaskSaveAllGlosaries;
import com.e.trendz.stubserver.RecipeServer;
import com.e.trendz.utils.DesiConstants;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.Arrays;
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
	/** The message dialogs awaitDialogMessage has returned; each test has its own instance. */
	private final List<Dialog> returnedMessages = new ArrayList<>();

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

	/**
	 * The app's background tasks end, and post their results, before the server stops; a task
	 * left running would otherwise fail and show its message during the next test.
	 */
	@After
	public void stopHost() {
		ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		waitUntil("the app's background tasks", () -> tasks.getActiveCount() == 0 && tasks.getQueue().isEmpty());
		server.stop();
	}

	/** Binds the given billing service for the Play billing intent, as the store app would. */
	public static void registerBilling(Application app, IInAppBillingService.Stub service) {
		Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
				new ComponentName("com.android.vending", "BillingService"), service);
	}

	/**
	 * The store owns these items for the user (a billing service set to paid, here in the tests
	 * alone); the app's own purchase check, as the splash runs it, then sets its flags.
	 */
	protected void bought(final String... skus) {
		registerBilling(app, new BillingServiceStandIn() {
			@Override
			public Bundle getPurchases(int apiVersion, String packageName, String type, String token) {
				Bundle owned = super.getPurchases(apiVersion, packageName, type, token);
				for (String sku : skus)
					owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST").add("{\"productId\":\"" + sku + "\"}");
				return owned;
			}
		});
		final Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		final IabHelper helper = new IabHelper(host, "YOUR_BASE64_ENCODED_PUBLIC_KEY");
		final ProgressDialog checking = ProgressDialog.show(host, "", "");
		helper.startSetup(result -> PlayStoreUtils.checkForPreviousPurchase(helper, host, checking));
		waitUntil("the purchase check", () -> !checking.isShowing());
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

	/** Runs the main looper until the condition holds, failing after thirty seconds. */
	protected static void waitUntil(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 30000;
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

	/**
	 * Waits for a shown alert dialog not returned before and returns its message; the tasks'
	 * progress dialogs (AlertDialogs too) are passed over.
	 */
	protected String awaitDialogMessage() {
		final Dialog[] found = new Dialog[1];
		waitUntil("a message dialog", () -> {
			for (Dialog dialog : ShadowDialog.getShownDialogs())
				if (dialog instanceof AlertDialog && !(dialog instanceof ProgressDialog) && dialog.isShowing()
						&& !returnedMessages.contains(dialog))
					found[0] = dialog;
			return found[0] != null;
		});
		returnedMessages.add(found[0]);
		return shadowOf((AlertDialog) found[0]).getMessage().toString();
	}

	/** Waits for the in-app purchase dialog to list its five items and returns it. */
	protected static Dialog awaitPurchaseDialog() {
		waitUntil("the purchase dialog", () -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.billing_listview) != null
				&& ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.billing_listview)).getChildCount() == 5);
		return ShadowDialog.getLatestDialog();
	}

	/** Fills the local ingredient, unit and glossary tables by the app's syncs, as the splash and dashboard do. */
	protected static void syncLocalTables() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		for (AsyncTask<String, Void, String> sync : Arrays.asList(new AsyncTaskSaveAllIngredientsDb(host),
				new AsycnTaskSaveAllUnits(host), new AsynctaskSaveAllGlosaries(host))) {
			sync.execute();
			waitUntil("the local tables", () -> sync.getStatus() == AsyncTask.Status.FINISHED);
		}
	}

	/** Writes a small real PNG picture under the app's files. */
	protected File writePicture(String name) throws IOException {
		File file = new File(app.getFilesDir(), name);
		Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.RED);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	/** Writes a small picture and picks it through the sign-up picture dialog's gallery choice. */
	protected File pickPicture(Activity signUp) throws IOException {
		File picture = writePicture("picked.png");
		click(signUp, R.id.imageView_add_user_img);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_take_photo_from_gallery).performClick();
		shadowOf(signUp).receiveResult(shadowOf(signUp).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(picture)));
		idle();
		return picture;
	}

	/** Opens the sign-in screen, types the e-mail and password and submits them. */
	protected static ActivitySignIn submitSignIn(String email, String password) {
		ActivitySignIn signIn = launch(ActivitySignIn.class);
		submitSignIn(signIn, email, password);
		return signIn;
	}

	/** Types the e-mail and password into the shown sign-in screen and submits them. */
	protected static void submitSignIn(Activity signIn, String email, String password) {
		type(signIn, R.id.sign_in_email_val, email);
		type(signIn, R.id.sign_in_password_val, password);
		click(signIn, R.id.sign_in_submit);
	}

	/** Types the sign-up form's names, e-mail and the password twice. */
	protected static void fillSignUp(Activity signUp, String first, String last, String email, String password) {
		type(signUp, R.id.textView_first_name_val, first);
		type(signUp, R.id.textView_last_name_val, last);
		type(signUp, R.id.textView_email_name_val, email);
		type(signUp, R.id.textView_password_val, password);
		type(signUp, R.id.textView_confirmed_password_val, password);
	}

	protected static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	protected static void type(Dialog dialog, int id, String text) {
		((TextView) dialog.findViewById(id)).setText(text);
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Clicks the view with that id and runs the main looper. */
	protected static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	protected static void click(Dialog dialog, int id) {
		dialog.findViewById(id).performClick();
		idle();
	}

	/** Clicks the row of the list that shows the text. */
	protected static void clickRow(ViewGroup list, String text) {
		idle();
		for (int i = 0; i < list.getChildCount(); i++)
			if (texts(list.getChildAt(i)).contains(text)) {
				list.getChildAt(i).performClick();
				idle();
				return;
			}
		throw new AssertionError(text + " not in " + texts(list));
	}

	/** Opens the screen's left menu and clicks the row with that label, scrolled into view. */
	protected static void clickMenuRow(Activity activity, String label) {
		click(activity, R.id.menu_icon);
		ListView menu = (ListView) activity.findViewById(R.id.list_view);
		waitUntil("the menu rows", () -> menu.getChildCount() > 0);
		menu.setSelection(rowTexts(menu).indexOf(label));
		clickRow(menu, label);
	}

	/** Types the first letters of the name and taps the drop-down's single suggestion, which must be it. */
	protected static void pick(AutoCompleteTextView field, String name) {
		field.setText(name.substring(0, 2));
		waitUntil("the drop-down for " + name, () -> field.getAdapter().getCount() == 1);
		field.showDropDown();
		idle();
		ListView suggestions = ShadowListPopupWindow.getLatestListPopupWindow().getListView();
		suggestions.performItemClick(suggestions.getChildAt(0), 0, suggestions.getItemIdAtPosition(0));
		idle();
		assertEquals(name, field.getText().toString());
	}

	/** The texts of every row of a list's adapter, as scrolling through it shows them. */
	protected static List<String> rowTexts(ListView list) {
		List<String> out = new ArrayList<>();
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++)
			out.addAll(texts(list.getAdapter().getView(i, null, list)));
		return out;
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

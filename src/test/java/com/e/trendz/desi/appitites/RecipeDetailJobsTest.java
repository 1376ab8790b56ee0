/*
 * Drives the recipe detail screen end to end under Robolectric. Each test fills the local tables,
 * sets the static ActivityRecipeDetail.mRecipeId before launching, and waits for the loaded recipe
 * bean. It then taps tabs and buttons and reads back visible texts, toasts, dialogs, the clipboard
 * and started intents. State is shared between screens through statics: the recipe id must be set
 * before launch, and the favourites check waits on FragmentRecipe.mHomeRecipeBeans. Sign-in and
 * purchase are switched on partway through a test, so the signed-out or unpaid answer is checked
 * first and the changed answer after.
 */
package com.e.trendz.desi.appitites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.e.trendz.fragment.FragmentRecipe;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * The recipe detail screen: what it shows, like/unlike, reviews, the shopping list,
 * sharing the link, the calculator and the locked videos.
 */
public class RecipeDetailJobsTest extends AppTestBase {

	@Test
	public void openingARecipeShowsSummaryPicturesIngredientsAndSteps() {
		// openRecipe returns only once the bean and the first ingredient's unit and ingredient
		// names are present, so the texts below can be read without waiting.
		ActivityRecipeDetail detail = openRecipe("1");

		List<String> summary = texts(detail);
		// The first assertion prints the whole text list, so a miss shows what the screen held
		// instead.
		assertTrue(summary.toString(), summary.contains("Masala Omelette"));
		assertTrue(summary.contains("A spicy omelette with onion and tomato."));
		assertTrue(summary.contains("Beat the eggs well for a fluffy omelette."));
		assertTrue(summary.contains("Bilal Ahmed"));
		assertTrue(summary.contains("Quick and tasty, my kids loved it."));
		// The pager's adapter count is the number of pictures the summary pages through, and
		// recipe 1 has one.
		assertEquals(1, ((ViewPager) detail.findViewById(R.id.detail_recipe_view_pager)).getAdapter().getCount());

		click(detail, R.id.detail_recipe_tab_ingredients);
		// The tab's rows may not exist right after the click, so the check polls the container
		// until the first ingredient shows.
		waitUntil("the ingredient rows", () -> container(detail).contains("Egg ( beaten )"));
		List<String> ingredients = container(detail);
		assertTrue(ingredients.toString(), ingredients.contains("Onion ( finely chopped )"));
		assertTrue(ingredients.contains("Tomato ( chopped )"));
		// names and units come from the local tables, row for row
		assertTrue(ingredients.get(ingredients.indexOf("Egg ( beaten )") + 1).endsWith(" Grams"));
		// Each amount is the text right after its ingredient name. The onion amount is checked in
		// full, fraction included, while the other two are checked only by their unit suffix.
		assertEquals("1 1/2 Ounces", ingredients.get(ingredients.indexOf("Onion ( finely chopped )") + 1));
		assertTrue(ingredients.get(ingredients.indexOf("Tomato ( chopped )") + 1).endsWith(" Ounces"));

		click(detail, R.id.detail_recipe_tab_steps);
		// Switching tabs replaces the container's contents, so the steps are awaited in the same
		// container.
		waitUntil("the steps", () -> container(detail).contains("Beat the eggs with salt and chilli."));
		assertTrue(container(detail).contains("Fry the onion and tomato, pour in the eggs and cook both sides."));
	}

	/** As after a rotation: the system re-creates the open tab's fragment, then the recipe reloads. */
	@Test
	public void theScreenRecreatedOnAnyTabShowsTheRecipeAgain() {
		syncLocalTables();
		// The id is static and is set before the activity is built, as openRecipe does. Every
		// recreate below reuses it.
		ActivityRecipeDetail.mRecipeId = "1";
		// setup() creates, starts and resumes the activity. The controller is kept so that
		// recreate() can rebuild the same screen.
		ActivityController<ActivityRecipeDetail> screen = Robolectric.buildActivity(ActivityRecipeDetail.class).setup();
		// The four tabs are tried in turn on one controller, so each pass starts from the screen
		// the previous recreate left.
		for (int tab : new int[] { R.id.detail_recipe_tab_summary, R.id.detail_recipe_tab_ingredients,
				R.id.detail_recipe_tab_steps, R.id.detail_recipe_tab_videos }) {
			// After recreate, get() returns a new activity instance, so its bean is awaited again
			// before the tap.
			waitUntil("the recipe", () -> screen.get().getmRecipeBean() != null);
			click(screen.get(), tab);
			// recreate() saves state, destroys and rebuilds the activity. The summary text must
			// then appear in the container whichever tab was open.
			screen.recreate();
			waitUntil("the recipe again", () -> container(screen.get()).contains("A spicy omelette with onion and tomato."));
		}
	}

	@Test
	public void anUnknownRecipeClosesTheScreen() {
		// No local tables are synced here, and id 99 is not a recipe the server answers. The
		// screen must close itself and toast the network message.
		ActivityRecipeDetail.mRecipeId = "99";
		ActivityRecipeDetail detail = launch(ActivityRecipeDetail.class);
		waitUntil("the screen to close", detail::isFinishing);
		assertEquals("Please check your network", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void likingShowsTheRecipeInFavouritesAndUnlikingRemovesIt() {
		ActivityRecipeDetail detail = openRecipe("1");
		TextView like = (TextView) detail.findViewById(R.id.detail_recipe_like_btn);
		TextView count = (TextView) detail.findViewById(R.id.detail_recipe_like_count);
		// signed out, a like asks for the sign-in and sends nothing
		like.performClick();
		// Nothing was sent, so the label and the count keep their loaded values.
		assertEquals("Please sign in to continue", awaitDialogMessage());
		assertEquals("Like", like.getText().toString());
		assertEquals("1", count.getText().toString());

		// The same screen stays open, so the like button has to read the sign-in state at tap time
		// rather than at launch.
		signedInAs("3", "Sara Malik");

		like.performClick();
		// The count is polled because the server's answer arrives later. It rises from 1 to 2 and
		// the label turns to Unlike.
		waitUntil("the count to rise", () -> "2".equals(count.getText().toString()));
		assertEquals("Unlike", like.getText().toString());
		// favourites() opens a fresh list screen on each call, so the list is reloaded after every
		// change.
		assertTrue(favourites().contains("Masala Omelette"));

		like.performClick();
		waitUntil("the count to fall", () -> "1".equals(count.getText().toString()));
		assertEquals("Like", like.getText().toString());
		assertFalse(favourites().contains("Masala Omelette"));
	}

	@Test
	public void aReviewNeedsASignedInUserAndAppearsOnceSent() {
		ActivityRecipeDetail detail = openRecipe("1");
		View write = detail.findViewById(R.id.write_review_btn);

		write.performClick();
		// The message dialog is dismissed afterwards so that the next awaitDialogMessage cannot
		// read it a second time.
		assertEquals("Please sign in to continue", awaitDialogMessage());
		dismissMessages();

		signedInAs("3", "Sara Malik");
		// A review of spaces only is refused, which shows the text is trimmed before the empty
		// check.
		sendReview(write, "   ");
		assertEquals("Please write a review", awaitDialogMessage());
		dismissMessages();

		sendReview(write, "Lovely with paratha.");
		assertEquals("Your review has been added", awaitDialogMessage());
		// After the confirmation the reviews reload. The new text appears together with the
		// signed-in user's name.
		waitUntil("the new review", () -> texts(detail).contains("Lovely with paratha."));
		assertTrue(texts(detail).contains("Sara Malik"));
	}

	@Test
	public void addingToTheShoppingListShowsTheRecipeAndItsItemsThere() {
		ActivityRecipeDetail detail = openRecipe("1");
		View add = detail.findViewById(R.id.detail_recipe_shopping_list_btn);
		add.performClick();
		assertEquals("Added to your shopping list", ShadowToast.getTextOfLatestToast());
		// The second tap only reports, so the recipe is stored in the shopping list once.
		add.performClick();
		assertEquals("Already in your shopping list", ShadowToast.getTextOfLatestToast());

		Activity list = launch(ActivityShoppingList.class);
		waitUntil("the shopping list card", () -> texts(list).contains("Masala Omelette"));
		List<String> items = texts(list);
		// The title occurring exactly once on the list screen shows the second tap added no
		// duplicate card.
		assertEquals(items.toString(), 1, items.stream().filter("Masala Omelette"::equals).count());
		// On this screen items show the bare name without the preparation note, and there are two
		// spaces between number and unit.
		assertEquals("3  Grams", items.get(items.indexOf("Egg") + 1));
		assertEquals("1 1/2  Ounces", items.get(items.indexOf("Onion") + 1));
		assertEquals("2  Ounces", items.get(items.indexOf("Tomato") + 1));
	}

	@Test
	public void copyLinkPutsTheRecipesLinkOnTheClipboard() {
		ActivityRecipeDetail detail = openRecipe("2");
		click(detail, R.id.detail_recipe_share_btn);
		Dialog share = ShadowDialog.getLatestDialog();
		click(share, R.id.dialog_share_link);
		// Tapping copy link also closes the share dialog.
		assertFalse(share.isShowing());
		// The clipboard is read through the application context, and the link must end with this
		// recipe's id, 2.
		ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("http://recipes.example/website/index/recipe_details&rec_id=2",
				clipboard.getPrimaryClip().getItemAt(0).getText().toString());
	}

	@Test
	public void emailShareCarriesTheRecipesTitleAndLink() {
		ActivityRecipeDetail detail = openRecipe("2");
		click(detail, R.id.detail_recipe_share_btn);
		click(ShadowDialog.getLatestDialog(), R.id.dialog_share_email);
		// A one-slot array lets the polling lambda keep the intent it finds, since a lambda cannot
		// assign a captured local.
		final Intent[] chooser = new Intent[1];
		waitUntil("the e-mail chooser", () -> (chooser[0] = shadowOf(detail).getNextStartedActivity()) != null);
		// The started intent is a chooser that wraps the e-mail intent as EXTRA_INTENT. The mail
		// text is the title, a newline, then the link.
		Intent email = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Chicken Karahi\nhttp://recipes.example/website/index/recipe_details&rec_id=2",
				email.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void theCalculatorButtonOpensTheCalculator() {
		ActivityRecipeDetail detail = openRecipe("2");
		click(detail, R.id.detail_recipe_calculator_btn);
		// follow returns the screen the click started.
		assertTrue(follow(detail) instanceof ActivityCalculator);
	}

	@Test
	public void aVideoOfCategoryThreeOpensThePurchaseDialogUntilPaid() {
		// Recipe 5 has a single video, whose row is the only child of the video layout.
		ActivityRecipeDetail detail = openRecipe("5");
		click(detail, R.id.detail_recipe_tab_videos);
		ViewGroup rows = (ViewGroup) detail.findViewById(R.id.frag_video_layout_inflate);
		assertEquals(1, rows.getChildCount());

		rows.getChildAt(0).performClick();
		// While unpaid, a tap opens the purchase dialog, which is dismissed so the later tap
		// starts fresh.
		awaitPurchaseDialog().dismiss();

		// Once the product is marked bought, the same row opens a dialog holding a web view
		// instead of the purchase dialog.
		bought("desi_unlock_videos");
		rows.getChildAt(0).performClick();
		// idle() runs the queued main-thread work so the new dialog exists before it is read.
		idle();
		assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_web_view) != null);
	}

	/**
	 * Fills the local tables as the splash and dashboard syncs do, then opens the recipe and waits
	 * until it is shown with its ingredient and unit names looked up.
	 */
	private ActivityRecipeDetail openRecipe(String id) {
		syncLocalTables();
		ActivityRecipeDetail.mRecipeId = id;
		ActivityRecipeDetail detail = launch(ActivityRecipeDetail.class);
		// The bean alone is not enough: the first ingredient's unit and ingredient names must also
		// be set before this returns.
		waitUntil("the recipe", () -> detail.getmRecipeBean() != null
				&& detail.getmRecipeBean().getmRecipeIngredients().get(0).mUnitName != null
				&& detail.getmRecipeBean().getmRecipeIngredients().get(0).mIngredientName != null);
		return detail;
	}

	private static List<String> container(Activity detail) {
		// Only the fragment container's texts are read, so tab contents are checked apart from the
		// header around them.
		return texts(detail.findViewById(R.id.detail_recipe_fragment_container));
	}

	private void sendReview(View write, String text) {
		write.performClick();
		// The latest dialog is the review dialog the click just opened.
		Dialog review = ShadowDialog.getLatestDialog();
		type(review, R.id.add_review_edit_text, text);
		click(review, R.id.dialog_review_submit);
	}

	private static void dismissMessages() {
		// A ProgressDialog is also an AlertDialog, so progress dialogs are excluded explicitly and
		// only message dialogs are dismissed.
		for (Dialog dialog : ShadowDialog.getShownDialogs())
			if (dialog instanceof AlertDialog && !(dialog instanceof ProgressDialog))
				dialog.dismiss();
	}

	/** The rows of the favourites list, opened as the menu does. */
	private List<String> favourites() {
		// The "favourate" extra makes the list screen show favourites, as the menu opens it.
		Intent intent = new Intent(app, RecipeOrSubCategoryListActivity.class).putExtra("favourate", "Favourite");
		Activity list = launch(RecipeOrSubCategoryListActivity.class, intent);
		// the list screen clears the static list and its load fills it again
		waitUntil("the favourites", () -> FragmentRecipe.mHomeRecipeBeans != null);
		return texts(list);
	}
}

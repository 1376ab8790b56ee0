/*
 * Drives the browsing screens through Robolectric against the seeded server. Each test launches an
 * activity, waits for its asynchronous load to draw rows, then reads back the visible texts and
 * compares them with the seed. AppTestBase supplies launch, follow, waitUntil, click and texts.
 * The private helpers here find the category list or recipe container by id and return the
 * activity that a tap starts. Recipe texts come back as one flat list: a "Recipes" label, then a
 * title and a category for each row. Where signedInAs is used, it runs before the first launch.
 */
package com.e.trendz.desi.appitites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

/**
 * Browsing: the home and category lists, a category's recipes and sub-categories, search,
 * favourites and my recipes, driven through the screens against the server replacement's seed.
 */
public class BrowseJobsTest extends AppTestBase {

	/**
	 * The four top-level categories, in the order both the home list and the category screen draw
	 * them.
	 */
	private static final List<String> TOP_CATEGORIES = Arrays.asList("Breakfast", "Main Course",
			"Video Specials", "Desserts");

	@Test
	public void categoryScreenListsTheCategoriesAndOpensOne() {
		Activity categories = launch(CategoryListActivity.class);
		assertEquals(TOP_CATEGORIES, categoryRows(categories));
		Activity desserts = openRow(categories, "Desserts");
		assertEquals("Desserts", title(desserts));
		// Two recipes give five entries: the label plus a title and category pair for each.
		assertEquals(Arrays.asList("Recipes", "Rice Kheer", "Desserts", "Caramel Custard", "Desserts"),
				awaitRecipes(desserts));
	}

	@Test
	public void aCategoryListsItsRecipesAndSubCategoriesAndASubCategoryNarrowsThem() {
		Activity mainCourse = openRow(launch(DashBoardActivity.class), "Main Course");
		assertEquals("Main Course", title(mainCourse));
		assertEquals(Arrays.asList("Recipes", "Chicken Karahi", "Curries", "Vegetable Pulao", "Rice Dishes"),
				awaitRecipes(mainCourse));
		// The strip's first child is its "Sub Categories" label, so child 1 is Curries.
		ViewGroup subCategories = (ViewGroup) mainCourse.findViewById(R.id.layout_for_sub_categories);
		assertEquals(Arrays.asList("Sub Categories", "Curries", "Rice Dishes"), texts(subCategories));

		// The old five-entry list stays drawn until the reload lands, so the wait is on exactly
		// three entries: the label plus one pair.
		subCategories.getChildAt(1).performClick();
		waitUntil("the curries", () -> texts(recipes(mainCourse)).size() == 3);
		assertEquals(Arrays.asList("Recipes", "Chicken Karahi", "Curries"), texts(recipes(mainCourse)));
		// Once a sub-category has narrowed the list, the strip is hidden rather than left open.
		assertEquals(View.GONE, subCategories.getVisibility());
	}

	@Test
	public void searchListsTheMatchesAndSaysWhenNothingMatches() {
		Activity found = search(launch(DashBoardActivity.class), "chicken", false);
		assertEquals("Search", title(found));
		assertEquals(Arrays.asList("Recipes", "Chicken Karahi", "Curries", "Butter Chicken", "Video Specials"),
				awaitRecipes(found));

		// A second search, from the results screen and with the keyboard's Done key, loads afresh
		// rather than redrawing the last list.
		Activity none = search(found, "pizza", true);
		// An empty result shows as a dialog, and the recipe container is hidden rather than left
		// holding the chicken rows.
		assertEquals("No recipe found..!", awaitDialogMessage());
		assertEquals(View.GONE, recipes(none).getVisibility());
	}

	/** A hardware Enter in the dashboard's search field, down and up, starts the search once. */
	@Test
	public void enterKeyStartsOneSearch() {
		Activity home = launch(DashBoardActivity.class);
		click(home, R.id.search_icon);
		EditText field = (EditText) home.findViewById(R.id.editText1);
		field.setText("chicken");
		// Down and up are dispatched as separate events, so a listener acting on both would start
		// two searches.
		field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		// getNextStartedActivity removes the intent it returns, so the next call sees only a later
		// start.
		assertEquals("chicken", shadowOf(home).getNextStartedActivity().getStringExtra("SEARCH_RECIPE_INTENT_KEY"));
		// A null here shows the up event started no second search.
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	@Test
	public void favouritesListTheLikedRecipes() {
		// Favourites are per user; in the seed, user 2 liked only Masala Omelette.
		signedInAs("2", "Bilal");
		Activity favourites = fromMenu(launch(DashBoardActivity.class), "My Favourite");
		assertEquals("Favourite", title(favourites));
		assertEquals(Arrays.asList("Recipes", "Masala Omelette", "Breakfast"), awaitRecipes(favourites));
	}

	@Test
	public void myRecipesListTheUsersOwn() {
		signedInAs("1", "Ayesha Khan");
		Activity mine = fromMenu(launch(DashBoardActivity.class), "My Recipe");
		assertEquals("My Recipe", title(mine));
		assertEquals(Arrays.asList("Recipes", "Masala Omelette", "Breakfast", "Chicken Karahi", "Curries",
				"Rice Kheer", "Desserts", "Caramel Custard", "Desserts"), awaitRecipes(mine));
		// The add-recipe button shows only on this list of the user's own recipes.
		assertEquals(View.VISIBLE, mine.findViewById(R.id.add_new_recipe).getVisibility());
	}

	@Test
	public void homeListKeepsOneRowPerCategoryAndShowsTheStoredRowsOffline() {
		// The first launch stores the rows. The second checks that reloading keeps four rows and
		// does not add another copy of each.
		categoryRows(launch(DashBoardActivity.class));
		assertEquals(TOP_CATEGORIES, categoryRows(launch(DashBoardActivity.class)));

		// With the server stopped, the third launch shows the network dialog but still lists the
		// four stored rows.
		server.stop();
		Activity offline = launch(DashBoardActivity.class);
		assertEquals("Please check your network connection.", awaitDialogMessage());
		assertEquals(TOP_CATEGORIES, categoryRows(offline));
	}

	@Test
	public void favouritesAndMyRecipesOpenFromAnotherList() {
		signedInAs("1", "Ayesha Khan");
		Activity breakfast = openRow(launch(DashBoardActivity.class), "Breakfast");
		awaitRecipes(breakfast);
		assertEquals("Favourite", title(fromMenu(breakfast, "My Favourite")));
		assertEquals("My Recipe", title(fromMenu(breakfast, "My Recipe")));
	}

	@Test
	public void favouritesAskASignedOutUserToSignIn() {
		Activity home = launch(DashBoardActivity.class);
		clickMenuRow(home, "My Favourite");
		assertEquals("Please sign in to continue", awaitDialogMessage());
		// No screen opens; the sign-in dialog takes the place of navigation.
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	// ---- helpers ----

	/** The category rows of a home or category screen once its load has finished. */
	private static List<String> categoryRows(Activity activity) {
		ListView list = (ListView) activity.findViewById(R.id.main_recipe_list);
		// Returns as soon as one row is drawn, so callers get the rows present at that moment.
		waitUntil("the category rows", () -> list.getChildCount() > 0);
		return texts(list);
	}

	/** Taps the category row with that name and opens the screen it starts. */
	private static Activity openRow(Activity activity, String name) {
		// Waiting for the rows first ensures clickRow can find the named row.
		categoryRows(activity);
		clickRow((ListView) activity.findViewById(R.id.main_recipe_list), name);
		return follow(activity);
	}

	private static ViewGroup recipes(Activity activity) {
		return (ViewGroup) activity.findViewById(R.id.layout_for_recipies);
	}

	/** The texts of the recipe rows (label, then each title and category) once they are drawn. */
	private static List<String> awaitRecipes(Activity activity) {
		// Returns once the container has any child, which is the earliest point the texts can be
		// read.
		waitUntil("the recipe rows", () -> recipes(activity).getChildCount() > 0);
		return texts(recipes(activity));
	}

	private static String title(Activity activity) {
		return text(activity, R.id.main_recipe_activity_top_bar_title);
	}

	/** Opens the search bar, types the text and taps the search button or the keyboard's Done. */
	private static Activity search(Activity activity, String text, boolean done) {
		click(activity, R.id.search_icon);
		EditText field = (EditText) activity.findViewById(R.id.editText1);
		field.setText(text);
		// The Done path goes through the field's editor action rather than the search button's
		// click.
		if (done)
			field.onEditorAction(EditorInfo.IME_ACTION_DONE);
		else
			click(activity, R.id.search_btn_icon);
		return follow(activity);
	}

	private static Activity fromMenu(Activity activity, String label) {
		clickMenuRow(activity, label);
		return follow(activity);
	}
}

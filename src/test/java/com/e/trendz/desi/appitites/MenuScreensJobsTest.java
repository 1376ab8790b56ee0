package com.e.trendz.desi.appitites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.e.trendz.beans.BeanAllShoppingList;
import com.e.trendz.database.ShoppingListTablesManagment;
import com.e.trendz.database.bean.ShoppingListBean;
import com.e.trendz.utils.DesiConstants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The menu's screens: recipe roulette, shopping list, tips and tricks, glossary and the
 * unit calculator, each driven through its own screen against the recipe server replacement.
 */
public class MenuScreensJobsTest extends AppTestBase {

	@Test
	public void rouletteListsRecipesOfTheChosenIngredientsAndAsksForThePurchaseOnTheFourthSearch() {
		syncLocalTables();
		ActivityRecipeRoulet roulette = launch(ActivityRecipeRoulet.class);
		AutoCompleteTextView first = roulette.findViewById(R.id.recipe_roulet_ingredient_1);
		AutoCompleteTextView second = roulette.findViewById(R.id.recipe_roulet_ingredient_2);
		waitUntil("the ingredient list", () -> first.getAdapter() != null);
		pick(first, "Onion");
		pick(second, "Tomato");
		assertEquals(List.of("Masala Omelette", "Chicken Karahi"), search(roulette));
		assertEquals(1, PreferenceManager.getDefaultSharedPreferences(app).getInt("RECIPE_ROULET_NO_USED_KEY", 0));

		// An emptied field is left out of the search.
		second.setText("");
		assertEquals(List.of("Masala Omelette", "Chicken Karahi", "Vegetable Pulao"), search(roulette));
		search(roulette);

		// The purchase dialog lists every item with its price, none purchased; the store refuses
		// unlock-all and a single item, and nothing gets unlocked.
		click(roulette, R.id.recipe_roulet_search);
		Dialog offer = awaitPurchaseDialog();
		ListView items = (ListView) offer.findViewById(R.id.billing_listview);
		assertEquals(List.of("Unlock Recipe Roulete", "PKR 105", "Unlock Videos", "PKR 499", "Unlock Tips", "PKR 105",
				"Remove Ads", "PKR 499", "Unlock favourites", "PKR 105"), rowTexts(items));
		click(offer, R.id.unlock_all_btn);
		assertEquals("Oops...! Google's server is busy at the movement", ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		items.getAdapter().getView(0, null, items).findViewById(R.id.billing_item_price_button).performClick();
		idle();
		assertEquals("Oops...! Google's server is busy at the movement", ShadowToast.getTextOfLatestToast());
		assertFalse(DesiConstants.IS_ROULET_PURCHASED || DesiConstants.IS_ADDS_PURCHASED);
		assertEquals(3, PreferenceManager.getDefaultSharedPreferences(app).getInt("RECIPE_ROULET_NO_USED_KEY", 0));

		// Once the roulette is bought, searching goes on past the free uses.
		bought("desi_recipe_roulet");
		assertEquals(List.of("Masala Omelette", "Chicken Karahi", "Vegetable Pulao"), search(roulette));
	}

	@Test
	public void rouletteSearchesTheIngredientsTheFieldsShow() {
		syncLocalTables();
		// with the ingredient list held back, a search asks for an ingredient
		List<Runnable> held = holdTasks();
		ActivityController<ActivityRecipeRoulet> screen = Robolectric.buildActivity(ActivityRecipeRoulet.class).setup();
		click(screen.get(), R.id.recipe_roulet_search);
		assertEquals("Please pick an ingredient from the list.", awaitDialogMessage());
		release(held);

		// re-created, as after a rotation; a name typed in the second field, the first left empty
		screen.recreate();
		ActivityRecipeRoulet roulette = screen.get();
		AutoCompleteTextView first = roulette.findViewById(R.id.recipe_roulet_ingredient_1);
		AutoCompleteTextView second = roulette.findViewById(R.id.recipe_roulet_ingredient_2);
		waitUntil("the ingredient list", () -> first.getAdapter() != null);
		second.setText("sugar");
		assertEquals(List.of("Rice Kheer", "Caramel Custard"), search(roulette));

		// a picked name typed over by hand
		pick(first, "Rice");
		first.setText("Egg");
		second.setText("");
		assertEquals(List.of("Masala Omelette", "Caramel Custard"), search(roulette));
	}

	@Test
	public void withoutTheServerTipsAndRouletteSayThereIsNoNetwork() {
		syncLocalTables();
		server.stop();
		launch(TipsNTricksActivity.class);
		waitUntil("the tips' error", () -> app.getString(R.string.no_network).equals(ShadowToast.getTextOfLatestToast()));

		ActivityRecipeRoulet roulette = launch(ActivityRecipeRoulet.class);
		AutoCompleteTextView first = roulette.findViewById(R.id.recipe_roulet_ingredient_1);
		waitUntil("the ingredient list", () -> first.getAdapter() != null);
		pick(first, "Egg");
		click(roulette, R.id.recipe_roulet_search);
		assertEquals(app.getString(R.string.no_network), awaitDialogMessage());
	}

	@Test
	public void shoppingListShowsSavedListsAndDeletesAnItemAndAList() {
		save("1", "Masala Omelette", "Egg", "Onion");
		save("2", "Chicken Karahi", "Chicken");
		ActivityShoppingList screen = launch(ActivityShoppingList.class);
		waitUntil("the saved lists", () -> texts(screen).contains("Chicken Karahi"));
		List<String> shown = texts(screen);
		assertTrue(shown.toString(), shown.containsAll(List.of("Masala Omelette", "Egg", "Onion", "Chicken")));

		// Swipe the Egg row open, then tap its Delete button.
		ListView omelette = (ListView) cardOf(screen, "Masala Omelette").findViewById(R.id.listview_swipe);
		View egg = omelette.getChildAt(0);
		swipe(omelette, egg);
		TextView delete = egg.findViewById(R.id.btn_delete);
		assertTrue("the Delete button shows", delete.isShown());
		delete.performClick();
		idle();
		assertFalse(texts(screen).toString(), texts(screen).contains("Egg"));
		assertEquals(List.of("Onion"), itemsOf("1"));

		cardOf(screen, "Chicken Karahi").findViewById(R.id.delete_shopping_list).performClick();
		waitUntil("the list to go", () -> !texts(screen).contains("Chicken Karahi"));
		assertTrue(texts(screen).contains("Masala Omelette"));
		List<String> stored = new ArrayList<>();
		for (BeanAllShoppingList list : new ShoppingListTablesManagment(app).getAllShoppingList())
			stored.add(list.getmRecipeName());
		assertEquals(List.of("Masala Omelette"), stored);
		// the deleted list's items went with it: added again, each item shows once
		save("2", "Chicken Karahi", "Chicken");
		assertEquals(List.of("Chicken"), itemsOf("2"));
	}

	@Test
	public void tipOpensItsExplorerAndAPaidTipAsksForThePurchaseUntilBought() {
		ActivityController<TipsNTricksActivity> screen = Robolectric.buildActivity(TipsNTricksActivity.class).setup();
		// re-created, as after a rotation, the screen lists the tips as before
		screen.recreate();
		TipsNTricksActivity tips = screen.get();
		ListView list = tips.findViewById(R.id.tips_tricks_list_view);
		waitUntil("the tips", () -> list.getChildCount() == 4);
		assertTrue(texts(list).toString(), texts(list).containsAll(List.of("Keep herbs fresh", "Balancing a curry")));

		list.getChildAt(0).performClick();
		List<String> explorer = texts(follow(tips));
		assertTrue(explorer.toString(), explorer.contains("Keep herbs fresh") && explorer.contains(
				"Wrap coriander and mint in a damp paper towel and keep them in a closed box in the fridge."));

		list.getChildAt(2).performClick();
		assertFalse(purchaseDialogTexts().contains("Purchased"));
		assertNull(shadowOf(tips).getNextStartedActivity());

		bought("desi_unlock_tips");
		list.getChildAt(2).performClick();
		assertTrue(texts(follow(tips)).contains("A restaurant-style tadka"));
	}

	/** Restored after the process was killed, the explorer has no tip: it closes instead of crashing. */
	@Test
	public void tipExplorerWithoutItsTipCloses() {
		ActivityTipsExplorer.mTipBean = null;
		assertTrue(launch(ActivityTipsExplorer.class).isFinishing());
	}

	@Test
	public void glossaryListsTheTermsAndTypingFiltersThem() {
		syncLocalTables();
		// typed before the terms have loaded, the text filters them once they are in
		List<Runnable> held = holdTasks();
		ActivityController<GlosaryActivity> screen = Robolectric.buildActivity(GlosaryActivity.class).setup();
		GlosaryActivity glossary = screen.get();
		ListView list = glossary.findViewById(R.id.glossary_listview);
		EditText search = glossary.findViewById(R.id.search_edit_text);
		search.setText("co");
		release(held);
		waitUntil("the filtered terms", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		assertEquals(List.of("Dhania", "Coriander"), rowTexts(list));
		search.setText("");
		waitUntil("every term", () -> list.getAdapter().getCount() == 6);
		assertEquals(List.of("Haldi", "Turmeric", "Zeera", "Cumin", "Dhania", "Coriander", "Elaichi", "Cardamom", "Methi",
				"Fenugreek", "Laung", "Clove"), rowTexts(list));

		// In the Urdu tab the same box searches the Urdu names.
		click(glossary, R.id.glossary_tab_urdu);
		search.setText("m");
		waitUntil("the Urdu match", () -> rowTexts(list).contains("Methi"));
		assertEquals(List.of("Methi", "Fenugreek"), rowTexts(list));

		// re-created, as after a rotation, the screen lists the terms again
		screen.recreate();
		ListView again = screen.get().findViewById(R.id.glossary_listview);
		waitUntil("the terms again", () -> again.getAdapter() != null && again.getAdapter().getCount() == 6);
	}

	@Test
	public void calculatorConvertsOuncesToGramsAndAsksForAValue() {
		ActivityCalculator calculator = launch(ActivityCalculator.class);
		select(calculator, R.id.main_type_selection, 1);
		select(calculator, R.id.for_convert_type_selection, 0);
		select(calculator, R.id.to_convert_type_selection, 1);
		EditText value = calculator.findViewById(R.id.for_convert_value_edittext);
		EditText result = calculator.findViewById(R.id.to_convert_value_edittext);
		value.setText("2");
		result.setText("");
		click(calculator, R.id.calculate);
		assertEquals("56.699", result.getText().toString());

		value.setText("");
		click(calculator, R.id.calculate);
		assertEquals("Please write some value", awaitDialogMessage());
	}

	/** The from-unit counts, temperatures convert by offset and scale, and a lone "." waits for digits. */
	@Test
	public void calculatorConvertsFromTheChosenUnitAndBetweenCelsiusAndFahrenheit() {
		ActivityCalculator calculator = launch(ActivityCalculator.class);
		assertEquals("2.0", convert(calculator, 1, 1, 0, "56.699"));
		assertEquals("1.0", convert(calculator, 0, 1, 0, "3"));
		assertEquals("212.0", convert(calculator, 2, 0, 1, "100"));
		assertEquals("100.0", convert(calculator, 2, 1, 0, "212"));
		assertEquals("-40.0", convert(calculator, 2, 1, 0, "-40"));
		// typing ".5" starts with a lone decimal point
		assertEquals("", convert(calculator, 1, 0, 1, "."));
		assertEquals("Please write some value", awaitDialogMessage());
	}

	// ---- helpers of this class ----

	/** Taps the roulette's search and returns the names of the recipes the list screen shows. */
	private static List<String> search(Activity roulette) {
		click(roulette, R.id.recipe_roulet_search);
		List<String> names = new ArrayList<>();
		ArrayList<View> rows = new ArrayList<>();
		collectById(follow(roulette).getWindow().getDecorView(), R.id.home_recipe_name, rows);
		for (View row : rows)
			if (row.isShown())
				names.add(((TextView) row).getText().toString());
		return names;
	}

	private static void collectById(View view, int id, List<View> out) {
		if (view.getId() == id)
			out.add(view);
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collectById(((ViewGroup) view).getChildAt(i), id, out);
	}

	/** Holds back the AsyncTasks started from now on, until release runs them. */
	private static List<Runnable> holdTasks() {
		List<Runnable> held = new ArrayList<>();
		ShadowPausedAsyncTask.overrideExecutor(held::add);
		return held;
	}

	private static void release(List<Runnable> held) {
		ShadowPausedAsyncTask.overrideExecutor(null);
		held.forEach(Runnable::run);
	}

	/** Waits for the in-app purchase dialog and returns its texts. */
	private static List<String> purchaseDialogTexts() {
		return texts(awaitPurchaseDialog().getWindow().getDecorView());
	}

	/** Stores a recipe's shopping list as the recipe screen's "Add to shopping list" does. */
	private void save(String recipeId, String recipeName, String... ingredients) {
		ShoppingListTablesManagment manager = new ShoppingListTablesManagment(app);
		BeanAllShoppingList recipe = new BeanAllShoppingList();
		recipe.setmRecipeId(recipeId);
		recipe.setmRecipeName(recipeName);
		manager.insertInRecipeBean(recipe, true);
		for (String ingredient : ingredients) {
			ShoppingListBean item = new ShoppingListBean();
			item.setmRecipeId(recipeId);
			item.setmRecipeName(recipeName);
			item.setmIngredientName(ingredient);
			item.setmFraction("1");
			item.setmUnitName("Cups");
			manager.insertShoppingBean(item, true);
		}
	}

	private List<String> itemsOf(String recipeId) {
		List<String> names = new ArrayList<>();
		for (ShoppingListBean item : new ShoppingListTablesManagment(app).getShoppingListById(recipeId))
			names.add(item.getmIngredientName());
		return names;
	}

	/** The card of the shopping list with the given name. */
	private static View cardOf(Activity screen, String name) {
		ArrayList<View> found = new ArrayList<>();
		screen.getWindow().getDecorView().findViewsWithText(found, name, View.FIND_VIEWS_WITH_TEXT);
		return (View) found.get(0).getParent().getParent();
	}

	/** A finger swipe from the left of the row to its right across the list. */
	private static void swipe(ListView list, View row) {
		float y = row.getTop() + row.getHeight() / 2f;
		long down = SystemClock.uptimeMillis();
		float[] xs = { 10, 60, list.getWidth() - 10 };
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < 3; i++) {
			MotionEvent event = MotionEvent.obtain(down, down + i * 20, actions[i], xs[i], y, 0);
			list.dispatchTouchEvent(event);
			event.recycle();
		}
		idle();
	}

	/** Picks the group, the from-unit and the to-unit, types the value and taps Calculate. */
	private static String convert(Activity calculator, int group, int from, int to, String value) {
		select(calculator, R.id.main_type_selection, group);
		select(calculator, R.id.for_convert_type_selection, from);
		select(calculator, R.id.to_convert_type_selection, to);
		type(calculator, R.id.for_convert_value_edittext, value);
		click(calculator, R.id.calculate);
		return text(calculator, R.id.to_convert_value_edittext);
	}

	private static void select(Activity activity, int spinnerId, int position) {
		((Spinner) activity.findViewById(spinnerId)).setSelection(position);
		idle();
	}
}

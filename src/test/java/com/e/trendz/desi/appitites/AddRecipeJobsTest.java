package com.e.trendz.desi.appitites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Filter;
import android.widget.ListView;

import com.e.trendz.adapter.CustomArrayAdapter;
import com.e.trendz.adapter.CustomUnitAdapter;
import com.e.trendz.database.bean.IngredientBean;
import com.e.trendz.database.bean.UnitBean;
import com.e.trendz.utils.DesiConstants;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Adding a recipe from My Recipe (picture, fields, ingredient, step, video, category,
 * upload), the form's checks, the saved draft and the video link check.
 */
public class AddRecipeJobsTest extends AppTestBase {

	/** Native graphics, as the start runs: the picked pictures are decoded for real. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void filledFormUploadsRecipeShownInMyRecipeAndItsCategory() throws Exception {
		signedInAs("3", "Sara");
		syncLocalTables();
		ActivityAddNewRecipe form = openFormFromMyRecipe();
		fillUpToStep(form, "Khir");
		// the second ingredient's drop-downs offer every name again
		addIngredient(form, "Sugar", "Tablespoons", "3");

		addStep(form, "Stir in the sugar", "step.png");
		addStep(form, "Serve chilled", null);
		// only the step given a picture shows one (the next step's dialog starts without it)
		assertEquals(Arrays.asList(View.GONE, View.VISIBLE, View.GONE), stepPictures(form, R.id.add_steps_vals));

		click(form, R.id.add_videos);
		Dialog videos = ShadowDialog.getLatestDialog();
		type(videos, R.id.editText1, "https://www.youtube.com/watch?v=kheer");
		click(videos, R.id.button1);

		click(form, R.id.add_category);
		ListView categories = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_add_category_listview);
		clickRow(categories, "Desserts");
		assertTrue(texts(form).containsAll(Arrays.asList("Egg", "2 Cups", "Sugar", "3 Tablespoons", "Boil the milk",
				"Stir in the sugar", "https://www.youtube.com/watch?v=kheer", "Desserts")));

		// the title as edited after the ingredients is the one uploaded
		type(form, R.id.title_value, "Kheer");
		click(form, R.id.submit_lbl);
		waitUntil("the form to close", form::isFinishing);
		assertEquals("", pref("FRAGMENT_ADD_RECIPE_PREVIOUS_JSON"));

		Activity mine = launch(RecipeOrSubCategoryListActivity.class, myRecipeIntent());
		waitUntil("my recipes", () -> texts(mine).contains("Kheer"));
		assertTrue(texts(mine).contains("Desserts"));
		// the uploaded recipe carries the picture, ingredient and step pictures
		clickRow((ViewGroup) mine.findViewById(R.id.layout_for_recipies), "Kheer");
		Activity detail = follow(mine);
		waitUntil("the recipe", () -> texts(detail).contains("Kheer"));
		assertEquals(1, ((ViewPager) detail.findViewById(R.id.detail_recipe_view_pager)).getAdapter().getCount());
		click(detail, R.id.detail_recipe_tab_ingredients);
		waitUntil("the ingredient names", () -> texts(detail).containsAll(Arrays.asList("Egg", "2 Cups", "Sugar", "3 Tablespoons")));
		click(detail, R.id.detail_recipe_tab_steps);
		assertEquals(Arrays.asList(View.GONE, View.VISIBLE, View.GONE), stepPictures(detail, R.id.steps_inflate_layout));

		Activity categoryList = launch(CategoryListActivity.class);
		waitUntil("the categories", () -> texts(categoryList).contains("Desserts"));
		clickRow((ListView) categoryList.findViewById(R.id.main_recipe_list), "Desserts");
		Activity desserts = follow(categoryList);
		waitUntil("the recipes of Desserts", () -> texts(desserts).contains("Kheer"));
	}

	@Test
	public void submittingWithoutTitleNamesTheTitle() throws Exception {
		ActivityAddNewRecipe form = loaded(launch(ActivityAddNewRecipe.class));
		picture(form, 1, "thumb.png");
		fill(form, "");
		click(form, R.id.submit_lbl);
		assertEquals("Please enter the recipe title.", awaitDialogMessage());
		assertFalse(form.isFinishing());
	}

	@Test
	public void stepsBeforeAnyIngredientAskForAnIngredient() throws Exception {
		ActivityAddNewRecipe form = loaded(launch(ActivityAddNewRecipe.class));
		picture(form, 1, "thumb.png");
		fill(form, "Kheer");
		click(form, R.id.add_steps);
		assertEquals("Please add the ingredients first.", awaitDialogMessage());
	}

	@Test
	public void draftLeftAndReopenedFromMyRecipeIsRestored() throws Exception {
		signedInAs("3", "Sara");
		syncLocalTables();
		ActivityAddNewRecipe form = openFormFromMyRecipe();
		fillUpToStep(form, "Kheer");
		click(form, R.id.back_icon);
		assertTrue(form.isFinishing());

		Activity mine = launch(RecipeOrSubCategoryListActivity.class, myRecipeIntent());
		assertTrue(texts(mine).containsAll(Arrays.asList("Kheer", "Rice pudding")));
		click(mine, R.id.home_recipe_image);
		ActivityAddNewRecipe again = loaded((ActivityAddNewRecipe) follow(mine));
		waitUntil("the restored draft", () -> texts(again).contains("Kheer"));
		assertTrue(texts(again).containsAll(Arrays.asList("10", "40", "300", "4", "Rice pudding", "Egg", "2 Cups")));
		assertEquals(1, ((ViewPager) again.findViewById(R.id.img_sliding_view_pager)).getAdapter().getCount());
	}

	@Test
	public void unsupportedVideoLinkIsRefused() throws Exception {
		syncLocalTables();
		ActivityAddNewRecipe form = loaded(launch(ActivityAddNewRecipe.class));
		fillUpToStep(form, "Kheer");
		click(form, R.id.add_videos);
		Dialog videos = ShadowDialog.getLatestDialog();
		type(videos, R.id.editText1, "https://youtube.com.example.org/v/kheer");
		click(videos, R.id.button1);
		assertEquals("Only links from supported video sites (such as YouTube) can be added.", awaitDialogMessage());
		assertTrue(videos.isShowing());
		assertEquals(0, ((ViewGroup) form.findViewById(R.id.add_videos_vals)).getChildCount());
	}

	/**
	 * Quick typing runs a new filter pass before the last one's suggestions are shown: each pass
	 * keeps its own list, in the ingredient and in the unit drop-down.
	 */
	@Test
	public void aNewFilterPassLeavesTheLastPassesSuggestions() throws Exception {
		IngredientBean egg = new IngredientBean(), sugar = new IngredientBean();
		egg.setmIngredientName("Egg");
		sugar.setmIngredientName("Sugar");
		Filter ingredients = new CustomArrayAdapter(app, android.R.layout.simple_list_item_1,
				new ArrayList<>(Arrays.asList(egg, sugar))).getFilter();
		Object first = suggestions(ingredients, "E");
		suggestions(ingredients, "S");
		assertEquals(Arrays.asList(egg), first);

		UnitBean cups = new UnitBean(), grams = new UnitBean();
		cups.setmUnitName("Cups");
		grams.setmUnitName("Grams");
		Filter units = new CustomUnitAdapter(app, android.R.layout.simple_list_item_1,
				new ArrayList<>(Arrays.asList(cups, grams))).getFilter();
		first = suggestions(units, "C");
		suggestions(units, "G");
		assertEquals(Arrays.asList(cups), first);
	}

	// ---- helpers ----

	/** One filter pass, as the filter's thread runs it, and the suggestions it hands to the UI thread. */
	private static Object suggestions(Filter filter, String typed) throws Exception {
		Method pass = Filter.class.getDeclaredMethod("performFiltering", CharSequence.class);
		pass.setAccessible(true);
		Object results = pass.invoke(filter, typed);
		Field values = results.getClass().getDeclaredField("values");
		values.setAccessible(true);
		return values.get(results);
	}

	private Intent myRecipeIntent() {
		return new Intent(app, RecipeOrSubCategoryListActivity.class).putExtra("MyRecipe", "My Recipe");
	}

	/** My Recipe, "add new recipe", then the form once its ingredients and categories are loaded. */
	private ActivityAddNewRecipe openFormFromMyRecipe() {
		Activity mine = launch(RecipeOrSubCategoryListActivity.class, myRecipeIntent());
		click(mine, R.id.add_new_recipe);
		return loaded((ActivityAddNewRecipe) follow(mine));
	}

	private static ActivityAddNewRecipe loaded(ActivityAddNewRecipe form) {
		waitUntil("the form's lists", () -> form.getmCategories() != null && form.getmIngredientSet() != null);
		return form;
	}

	/** Picture, the six fields, one ingredient (2 Cups of Egg) and one step without a picture. */
	private void fillUpToStep(ActivityAddNewRecipe form, String title) throws Exception {
		click(form, R.id.add_img_btn);
		picture(form, 1, "thumb.png");
		fill(form, title);
		addIngredient(form, "Egg", "Cups", "2");
		addStep(form, "Boil the milk", null);
	}

	/** An ingredient picked from the add-ingredient dialog's drop-downs. */
	private static void addIngredient(ActivityAddNewRecipe form, String name, String unit, String quantity) {
		click(form, R.id.add_ingredients);
		Dialog dialog = ShadowDialog.getLatestDialog();
		pick((AutoCompleteTextView) dialog.findViewById(R.id.add_ingredient_edit_text), name);
		pick((AutoCompleteTextView) dialog.findViewById(R.id.add_unit_edit_text), unit);
		type(dialog, R.id.add_quantity_edit_text, quantity);
		click(dialog, R.id.button1);
	}

	/** A step through the step dialog, with a picture taken by its camera (code 3) when named. */
	private void addStep(ActivityAddNewRecipe form, String text, String pictureName) throws Exception {
		click(form, R.id.add_steps);
		Dialog steps = ShadowDialog.getLatestDialog();
		if (pictureName != null) {
			click(steps, R.id.add_steps_img);
			picture(form, 3, pictureName);
		}
		type(steps, R.id.write_step_edit_text, text);
		click(steps, R.id.submit_steps);
	}

	/** The visibility of each step row's picture. */
	private static List<Integer> stepPictures(Activity activity, int listId) {
		ViewGroup rows = (ViewGroup) activity.findViewById(listId);
		List<Integer> out = new ArrayList<>();
		for (int i = 0; i < rows.getChildCount(); i++)
			out.add(rows.getChildAt(i).findViewById(R.id.step_imageView).getVisibility());
		return out;
	}

	private static void fill(Activity form, String title) {
		type(form, R.id.title_value, title);
		type(form, R.id.prep_value, "10");
		type(form, R.id.cok_value, "40");
		type(form, R.id.calories_value, "300");
		type(form, R.id.serves_value, "4");
		type(form, R.id.summary_value, "Rice pudding");
	}

	/** A small real picture under the app's files, delivered as the camera would for the code. */
	private void picture(ActivityAddNewRecipe form, int code, String name) throws Exception {
		DesiConstants.mUriSavedImage = Uri.fromFile(writePicture(name));
		form.onActivityResult(code, Activity.RESULT_OK, null);
		idle();
	}
}

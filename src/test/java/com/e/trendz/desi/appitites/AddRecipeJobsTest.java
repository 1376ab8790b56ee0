package com.e.trendz.desi.appitites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;

import com.e.trendz.database.asynctask.AsycnTaskSaveAllUnits;
import com.e.trendz.database.asynctask.AsyncTaskSaveAllIngredientsDb;
import com.e.trendz.utils.DesiConstants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Issue 11: adding a recipe from My Recipe (picture, fields, ingredient, step, video, category,
 * upload), the form's checks, the saved draft and the video link check.
 */
public class AddRecipeJobsTest extends AppTestBase {

	@Test
	public void filledFormUploadsRecipeShownInMyRecipeAndItsCategory() throws Exception {
		signedInAs("3", "Sara");
		loadIngredientTables();
		ActivityAddNewRecipe form = openFormFromMyRecipe();
		fillUpToStep(form, "Kheer");

		addStep(form, "Stir in the sugar", "step.png");
		addStep(form, "Serve chilled", null);
		// only the step given a picture shows one (the next step's dialog starts without it)
		assertEquals(Arrays.asList(View.GONE, View.VISIBLE, View.GONE), stepPictures(form, R.id.add_steps_vals));

		click(form, R.id.add_videos);
		Dialog videos = ShadowDialog.getLatestDialog();
		((EditText) videos.findViewById(R.id.editText1)).setText("https://www.youtube.com/watch?v=kheer");
		videos.findViewById(R.id.button1).performClick();
		idle();

		click(form, R.id.add_category);
		ListView categories = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_add_category_listview);
		clickRow(categories, "Desserts");
		assertTrue(texts(form).containsAll(Arrays.asList("Egg", "2 Cups", "Boil the milk",
				"Stir in the sugar", "https://www.youtube.com/watch?v=kheer", "Desserts")));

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
		waitUntil("the ingredient names", () -> texts(detail).containsAll(Arrays.asList("Egg", "2 Cups")));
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
		loadIngredientTables();
		ActivityAddNewRecipe form = openFormFromMyRecipe();
		fillUpToStep(form, "Kheer");
		click(form, R.id.back_icon);
		assertTrue(form.isFinishing());

		Activity mine = launch(RecipeOrSubCategoryListActivity.class, myRecipeIntent());
		assertTrue(texts(mine).containsAll(Arrays.asList("Kheer", "Rice pudding")));
		mine.findViewById(R.id.home_recipe_image).performClick();
		ActivityAddNewRecipe again = loaded((ActivityAddNewRecipe) follow(mine));
		waitUntil("the restored draft", () -> texts(again).contains("Kheer"));
		assertTrue(texts(again).containsAll(Arrays.asList("10", "40", "300", "4", "Rice pudding", "Egg", "2 Cups")));
		assertEquals(1, ((ViewPager) again.findViewById(R.id.img_sliding_view_pager)).getAdapter().getCount());
	}

	@Test
	public void unsupportedVideoLinkIsRefused() throws Exception {
		loadIngredientTables();
		ActivityAddNewRecipe form = loaded(launch(ActivityAddNewRecipe.class));
		fillUpToStep(form, "Kheer");
		click(form, R.id.add_videos);
		Dialog videos = ShadowDialog.getLatestDialog();
		((EditText) videos.findViewById(R.id.editText1)).setText("http://videos.example/kheer.mp4");
		videos.findViewById(R.id.button1).performClick();
		assertEquals("Only links from supported video sites (such as YouTube) can be added.", awaitDialogMessage());
		assertTrue(videos.isShowing());
		assertEquals(0, ((ViewGroup) form.findViewById(R.id.add_videos_vals)).getChildCount());
	}

	// ---- helpers ----

	/** Fills the local ingredient and unit tables as the splash and dashboard do. */
	private void loadIngredientTables() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		AsyncTask<?, ?, ?> ingredients = new AsyncTaskSaveAllIngredientsDb(host).execute();
		AsyncTask<?, ?, ?> units = new AsycnTaskSaveAllUnits(host).execute();
		waitUntil("the ingredient table", () -> ingredients.getStatus() == AsyncTask.Status.FINISHED);
		waitUntil("the unit table", () -> units.getStatus() == AsyncTask.Status.FINISHED);
	}

	private Intent myRecipeIntent() {
		return new Intent(app, RecipeOrSubCategoryListActivity.class).putExtra("MyRecipe", "My Recipe");
	}

	/** My Recipe, "add new recipe", then the form once its ingredients and categories are loaded. */
	private ActivityAddNewRecipe openFormFromMyRecipe() {
		Activity mine = launch(RecipeOrSubCategoryListActivity.class, myRecipeIntent());
		mine.findViewById(R.id.add_new_recipe).performClick();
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
		click(form, R.id.add_ingredients);
		Dialog dialog = ShadowDialog.getLatestDialog();
		pick((AutoCompleteTextView) dialog.findViewById(R.id.add_ingredient_edit_text), "Eg");
		pick((AutoCompleteTextView) dialog.findViewById(R.id.add_unit_edit_text), "Cu");
		((EditText) dialog.findViewById(R.id.add_quantity_edit_text)).setText("2");
		dialog.findViewById(R.id.button1).performClick();
		idle();
		addStep(form, "Boil the milk", null);
	}

	/** A step through the step dialog, with a picture taken by its camera (code 3) when named. */
	private void addStep(ActivityAddNewRecipe form, String text, String pictureName) throws Exception {
		click(form, R.id.add_steps);
		Dialog steps = ShadowDialog.getLatestDialog();
		if (pictureName != null) {
			steps.findViewById(R.id.add_steps_img).performClick();
			idle();
			picture(form, 3, pictureName);
		}
		((EditText) steps.findViewById(R.id.write_step_edit_text)).setText(text);
		steps.findViewById(R.id.submit_steps).performClick();
		idle();
	}

	/** The visibility of each step row's picture. */
	private static List<Integer> stepPictures(Activity activity, int listId) {
		ViewGroup rows = (ViewGroup) activity.findViewById(listId);
		List<Integer> out = new ArrayList<>();
		for (int i = 0; i < rows.getChildCount(); i++)
			out.add(rows.getChildAt(i).findViewById(R.id.step_imageView).getVisibility());
		return out;
	}

	private void fill(Activity form, String title) {
		((EditText) form.findViewById(R.id.title_value)).setText(title);
		((EditText) form.findViewById(R.id.prep_value)).setText("10");
		((EditText) form.findViewById(R.id.cok_value)).setText("40");
		((EditText) form.findViewById(R.id.calories_value)).setText("300");
		((EditText) form.findViewById(R.id.serves_value)).setText("4");
		((EditText) form.findViewById(R.id.summary_value)).setText("Rice pudding");
	}

	/** Types the start of a name and picks the single suggestion from the drop-down. */
	private void pick(AutoCompleteTextView field, String start) {
		field.setText(start);
		waitUntil("suggestions for " + start, () -> field.getAdapter().getCount() == 1);
		field.showDropDown();
		idle();
		field.setListSelection(0);
		field.performCompletion();
		idle();
	}

	/** A small real picture under the app's files, delivered as the camera would for the code. */
	private void picture(ActivityAddNewRecipe form, int code, String name) throws Exception {
		File file = new File(app.getFilesDir(), name);
		Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.RED);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		DesiConstants.mUriSavedImage = Uri.fromFile(file);
		form.onActivityResult(code, Activity.RESULT_OK, null);
		idle();
	}

	private static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	private static void clickRow(ViewGroup list, String text) {
		idle();
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			if (texts(row).contains(text)) {
				row.performClick();
				idle();
				return;
			}
		}
		throw new AssertionError(text + " not in " + texts(list));
	}
}

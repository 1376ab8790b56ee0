/*
 * Fetches one recipe's full detail from the server on a background thread and hands it to the
 * recipe detail screen. onPreExecute shows a progress dialog. doInBackground posts the stored user
 * id and the static recipe id held by ActivityRecipeDetail, then runs each element of
 * "recipe_data" through parseJson, which fills a RecipeBean with scalar fields and five nested
 * lists and stores it in mRecipeBean. The returned string is empty on success or the no-network
 * message on failure. onPostExecute dismisses the dialog and, only when mFrom is
 * "fragmentDetailRecipe", either passes mRecipeBean to setData or shows a toast and finishes the
 * activity.
 */
package com.e.trendz.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import com.e.trendz.beans.DetailRecipeIngredientBean;
import com.e.trendz.beans.RecipeBean;
import com.e.trendz.beans.RecipeImageBean;
import com.e.trendz.beans.RecipeReviewBean;
import com.e.trendz.beans.RecipeStepBean;
import com.e.trendz.beans.RecipeVideoBean;
import com.e.trendz.desi.appitites.ActivityRecipeDetail;
import com.e.trendz.desi.appitites.R;
import com.e.trendz.utils.DesiUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AsyncTaskGetSingleRecipeDetails extends AsyncTask<String, Void, String> {

	private ProgressDialog mDialog;
	/**
	 * Caller object, cast to ActivityRecipeDetail in onPostExecute whenever mFrom is
	 * "fragmentDetailRecipe", so in that case it must be that activity.
	 */
	private Object fromWhere;
	private Activity mActivity;
	/**
	 * Written by parseJson on the background thread and read in onPostExecute after doInBackground
	 * returns. Each parsed element replaces it, so it ends up holding the last one. If
	 * "recipe_data" is empty it stays null, the result is still "", and setData receives null.
	 */
	private RecipeBean mRecipeBean;
	/**
	 * Selects the onPostExecute branch; any value other than "fragmentDetailRecipe" leaves
	 * onPostExecute doing nothing but dismissing the dialog.
	 */
	private String mFrom;
	
	public AsyncTaskGetSingleRecipeDetails(Activity activity, String mFrom, Object fromWhere) {
		
		this.mActivity = activity;
		this.mFrom = mFrom;
		this.fromWhere = fromWhere;
	}
	
	@Override
	protected void onPreExecute() {
		
		// Shown on the UI thread before doInBackground starts; onPostExecute dismisses it whatever
		// the outcome.
		mDialog = ProgressDialog.show(mActivity, "", mActivity.getString(R.string.progress_msg));
	}
	
	@Override
	protected String doInBackground(String... params) {
		
		// getResponseFromServer returns "" rather than null when the request throws, so this null
		// check does not catch that case. The empty text then makes the JSONObject constructor
		// throw, and the task still ends with the no-network message.
		String response = getResponseFromServer();
		// An empty string is the success signal that onPostExecute checks; any non-empty value is
		// treated as an error.
		String result = "";

		if (response != null) {

			try {

				JSONObject jsonObject = new JSONObject(response);

				JSONArray jsonArray = jsonObject.getJSONArray("recipe_data");
				JSONObject mainObj;
				int totalElements = jsonArray.length();

				// Each element gets a fresh bean, and parseJson assigns it to mRecipeBean, so
				// after the loop the field holds the bean from the last element.
				for (int i = 0; i < totalElements; i++) {

					mainObj = jsonArray.getJSONObject(i);

					RecipeBean mBean = new RecipeBean();
					parseJson(mainObj, mBean);
				}

			} catch (JSONException exception) {
				// A missing key or malformed nested array inside parseJson also lands here, so a
				// format error is reported exactly like a network failure. A bean already stored
				// from an earlier element is ignored because the result is non-empty.
				result = mActivity.getString(R.string.no_network);
			}

		} else {
			result = mActivity.getString(R.string.no_network);
		}
		return result;
	}

	/**
	 * Copies the recipe fields and then builds the ingredient, step, review, image and video lists
	 * in that order. getString and getBoolean throw JSONException when a key is absent, so every
	 * key read here except "user_likes" is required.
	 */
	private void parseJson(JSONObject mJsonObject, RecipeBean mBean) throws JSONException {

		mBean.setmRecipeId(mJsonObject.getString("recipe_id"));
		mBean.setmCategoryId(mJsonObject.getString("category_id"));
		mBean.setmRecipeTitle(mJsonObject.getString("recipe_title"));
		mBean.setmRecipeDescription(mJsonObject.getString("recipe_description"));
		mBean.setmRecipeTips(mJsonObject.getString("recipe_tips"));
		mBean.setmRecipePreparationTime(mJsonObject.getString("recipe_prep_time"));
		mBean.setmRecipeCookTime(mJsonObject.getString("recipe_cook_time"));
		mBean.setmRecipeServeTime(mJsonObject.getString("recipe_serve_time"));
		mBean.setmRecipeTags(mJsonObject.getString("recipe_tags"));
		mBean.setmRecipeThumbnail(mJsonObject.getString("recipe_thumbnail"));
		mBean.setmRecipeDifficulty(mJsonObject.getString("recipe_difficulty"));
		mBean.setmRecipeCalories(mJsonObject.getString("recipe_calorie"));
		mBean.setmRecipeUserId(mJsonObject.getString("user_id"));
		mBean.setmRecipeLastUpdated(mJsonObject.getString("last_updated"));
		mBean.setmRecipeStatus(mJsonObject.getString("recipe_status"));
		mBean.setmRecipeDraft(mJsonObject.getString("recipe_draft"));
		mBean.setmRecipeLikeByMe(mJsonObject.getString("me_like"));
		mBean.setmRecipeFavourate(mJsonObject.getString("favorites"));
		// The only field read as a boolean; a missing or non-boolean value throws and aborts the
		// whole parse.
		mBean.setmIsRecipeUserMe(mJsonObject.getBoolean("user"));
		
		// Optional count. For example, an absent key or {"user_likes":""} gives "0", while
		// {"user_likes":"12"} gives "12". The value is written straight to the public field rather
		// than through a setter.
		if(mJsonObject.has("user_likes") && !mJsonObject.getString("user_likes").equalsIgnoreCase(""))
			mBean.mTotalUserLikes = mJsonObject.getString("user_likes");
		else
			mBean.mTotalUserLikes = "0";

		// Each nested collection is read with getString and then parsed again as a JSONArray. Text
		// that is not a JSON array throws JSONException and fails the whole task.
		String ingerdientData = mJsonObject.getString("ingredients");

		JSONArray ingredientsJosonArray = new JSONArray(ingerdientData);
		JSONObject ingredientObject;

		int totalElements = ingredientsJosonArray.length();
		// List order follows the order of the array sent by the server.
		ArrayList<DetailRecipeIngredientBean> ingredientBeanList = new ArrayList<DetailRecipeIngredientBean>();

		for (int i = 0; i < totalElements; i++) {

			ingredientObject = ingredientsJosonArray.getJSONObject(i);
			DetailRecipeIngredientBean ingredientBean = new DetailRecipeIngredientBean();

			ingredientBean.setmIngredientId(ingredientObject.getString("ingredient_id"));
			ingredientBean.setmIngredientDescription(ingredientObject.getString("ingr_description"));
			ingredientBean.setmIngredientQuantity(ingredientObject.getString("ingr_quantity"));
			ingredientBean.setmIngredientFraction(ingredientObject.getString("fraction"));
			ingredientBean.setmIngredientUnitId(ingredientObject.getString("unit_id"));

			ingredientBeanList.add(ingredientBean);
		}

		mBean.setmRecipeIngredients(ingredientBeanList);
		// Steps use the same pattern as the ingredients: string first, then JSONArray.
		String stepData = mJsonObject.getString("steps");

		JSONArray stepJsonArray = new JSONArray(stepData);
		JSONObject stepObject;

		totalElements = stepJsonArray.length();
		ArrayList<RecipeStepBean> stepBeanList = new ArrayList<RecipeStepBean>();

		for (int i = 0; i < totalElements; i++) {

			stepObject = stepJsonArray.getJSONObject(i);
			RecipeStepBean stepBean = new RecipeStepBean();

			stepBean.setmRecipeId(stepObject.getString("recipe_id"));
			stepBean.setmRecipeStepId(stepObject.getString("recipe_step_id"));
			stepBean.setmRecipeStepImages(stepObject.getString("recipe_step_images"));
			stepBean.setmRecipeStepText(stepObject.getString("recipe_step"));

			stepBeanList.add(stepBean);
		}

		mBean.setmRecipeSteps(stepBeanList);
		// Reviews use the same pattern; all four keys are required in every review object.
		String reviewData = mJsonObject.getString("reviews");

		JSONArray reviewsJsonArray = new JSONArray(reviewData);
		JSONObject reviewObject;

		totalElements = reviewsJsonArray.length();
		ArrayList<RecipeReviewBean> reviewsBeanList = new ArrayList<RecipeReviewBean>();

		for (int i = 0; i < totalElements; i++) {

			reviewObject = reviewsJsonArray.getJSONObject(i);
			RecipeReviewBean reviewBean = new RecipeReviewBean();

			reviewBean.setmRecipeReview(reviewObject.getString("recipe_review"));
			reviewBean.setmRecipeReviewerUserId(reviewObject.getString("user_id"));
			reviewBean.setmRecipeReviewerUserName(reviewObject.getString("user_name"));
			reviewBean.setmRecipeReviewerFacebookProfilePic(reviewObject.getString("profile_pic_fb"));

			reviewsBeanList.add(reviewBean);
		}

		mBean.setmRecipeReviews(reviewsBeanList);
		// Images become one bean per element, each holding only the "recipe_image" value.
		String ImageData = mJsonObject.getString("images");

		JSONArray imageJsonArray = new JSONArray(ImageData);
		JSONObject imageObject;

		totalElements = imageJsonArray.length();
		ArrayList<RecipeImageBean> imageBeanList = new ArrayList<RecipeImageBean>();

		for (int i = 0; i < totalElements; i++) {

			imageObject = imageJsonArray.getJSONObject(i);
			RecipeImageBean imageBean = new RecipeImageBean();

			imageBean.setmImageUrl(imageObject.getString("recipe_image"));

			// Logs every image value at error level; this has no effect on parsing.
			Log.e("image:", imageObject.getString("recipe_image"));
			imageBeanList.add(imageBean);
		}

		mBean.setmRecipeImages(imageBeanList);
		
		// Video beans are filled through public fields rather than setters; all three keys are
		// required.
		String videoData = mJsonObject.getString("videos");

		JSONArray videoJsonArray = new JSONArray(videoData);
		JSONObject videoObject;

		totalElements = videoJsonArray.length();
		ArrayList<RecipeVideoBean> videoBeanList = new ArrayList<RecipeVideoBean>();

		for (int i = 0; i < totalElements; i++) {

			videoObject = videoJsonArray.getJSONObject(i);
			RecipeVideoBean videoBean = new RecipeVideoBean();

			videoBean.mVideoLink = (videoObject.getString("video_link"));
			videoBean.mVideoThumbnail = (videoObject.getString("video_thumb"));
			videoBean.mVideoTitle = (videoObject.getString("video_title"));

			videoBeanList.add(videoBean);
		}

		mBean.setmRecipeVideos(videoBeanList);
		
		// The bean is published only after all five lists parse. If any list throws, mRecipeBean
		// keeps its previous value, which is null when the first element fails.
		mRecipeBean = mBean;
		
	}

	/**
	 * Builds the request body from the stored user id ("" when none is saved) and
	 * ActivityRecipeDetail.mRecipeId, a static field that must be set before execute. It posts the
	 * body to "get_recipe_detail". Any exception is printed and "" is returned.
	 */
	private String getResponseFromServer() {

		JSONObject jsonObject;
		String value = "";

		try {
			SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(mActivity);
			jsonObject = new JSONObject();
			jsonObject.put("UserID", mPrefs.getString("USER_ID_KEY", ""));
			jsonObject.put("recipe_id", ActivityRecipeDetail.mRecipeId);

			// Passes the JSONObject itself, whereas the follow and password tasks pass its
			// toString() text.
			value = DesiUtils.httpPostRequestToServer("get_recipe_detail", jsonObject);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}

	@Override
	protected void onPostExecute(String result) {
		if(mDialog != null && mDialog.isShowing()) {
			
			mDialog.dismiss();
		}
		// "" means the response parsed without error.
		if(result.equalsIgnoreCase("")) {
			
			if(mFrom.equalsIgnoreCase("fragmentDetailRecipe")){
				((ActivityRecipeDetail) fromWhere).setData(mRecipeBean);
			}
			
		}
		else {
			
			if(mFrom.equalsIgnoreCase("fragmentDetailRecipe")){
				// Shows a fixed text rather than result, then closes the detail activity, which
				// has no recipe to display.
				Toast.makeText(mActivity, "Please check your network", Toast.LENGTH_LONG).show();
				((ActivityRecipeDetail) fromWhere).finish();
			}
		}
	}
}

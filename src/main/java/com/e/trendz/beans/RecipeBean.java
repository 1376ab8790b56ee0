/*
 * Gathers everything about one recipe. Scalar values such as times, tags, difficulty, calories,
 * status, the draft marker and the author id are strings. Five child lists hold ingredient, step,
 * review, video and image beans. Per-viewer values cover the like and favourite markers and
 * whether the viewer is the author. Each field has a plain getter and setter, except
 * mTotalUserLikes, which is a public field read and written directly.
 */
package com.e.trendz.beans;

import java.util.ArrayList;

public class RecipeBean {

	private String mRecipeId;
	private String mCategoryId;
	private String mRecipeTitle;
	private String mRecipeDescription;
	private String mRecipeTips;
	/**
	 * The three time values are kept as text exactly as received. Nothing here parses them, so any
	 * arithmetic on them must first convert the strings.
	 */
	private String mRecipePreparationTime;
	private String mRecipeCookTime;
	private String mRecipeServeTime;
	private String mRecipeTags;
	private String mRecipeThumbnail;
	private String mRecipeDifficulty;
	/**
	 * Difficulty and calories are strings too, so an absent value is null rather than zero.
	 */
	private String mRecipeCalories;
	private String mRecipeUserId;
	private String mRecipeLastUpdated;
	private String mRecipeStatus;
	/**
	 * The draft marker is a string, not a boolean, and its values are not checked here.
	 */
	private String mRecipeDraft;
	/**
	 * Each child list starts null, not empty, until its setter runs, so code that iterates over
	 * them must check for null first.
	 */
	private ArrayList<DetailRecipeIngredientBean> mRecipeIngredients;
	private ArrayList<RecipeStepBean> mRecipeSteps;
	private ArrayList<RecipeReviewBean> mRecipeReviews;
	private ArrayList<RecipeVideoBean> mRecipeVideos;
	private ArrayList<RecipeImageBean> mRecipeImages;
	/**
	 * These two per-viewer markers are strings, while the author check below is a real boolean.
	 */
	private String mRecipeLikeByMe;
	private String mRecipeFavourate;
	/**
	 * Defaults to false, so a recipe that was never marked reads as not owned by the viewer.
	 */
	private boolean mIsRecipeUserMe;
	/**
	 * Public and preset to the string "0", so an unset like count reads as "0" rather than null.
	 */
	public String mTotalUserLikes = "0";

	public String getmRecipeId() {
		return mRecipeId;
	}

	public void setmRecipeId(String mRecipeId) {
		this.mRecipeId = mRecipeId;
	}

	public String getmCategoryId() {
		return mCategoryId;
	}

	public void setmCategoryId(String mCategoryId) {
		this.mCategoryId = mCategoryId;
	}

	public String getmRecipeTitle() {
		return mRecipeTitle;
	}

	public void setmRecipeTitle(String mRecipeTitle) {
		this.mRecipeTitle = mRecipeTitle;
	}

	public String getmRecipeDescription() {
		return mRecipeDescription;
	}

	public void setmRecipeDescription(String mRecipeDescription) {
		this.mRecipeDescription = mRecipeDescription;
	}

	public String getmRecipeTips() {
		return mRecipeTips;
	}

	public void setmRecipeTips(String mRecipeTips) {
		this.mRecipeTips = mRecipeTips;
	}

	public String getmRecipePreparationTime() {
		return mRecipePreparationTime;
	}

	public void setmRecipePreparationTime(String mRecipePreparationTime) {
		this.mRecipePreparationTime = mRecipePreparationTime;
	}

	public String getmRecipeCookTime() {
		return mRecipeCookTime;
	}

	public void setmRecipeCookTime(String mRecipeCookTime) {
		this.mRecipeCookTime = mRecipeCookTime;
	}

	public String getmRecipeServeTime() {
		return mRecipeServeTime;
	}

	public void setmRecipeServeTime(String mRecipeServeTime) {
		this.mRecipeServeTime = mRecipeServeTime;
	}

	public String getmRecipeTags() {
		return mRecipeTags;
	}

	public void setmRecipeTags(String mRecipeTags) {
		this.mRecipeTags = mRecipeTags;
	}

	public String getmRecipeThumbnail() {
		return mRecipeThumbnail;
	}

	public void setmRecipeThumbnail(String mRecipeThumbnail) {
		this.mRecipeThumbnail = mRecipeThumbnail;
	}

	public String getmRecipeDifficulty() {
		return mRecipeDifficulty;
	}

	public void setmRecipeDifficulty(String mRecipeDifficulty) {
		this.mRecipeDifficulty = mRecipeDifficulty;
	}

	public String getmRecipeCalories() {
		return mRecipeCalories;
	}

	public void setmRecipeCalories(String mRecipeCalories) {
		this.mRecipeCalories = mRecipeCalories;
	}

	public String getmRecipeUserId() {
		return mRecipeUserId;
	}

	public void setmRecipeUserId(String mRecipeUserId) {
		this.mRecipeUserId = mRecipeUserId;
	}

	public String getmRecipeLastUpdated() {
		return mRecipeLastUpdated;
	}

	public void setmRecipeLastUpdated(String mRecipeLastUpdated) {
		this.mRecipeLastUpdated = mRecipeLastUpdated;
	}

	public String getmRecipeStatus() {
		return mRecipeStatus;
	}

	public void setmRecipeStatus(String mRecipeStatus) {
		this.mRecipeStatus = mRecipeStatus;
	}

	public String getmRecipeDraft() {
		return mRecipeDraft;
	}

	public void setmRecipeDraft(String mRecipeDraft) {
		this.mRecipeDraft = mRecipeDraft;
	}

	public String getmRecipeLikeByMe() {
		return mRecipeLikeByMe;
	}

	public void setmRecipeLikeByMe(String mRecipeLikeByMe) {
		this.mRecipeLikeByMe = mRecipeLikeByMe;
	}

	public String getmRecipeFavourate() {
		return mRecipeFavourate;
	}

	public void setmRecipeFavourate(String mRecipeFavourate) {
		this.mRecipeFavourate = mRecipeFavourate;
	}

	public boolean ismIsRecipeUserMe() {
		return mIsRecipeUserMe;
	}

	public void setmIsRecipeUserMe(boolean mIsRecipeUserMe) {
		this.mIsRecipeUserMe = mIsRecipeUserMe;
	}

	/**
	 * Getters for the child lists return the stored list itself, so adding or removing items
	 * through a returned list changes this recipe directly.
	 */
	public ArrayList<DetailRecipeIngredientBean> getmRecipeIngredients() {
		return mRecipeIngredients;
	}

	/**
	 * The setter keeps the caller's list object rather than a copy, so the caller and this bean
	 * share one list.
	 */
	public void setmRecipeIngredients(
			ArrayList<DetailRecipeIngredientBean> mRecipeIngredients) {
		this.mRecipeIngredients = mRecipeIngredients;
	}

	public ArrayList<RecipeStepBean> getmRecipeSteps() {
		return mRecipeSteps;
	}

	public void setmRecipeSteps(ArrayList<RecipeStepBean> mRecipeSteps) {
		this.mRecipeSteps = mRecipeSteps;
	}

	public ArrayList<RecipeReviewBean> getmRecipeReviews() {
		return mRecipeReviews;
	}

	public void setmRecipeReviews(ArrayList<RecipeReviewBean> mRecipeReviews) {
		this.mRecipeReviews = mRecipeReviews;
	}

	public ArrayList<RecipeImageBean> getmRecipeImages() {
		return mRecipeImages;
	}

	public void setmRecipeImages(ArrayList<RecipeImageBean> mRecipeImages) {
		this.mRecipeImages = mRecipeImages;
	}

	public ArrayList<RecipeVideoBean> getmRecipeVideos() {
		return mRecipeVideos;
	}

	public void setmRecipeVideos(ArrayList<RecipeVideoBean> mRecipeVideos) {
		this.mRecipeVideos = mRecipeVideos;
	}

}

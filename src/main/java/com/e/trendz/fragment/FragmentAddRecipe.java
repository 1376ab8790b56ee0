/*
 * Builds a recipe from a form and keeps a draft of it as JSON in the default shared preferences.
 * Text fields, picked images and the ingredient, step, video and category sections all feed one
 * RecipeBean. Each section button first runs a validation chain that copies the text fields into
 * the bean and saves the draft, and opens that section's dialog only if the chain passes; sections
 * unlock in order: ingredients, then steps, then videos, with submit needing a category. The list
 * callbacks take a new item, or null to only redraw, then rebuild that section's rows and put the
 * list into the bean. setDataFromPrefs rebuilds the form from the draft and needs onCreateView to
 * have run first.
 */
package com.e.trendz.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.e.trendz.adapter.AdapterViewPagerAddRecipe;
import com.e.trendz.asynctask.AddRecipeAsynctask;
import com.e.trendz.beans.CategoryBean;
import com.e.trendz.beans.DetailRecipeIngredientBean;
import com.e.trendz.beans.RecipeBean;
import com.e.trendz.beans.RecipeStepBean;
import com.e.trendz.beans.RecipeVideoBean;
import com.e.trendz.desi.appitites.ActivityAddNewRecipe;
import com.e.trendz.desi.appitites.DesiAppititesApplication;
import com.e.trendz.desi.appitites.R;
import com.e.trendz.utils.DesiUtils;
import com.e.trendz.utils.DialogAddCategory;
import com.e.trendz.utils.DialogAddIngredient;
import com.e.trendz.utils.DialogAddSteps;
import com.e.trendz.utils.DialogAddVideos;
import com.e.trendz.utils.DialogTakePic;
import com.e.trendz.utils.ImageCaputureUtility;
import com.google.gson.Gson;
import com.squareup.picasso.Callback;

import java.util.ArrayList;

public class FragmentAddRecipe extends Fragment implements View.OnClickListener {
    private TextView mSubmitTextView;
    private LinearLayout mIngredientValuesLayout, mVideoValuesLayout, mStepValuesLayout, mCategoryValuesLayout;
    /**
     * Paths of picked images in the order added; the first one becomes the recipe thumbnail during
     * validation, and the same list object is handed to the pager adapter.
     */
    private ArrayList<String> mImagePaths = new ArrayList<String>();
    private ArrayList<DetailRecipeIngredientBean> mIngredients = new ArrayList<DetailRecipeIngredientBean>();
    private ViewPager mViewPager;
    private ArrayList<RecipeVideoBean> mVideoUrlList = new ArrayList<RecipeVideoBean>();
    /**
     * Set to the latest created view's fragment in onCreateView, so it is null until then and
     * keeps pointing at this fragment after its view is gone.
     */
    public static FragmentAddRecipe mAddFragInstance;
    /**
     * Draft being built; it holds references to the ingredient, step and video lists rather than
     * copies, so later appends to those lists show up in the bean.
     */
    private RecipeBean mDetailPostBean;
    private ArrayList<RecipeStepBean> mStepList = new ArrayList<RecipeStepBean>();
    private EditText mTitleEditText, mPreparationEditText, mCookEditText, mCaloryEditText, mServeEditText,
            mSummaryEditText;
    private SharedPreferences mPrefs;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout's root layout parameters are not applied
        // here.
        View view = inflater.inflate(R.layout.fragment_add_recipe, null);
        InitUI(view);
        // A fresh, empty bean replaces any earlier one each time the view is created; a saved
        // draft only comes back through setDataFromPrefs.
        mDetailPostBean = new RecipeBean();
        mPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        mAddFragInstance = this;
        return view;
    }

    public void setDataFromPrefs() {
        // An absent key and an empty saved value both give an empty string, and nothing is
        // restored then.
        String mPreviousRecipe = mPrefs.getString("FRAGMENT_ADD_RECIPE_PREVIOUS_JSON", "");
        if (mPreviousRecipe != null && !mPreviousRecipe.equalsIgnoreCase("")) {
            try {
                Gson gson = new Gson();
                // Replaces the current bean outright, so anything not in the saved JSON is lost; a
                // parse failure jumps to the catch and leaves the form untouched.
                mDetailPostBean = gson.fromJson(mPreviousRecipe, RecipeBean.class);

                // set editext values
                mTitleEditText.setText(mDetailPostBean.getmRecipeTitle());
                mPreparationEditText.setText(mDetailPostBean.getmRecipePreparationTime());
                mCookEditText.setText(mDetailPostBean.getmRecipeCookTime());
                mCaloryEditText.setText(mDetailPostBean.getmRecipeCalories());
                mServeEditText.setText(mDetailPostBean.getmRecipeServeTime());
                mSummaryEditText.setText(mDetailPostBean.getmRecipeDescription());

                // Appends to whatever paths the list already holds rather than replacing them.
                if (mDetailPostBean.getmRecipeThumbnail() != null) {
                    mImagePaths.add(mDetailPostBean.getmRecipeThumbnail());
                    refreshImgs();
                }

                // set ingredients list
                if (mDetailPostBean.getmRecipeIngredients() != null) {
                    // The restored list becomes the working list, and passing null to the callback
                    // only redraws the rows without adding an item.
                    mIngredients = mDetailPostBean.getmRecipeIngredients();
                    onIngredientRecievedFromDialog(null);
                } else {
                    mIngredients = new ArrayList<DetailRecipeIngredientBean>();
                }

                // set steps list
                if (mDetailPostBean.getmRecipeSteps() != null) {
                    mStepList = mDetailPostBean.getmRecipeSteps();
                    onStepAdded(null);
                } else {
                    mStepList = new ArrayList<RecipeStepBean>();
                }

                // set videos list
                if (mDetailPostBean.getmRecipeVideos() != null) {
                    mVideoUrlList = mDetailPostBean.getmRecipeVideos();
                    onVideoAdded(null);
                } else {
                    mVideoUrlList = new ArrayList<RecipeVideoBean>();
                }

                // set categories
                if (mDetailPostBean.getmCategoryId() != null) {
                    // The saved id is a list position written by onCategoryRecieved, for example
                    // "3" restores position 3; a non-numeric id throws NumberFormatException,
                    // which is caught, and everything restored above stays.
                    onCategoryRecieved(Integer.valueOf(mDetailPostBean.getmCategoryId()));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void InitUI(View view) {
        // Looks up the add buttons, the row containers for each section, the image pager and the
        // six text fields; all clickable parts share this fragment's onClick.
        ImageView addRecipeImageView = (ImageView) view.findViewById(R.id.add_img_btn);

        mSubmitTextView = (TextView) view.findViewById(R.id.submit_lbl);
        RelativeLayout mIngredientLayout = (RelativeLayout) view.findViewById(R.id.add_ingredients);
        ViewGroup mStepLayout = (ViewGroup) view.findViewById(R.id.add_steps);
        ViewGroup mVideoGroup = (ViewGroup) view.findViewById(R.id.add_videos);
        ViewGroup mCategoryGroup = (ViewGroup) view.findViewById(R.id.add_category);

        mIngredientValuesLayout = (LinearLayout) view.findViewById(R.id.add_ingredients_vals);
        mVideoValuesLayout = (LinearLayout) view.findViewById(R.id.add_videos_vals);
        mStepValuesLayout = (LinearLayout) view.findViewById(R.id.add_steps_vals);
        mCategoryValuesLayout = (LinearLayout) view.findViewById(R.id.add_category_vals);

        mViewPager = (ViewPager) view.findViewById(R.id.img_sliding_view_pager);

        this.mSubmitTextView.setOnClickListener(this);
        mCategoryGroup.setOnClickListener(this);
        mVideoGroup.setOnClickListener(this);
        mIngredientLayout.setOnClickListener(this);
        mStepLayout.setOnClickListener(this);
        addRecipeImageView.setOnClickListener(this);

        mTitleEditText = (EditText) view.findViewById(R.id.title_value);
        mPreparationEditText = (EditText) view.findViewById(R.id.prep_value);
        mCookEditText = (EditText) view.findViewById(R.id.cok_value);
        mCaloryEditText = (EditText) view.findViewById(R.id.calories_value);
        mServeEditText = (EditText) view.findViewById(R.id.serves_value);
        mSummaryEditText = (EditText) view.findViewById(R.id.summary_value);
    }

    /**
     * Returns null when the section named by identity may open, otherwise the string resource id
     * of the first warning to show. Checks run in a fixed order: at least one image, then title,
     * preparation, cook time, calories, serves and summary must be non-empty. After that, each
     * section has its own rule and saves the draft only if that rule passes. For example, tapping
     * videos with two ingredients and zero steps copies the fields into the bean but saves nothing
     * and returns steps_warning. Any other identity copies the fields and returns null without
     * saving.
     */
    private Integer convertBeforeIngredientToJson(int identity) {
        Integer msgId = null;
        if (mImagePaths.size() > 0) {
            if (!mTitleEditText.getText().toString().equalsIgnoreCase("")) {
                if (!mPreparationEditText.getText().toString().equalsIgnoreCase("")) {
                    if (!mCookEditText.getText().toString().equalsIgnoreCase("")) {
                        if (!mCaloryEditText.getText().toString().equalsIgnoreCase("")) {
                            if (!mServeEditText.getText().toString().equalsIgnoreCase("")) {
                                if (!mSummaryEditText.getText().toString().equalsIgnoreCase("")) {
                                    // Every section, submit too, first copies the text fields into
                                    // the bean, so edits made after an earlier section are kept.
                                    // The first image added becomes the thumbnail. Later images
                                    // are not stored in the bean here.
                                    mDetailPostBean.setmRecipeThumbnail(mImagePaths.get(0));
                                    mDetailPostBean.setmRecipeTitle(mTitleEditText.getText().toString());
                                    mDetailPostBean.setmRecipePreparationTime(mPreparationEditText.getText()
                                            .toString());
                                    mDetailPostBean.setmRecipeCookTime(mCookEditText.getText().toString());
                                    mDetailPostBean.setmRecipeCalories(mCaloryEditText.getText().toString());
                                    mDetailPostBean.setmRecipeServeTime(mServeEditText.getText().toString());
                                    mDetailPostBean.setmRecipeDescription(mSummaryEditText.getText().toString());
                                    // Ingredients is the first section, so it needs nothing beyond
                                    // the text fields and saves at once.
                                    if (identity == R.id.add_ingredients) {
                                        addRecipeToPreferences();
                                    } else if (identity == R.id.add_steps) {
                                        if (mIngredients.size() > 0) {
                                            addRecipeToPreferences();
                                        } else {
                                            msgId = R.string.ingredients_warning;
                                        }
                                    } else if (identity == R.id.add_videos) {
                                        if (mStepList.size() > 0) {
                                            addRecipeToPreferences();
                                        } else {
                                            msgId = R.string.steps_warning;
                                        }
                                    } else if (identity == R.id.add_category) {
                                        // Both branches save, so the category section does not
                                        // require any videos.
                                        if (mVideoUrlList.size() > 0) {
                                            addRecipeToPreferences();
                                        } else {
                                            addRecipeToPreferences();
                                        }
                                    } else if (identity == R.id.submit_lbl) {
                                        // Submitting needs a category id that is neither null nor
                                        // empty; position 0 is stored as "0", which passes.
                                        if (mDetailPostBean.getmCategoryId() != null
                                                && !mDetailPostBean.getmCategoryId().equalsIgnoreCase("")) {
                                            addRecipeToPreferences();
                                        } else {
                                            msgId = R.string.category_warning;
                                        }
                                    }
                                } else {
                                    msgId = R.string.summary_warning;
                                }
                            } else {
                                msgId = R.string.serve_warning;
                            }
                        } else {
                            msgId = R.string.calory_warning;
                        }
                    } else {
                        msgId = R.string.cook_warning;
                    }
                } else {
                    msgId = R.string.preparation_warning;
                }
            } else {
                msgId = R.string.title_warning;
            }
        } else {
            msgId = R.string.main_image_warning;
        }
        return msgId;
    }

    private void addRecipeToPreferences() {
        Gson gson = new Gson();
        // Serialises the whole bean, including its current lists, and commit writes it
        // synchronously before returning.
        String mContentJson = gson.toJson(mDetailPostBean);
        mPrefs.edit().putString("FRAGMENT_ADD_RECIPE_PREVIOUS_JSON", mContentJson).commit();
    }

    private void refreshImgs() {
        if (mImagePaths != null) {
            // The first refresh builds an adapter over the path list; later refreshes pass the
            // same list to the existing adapter.
            if (mViewPager.getAdapter() != null) {
                ((AdapterViewPagerAddRecipe) mViewPager.getAdapter()).notifyDataChanged(mImagePaths);
            } else {
                mViewPager.setAdapter(new AdapterViewPagerAddRecipe(getActivity(), mImagePaths));
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_img_btn:
                takeImageDialog();
                break;
            case R.id.add_ingredients:
                Integer ingredientsMsgId = convertBeforeIngredientToJson(R.id.add_ingredients);
                if (ingredientsMsgId == null) {
                    new DialogAddIngredient(getActivity(), this).showDialog();
                } else {
                    DesiUtils.showMsgDialog(getActivity(), "", getString(ingredientsMsgId));
                }
                break;

            case R.id.add_steps:
                Integer stepsMsgId = convertBeforeIngredientToJson(R.id.add_steps);
                if (stepsMsgId == null) {
                    // The steps dialog receives the current step count as text, for example "2"
                    // when two steps exist already.
                    new DialogAddSteps(getActivity(), this, String.valueOf(mStepList.size())).showDialog();
                } else {
                    DesiUtils.showMsgDialog(getActivity(), "", getString(stepsMsgId));
                }
                break;

            case R.id.add_videos:
                Integer videosMsgId = convertBeforeIngredientToJson(R.id.add_videos);
                if (videosMsgId == null) {
                    new DialogAddVideos(getActivity(), this).showDialog();
                } else {
                    DesiUtils.showMsgDialog(getActivity(), "", getString(videosMsgId));
                }
                break;

            case R.id.add_category:
                Integer categoryMsgId = convertBeforeIngredientToJson(R.id.add_category);
                if (categoryMsgId == null) {
                    new DialogAddCategory(getActivity(), this).showDialog();
                } else {
                    DesiUtils.showMsgDialog(getActivity(), "", getString(categoryMsgId));
                }
                break;

            case R.id.submit_lbl:
                Integer msgId = convertBeforeIngredientToJson(R.id.submit_lbl);
                if (msgId == null) {
                    // The validation call has already saved the draft on this path; this writes
                    // the same JSON again just before the task starts.
                    Gson gson = new Gson();
                    String mContentJson = gson.toJson(mDetailPostBean);
                    mPrefs.edit().putString("FRAGMENT_ADD_RECIPE_PREVIOUS_JSON", mContentJson).commit();

                    // The task gets only the activity, not the bean or its JSON.
                    new AddRecipeAsynctask(getActivity()).execute();
                } else {
                    DesiUtils.showMsgDialog(getActivity(), "", getString(msgId));
                }
                break;
        }
    }

    private void takeImageDialog() {
        DialogTakePic dialog = new DialogTakePic(getActivity(), 1, 2);
        dialog.showDialog();
    }

    public void onVideoAdded(String videourl) {

        // A null url adds nothing and only redraws; a new video has an empty title and thumbnail.
        if (videourl != null) {
            RecipeVideoBean videoBean = new RecipeVideoBean();
            videoBean.mVideoLink = videourl;
            videoBean.mVideoTitle = "";
            videoBean.mVideoThumbnail = "";
            mVideoUrlList.add(videoBean);
        }

        // Rows are rebuilt from the whole list each time, so old rows must go first to avoid
        // showing entries twice.
        if (mVideoValuesLayout.getChildCount() != 0) {
            mVideoValuesLayout.removeAllViews();
        }
        try {
            TextView mTextView;
            for (int i = 0; i < mVideoUrlList.size(); i++) {
                mTextView = new TextView(getActivity());
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                // setMargins takes pixels, so the 10 left and top gap is not scaled for screen
                // density.
                layoutParams.setMargins(10, 10, 0, 0);
                mTextView.setLayoutParams(layoutParams);
                mTextView.setText(mVideoUrlList.get(i).mVideoLink);
                mVideoValuesLayout.addView(mTextView);
            }
            // Skipped if anything in the loop throws, because the exception jumps straight to the
            // catch.
            mDetailPostBean.setmRecipeVideos(mVideoUrlList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onStepAdded(RecipeStepBean mbean) {

        if (mbean != null) {
            mStepList.add(mbean);
        }

        // Clears the old rows so the loop below can redraw every step from the list.
        if (mStepValuesLayout.getChildCount() != 0) {
            mStepValuesLayout.removeAllViews();
        }
        View view = null;
        final LayoutInflater mInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        try {
            for (int i = 0; i < mStepList.size(); i++) {
                view = mInflater.inflate(R.layout.inflate_fragment_steps, null);
                TextView counterTextView = (TextView) view.findViewById(R.id.counter_text_view);
                TextView mDescriptionTextView = (TextView) view.findViewById(R.id.steps_desc_text_view);
                ImageView mStepImageView = (ImageView) view.findViewById(R.id.step_imageView);
                // Step numbers shown are 1-based: the first step in the list shows 1.
                counterTextView.setText(String.valueOf(i + 1));
                mDescriptionTextView.setText(mStepList.get(i).getmRecipeStepText());
                // A step with an empty image string hides the image view; a non-empty one is
                // loaded through the shared image cache, scaled to fit the view, with callbacks
                // that ignore success and failure.
                if (!mStepList.get(i).getmRecipeStepImages().equalsIgnoreCase("")) {
                    mStepImageView.setVisibility(View.VISIBLE);
                    DesiAppititesApplication.mCacheManager
                            .load(DesiUtils.getURI(mStepList.get(i).getmRecipeStepImages())).fit()
                            .into(mStepImageView, new Callback() {

                                @Override
                                public void onSuccess() {
                                }

                                @Override
                                public void onError() {
                                }
                            });
                } else {
                    mStepImageView.setVisibility(View.GONE);
                }
                mStepValuesLayout.addView(view);
            }
            // An exception in the loop, such as a step whose image string is null, stops drawing
            // the rows that follow and skips this assignment.
            mDetailPostBean.setmRecipeSteps(mStepList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onIngredientRecievedFromDialog(DetailRecipeIngredientBean bean) {

        if (bean != null) {
            mIngredients.add(bean);
        }

        // Unlike the other sections, this clears the rows even when there are none.
        mIngredientValuesLayout.removeAllViews();
        View view = null;
        final LayoutInflater inflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        try {
            for (int index = 0; index < mIngredients.size(); index++) {
                Log.e("mIngredients", mIngredients.get(index).getmIngredientId());
                view = inflater.inflate(R.layout.inflate_fragment_ingredients, null);
                TextView mIngredientName = (TextView) view.findViewById(R.id.ingredient_name);
                TextView mIngredientQuantity = (TextView) view.findViewById(R.id.ingredient_quantity);
                mIngredientName.setText(mIngredients.get(index).mIngredientName);
                // Quantity and unit name are joined by a single space, for example "2 cups".
                mIngredientQuantity.setText(mIngredients.get(index).getmIngredientQuantity() + " "
                        + mIngredients.get(index).mUnitName);
                mIngredientValuesLayout.addView(view);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Outside the try, so the bean gets the list even if drawing a row failed.
        mDetailPostBean.setmRecipeIngredients(mIngredients);
    }

    public void onPhotoTaken(Uri mImageUri) {
        // Resolves the content URI to a file path, which is then appended after any earlier images
        // and shown in the pager.
        String imagePathString = ImageCaputureUtility.getPath(mImageUri, getActivity());
        mImagePaths.add(imagePathString);
        refreshImgs();

    }

    /**
     * categoryPosition is a position in the activity's category list. An out-of-range value throws
     * inside the try, so the shown category stays as it was, but the id below is still stored.
     */
    public void onCategoryRecieved(int categoryPosition) {
        try {
            // Reads the category list held by the add-recipe activity's static instance, so that
            // activity must exist.
            CategoryBean mCategory = ActivityAddNewRecipe.getmAddRecipeInstance().getmCategories()
                    .get(categoryPosition);

            if (mCategoryValuesLayout.getChildCount() != 0) {
                mCategoryValuesLayout.removeAllViews();
            }

            final LayoutInflater inflater = (LayoutInflater) getActivity()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.adapter_category_fragment, null);
            TextView mCategoryTitleTextView = (TextView) view.findViewById(R.id.category_title_text_view);
            mCategoryTitleTextView.setText(mCategory.getmCategoryName());

            mCategoryValuesLayout.addView(view);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // The position itself is stored as the id, for example position 3 becomes "3", which
        // setDataFromPrefs later parses back into a position.
        mDetailPostBean.setmCategoryId(String.valueOf(categoryPosition));
    }
}

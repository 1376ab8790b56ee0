/*
 * Shows recipe categories in a list, reusing the list the fragment already holds or else starting
 * AsyncTaskGetHomeData with this fragment to load one. updateBeans takes a loaded list, stores it
 * and fills the list view, creating the adapter the first time and updating it after that. Each
 * time the view is created, three saved selection values are reset to empty strings.
 */
package com.e.trendz.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.e.trendz.adapter.CategoryScreenAdapter;
import com.e.trendz.asynctask.AsyncTaskGetHomeData;
import com.e.trendz.beans.CategoryBean;
import com.e.trendz.desi.appitites.R;
import com.e.trendz.utils.DesiUtils;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class FragmentCategories extends Fragment {
    /**
     * Root view kept from InitUI so onResume can pass it and its ad view to the purchase check.
     */
    private View mView;
    private ListView mMainListView;
    /**
     * Survives view recreation, so returning to this fragment reuses the loaded list instead of
     * fetching it again.
     */
    private ArrayList<CategoryBean> mCategoryBeans;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Let the fragment handle menu events.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_recipes, null);
        InitUI(view);
        SharedPreferences.Editor mPreferencesEditor = PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();
        // Values are set to empty strings, not removed, and each put is committed on its own.
        mPreferencesEditor.putString("SELECTED_CATEGORY_NAME", "").commit();
        mPreferencesEditor.putString("SELECTED_PARENT_ID_KEY", "").commit();
        mPreferencesEditor.putString("SELECTED_CATEGORY_ID_KEY", "").commit();

        if (mCategoryBeans != null) {
            if (mMainListView.getAdapter() != null) {
                ((CategoryScreenAdapter) mMainListView.getAdapter()).updateData(mCategoryBeans);
            } else {
                CategoryScreenAdapter adapter = new CategoryScreenAdapter(getActivity(), mCategoryBeans);
                mMainListView.setAdapter(adapter);
            }
        } else {
            new AsyncTaskGetHomeData(getActivity(), this, "fragmentCategories").execute();
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Relies on onCreateView having set mView, which happens before the fragment resumes.
        DesiUtils.removeAddsIfPurchased(getActivity(), (ViewGroup) mView,
                (AdView) mView.findViewById(R.id.adView));
    }

    private void InitUI(View view) {
        mView = view;
        mMainListView = (ListView) view.findViewById(R.id.main_recipe_list);
    }

    public void updateBeans(ArrayList<CategoryBean> mHomeScreenBeans) {
        this.mCategoryBeans = mHomeScreenBeans;
        // An empty list only shows a toast, while attached, and leaves the adapter as it was. The
        // empty list is still stored, so a later onCreateView hands it to the adapter rather than
        // fetching again.
        if (mHomeScreenBeans.size() != 0) {
            // When the view was recreated, its new ListView has no adapter yet, so one is built
            // here.
            if (mMainListView.getAdapter() != null) {
                ((CategoryScreenAdapter) mMainListView.getAdapter()).updateData(mHomeScreenBeans);
            } else {
                CategoryScreenAdapter adapter = new CategoryScreenAdapter(getActivity(), mHomeScreenBeans);
                mMainListView.setAdapter(adapter);
            }
        } else if (getActivity() != null) {
            Toast.makeText(getActivity(), "No data found.", Toast.LENGTH_LONG).show();
        }

    }
}

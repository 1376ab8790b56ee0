/*
 * Shows the home screen's category list and keeps the loaded CategoryBean list in the fragment
 * instance. Each onCreateView clears three saved category keys, then either binds the kept list to
 * a new adapter or starts AsyncTaskGetHomeData with this fragment when nothing is kept yet.
 * updateBeans stores a list and binds it, or shows a toast when it is empty.
 */
package com.e.trendz.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Toast;

import com.e.trendz.adapter.HomeScreenAdapter;
import com.e.trendz.asynctask.AsyncTaskGetHomeData;
import com.e.trendz.beans.CategoryBean;
import com.e.trendz.desi.appitites.DashBoardActivity;
import com.e.trendz.desi.appitites.DesiAppititesApplication;
import com.e.trendz.desi.appitites.R;
import com.e.trendz.utils.DesiUtils;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class FragmentDashboard extends Fragment{
	
	private ListView mMainListView;
	private ArrayList<CategoryBean> mHomeBeans;
	private View mView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		final View view = inflater.inflate(R.layout.fragment_main_recipes, null);

		InitUI(view);
		
		/*
		 * Clearing selected category from preferences
		 */
		SharedPreferences.Editor mPreferencesEditor = PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();
		// Each key is overwritten with an empty string rather than removed, and each put is
		// committed at once, so three synchronous writes happen on every view creation.
		mPreferencesEditor.putString("SELECTED_CATEGORY_NAME", "").commit();
		mPreferencesEditor.putString("SELECTED_PARENT_ID_KEY", "").commit();
		mPreferencesEditor.putString("SELECTED_CATEGORY_ID_KEY", "").commit();
		
		// The kept list lives as long as this fragment instance, so coming back to the screen
		// binds it again without a new load.
		if (mHomeBeans != null){
			if (mMainListView.getAdapter() != null){
				((HomeScreenAdapter)mMainListView.getAdapter()).updateData(mHomeBeans);
			} else {
				HomeScreenAdapter mHomeScreenAdapter = null;
				
				// Without an attached activity, the adapter falls back to the static
				// DashBoardActivity instance for its context.
				if (getActivity() == null){
					mHomeScreenAdapter = new HomeScreenAdapter(DashBoardActivity.getmInstance(), mHomeBeans);
				} else {
					mHomeScreenAdapter = new HomeScreenAdapter(getActivity(), mHomeBeans);
				}
				
				mMainListView.setAdapter(mHomeScreenAdapter);
			}
		} else {
			// Nothing is kept yet, so a load starts with this fragment and a tag string;
			// updateBeans is the public method that binds a list.
			new AsyncTaskGetHomeData(getActivity(), this, "fragmentMainScreen").execute();
		}
		
		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// mView is assigned in InitUI, which onCreateView calls, and the lifecycle runs
		// onCreateView before onResume.
		DesiUtils.removeAddsIfPurchased(getActivity(), (ViewGroup) mView,(AdView) mView.findViewById(R.id.adView));
	}

	private void InitUI(View view) {
		this.mView = view;
		mMainListView = (ListView) view.findViewById(R.id.main_recipe_list);
		mMainListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView listView, int scrollState) {
				// Only a fling pauses the cache; idle and touch scrolling both resume it, so it
				// resumes as soon as the fling ends.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING){
					DesiAppititesApplication.pauseCache();
				} else {
					DesiAppititesApplication.resumeCache();
				}
			}
			
			@Override
			public void onScroll(AbsListView listView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
	}

	/**
	 * An empty list is stored too, so a later onCreateView binds it instead of loading again;
	 * showAdd runs on every call whatever the list holds.
	 */
	public void updateBeans(ArrayList<CategoryBean> mHomeScreenBeans){
		this.mHomeBeans = mHomeScreenBeans;
		
		DesiAppititesApplication.showAdd();
		
		if (mHomeScreenBeans.size() != 0){
			HomeScreenAdapter mHomeScreenAdapter = null;
			if (mMainListView.getAdapter() != null){
				((HomeScreenAdapter)mMainListView.getAdapter()).updateData(mHomeScreenBeans);
			}else{
				if (getActivity() == null){
					mHomeScreenAdapter = new HomeScreenAdapter(DashBoardActivity.getmInstance(), mHomeBeans);
				} else {
					mHomeScreenAdapter = new HomeScreenAdapter(getActivity(), mHomeBeans);
				}
				
				mMainListView.setAdapter(mHomeScreenAdapter);
			}
		}else if (getActivity() != null){
			Toast.makeText(getActivity(), "No data found.", Toast.LENGTH_LONG).show();
		}
	}

}

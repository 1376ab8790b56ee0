/*
 * Draws every saved shopping list as a card, with the recipe name, a swipe list of its detail rows
 * and a delete button. onCreateView reuses the cached mBeans when they are present; otherwise
 * refresh starts AsynctaskGetAllShoppingList, which is handed this fragment. Deleting a card
 * removes its row from the database table and then calls refresh to load again.
 */
package com.e.trendz.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.e.trendz.adapter.AdapterSwipeAndShoppingList;
import com.e.trendz.beans.BeanAllShoppingList;
import com.e.trendz.database.ShoppingListTablesManagment;
import com.e.trendz.database.asynctask.AsynctaskGetAllShoppingList;
import com.e.trendz.desi.appitites.R;
import com.e.trendz.utils.DesiUtils;
import com.fortysevendeg.swipelistview.BaseSwipeListViewListener;
import com.fortysevendeg.swipelistview.SwipeListView;

import java.util.ArrayList;

public class FragmentShoppingList extends Fragment {
	private LinearLayout mInflateLayout;

	private ArrayList<BeanAllShoppingList> mBeans;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_shopping_list, null);
		mInflateLayout = (LinearLayout) view
				.findViewById(R.id.fragment_shppinglist_layout);
		// mBeans survives the view being destroyed, so a recreated view redraws the cached lists
		// instead of querying again.
		if (mBeans != null) {
			update(mBeans);
		} else {
			refresh();
		}

		return view;
	}

	public void update(ArrayList<BeanAllShoppingList> beans) {
		this.mBeans = beans;
		// Old cards are removed first, so reloading after a delete replaces the cards instead of
		// adding a second set.
		mInflateLayout.removeAllViews();
		LayoutInflater inflater = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		for (int i = 0; i < beans.size(); i++) {
			View view = inflater.inflate(R.layout.inflate_shopping_list, null);
			final SwipeListView mSwipeListView = (SwipeListView) view
					.findViewById(R.id.listview_swipe);
			TextView mRecipeNameTextView = (TextView) view
					.findViewById(R.id.lbl_recipe_shopping_list);
			mRecipeNameTextView.setText(beans.get(i).getmRecipeName());
			mSwipeListView.setAdapter(new AdapterSwipeAndShoppingList(this,
					mBeans.get(i).getmRecipeDetails()));

			TextView mDeleteTextView = (TextView) view
					.findViewById(R.id.delete_shopping_list);
			// The tag holds the database id as a String. The click handler casts it back and
			// parses it to an Integer for the delete call.
			mDeleteTextView.setTag(beans.get(i).getmDatabaseId());
			mDeleteTextView.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					Integer databaseId = Integer.valueOf((String) v.getTag());
					new ShoppingListTablesManagment(getActivity())
							.deleteFromRecipeTable(databaseId);
					// Reloading after the delete redraws the cards without the removed list.
					refresh();
				}
			});

			mSwipeListView.setSwipeListViewListener(new BaseSwipeListViewListener() {
				// Tracks the open row so opening another row closes the previous one.
				// lastClosedItem skips that close when the open row has been closed since it
				// opened.
				int openItem = -1;
				int lastOpenedItem = -1;
				int lastClosedItem = -1;

				@Override
				public void onOpened(int position, boolean toRight) {
					lastOpenedItem = position;
					Log.e("open:" + openItem, "mSwipe:"
							+ mSwipeListView.toString());

					// For example, if row 2 is open and row 5 is then opened, row 2 is closed by
					// animation. If the user had closed row 2 by hand first, onStartClose set
					// lastClosedItem to 2, and no close is sent.
					if (openItem > -1 && openItem != lastClosedItem)
						mSwipeListView.closeAnimate(openItem);

					openItem = position;
					// Resetting to -1 makes any earlier manual close irrelevant to the next open.
					lastClosedItem = -1;

				}

				@Override
				public void onClosed(int position, boolean fromRight) {
				}

				@Override
				public void onListChanged() {
				}

				@Override
				public void onMove(int position, float x) {
				}

				@Override
				public void onStartOpen(int position, int action, boolean right) {

				}

				@Override
				public void onStartClose(int position, boolean right) {
					// onStartClose also fires for the closeAnimate calls made above, so a row
					// closed by this listener is recorded in the same way.
					lastClosedItem = position;
				}

				@Override
				public void onClickFrontView(int position) {

				}

				@Override
				public void onClickBackView(int position) {
				}

				@Override
				public void onDismiss(int[] reverseSortedPositions) {
				}

			});
			// Each swipe list sits inside a card in a LinearLayout, so its height is set from its
			// rows here, after the adapter is attached.
			DesiUtils.setListViewHeightBasedOnChildren(getActivity(),
					mSwipeListView);
			mInflateLayout.addView(view);
		}
	}

	protected void refresh() {
		new AsynctaskGetAllShoppingList(getActivity(), this).execute();
	}
}

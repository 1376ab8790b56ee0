/*
 * Shows the shopping list's ingredients, each with its name, a quantity made of fraction and unit
 * name, and a delete control. Tapping delete removes that ingredient's row from the database by
 * id, drops it from the in-memory list and redraws.
 */
package com.e.trendz.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.e.trendz.database.ShoppingListTablesManagment;
import com.e.trendz.database.bean.ShoppingListBean;
import com.e.trendz.desi.appitites.R;

import java.util.ArrayList;

public class AdapterSwipeAndShoppingList extends BaseAdapter {

	private ArrayList<ShoppingListBean> mBeans;
	private Fragment mFrag;
	private LayoutInflater mInflater;

	public AdapterSwipeAndShoppingList(Fragment fragmentShoppingList,
			ArrayList<ShoppingListBean> shoppingList) {
		mFrag = fragmentShoppingList;
		mBeans = shoppingList;
		// The fragment must already be attached to an activity here, since getActivity is used to
		// get the inflater.
		mInflater = (LayoutInflater) mFrag.getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return mBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return mBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.adapter_shopping_list,
					null);
		}

		TextView mIngredientName = (TextView) convertView
				.findViewById(R.id.ingredient_name);
		TextView mIngredientQuantity = (TextView) convertView
				.findViewById(R.id.ingredient_quantity);
		TextView mDeleteTextView = (TextView) convertView
				.findViewById(R.id.btn_delete);

		mIngredientName.setText(mBeans.get(position).getmIngredientName());
		mIngredientQuantity.setText(mBeans.get(position).getmFraction()
				+ "  " + mBeans.get(position).getmUnitName());

		// Two tags: the default one holds the database id, which onClick reads as a String, and
		// the keyed one holds the row position.
		mDeleteTextView.setTag(mBeans.get(position).getmDatabaseId());
		mDeleteTextView.setTag(R.string.tag_position_shopping_list_adapter,
				position);
		mDeleteTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A database id that is not a decimal number makes Integer.valueOf throw
				// NumberFormatException.
				Integer dbId = Integer.valueOf((String) v.getTag());
				Integer position = (Integer) v
						.getTag(R.string.tag_position_shopping_list_adapter);

				ShoppingListTablesManagment manager = new ShoppingListTablesManagment(
						mFrag.getActivity());
				manager.deleteSingleIngredientTable(dbId);

				// Removes the element found at the stored position, then redraws so the remaining
				// rows are tagged with their new positions.
				mBeans.remove(mBeans.get(position));
				notifyDataSetChanged();
			}
		});
		return convertView;
	}

	/**
	 * Replaces the list reference; later deletes act on the new list.
	 */
	public void update(ArrayList<ShoppingListBean> shoppingListNew) {
		this.mBeans = shoppingListNew;
		notifyDataSetChanged();
	}
}

/*
 * Supplies ingredient suggestions for an auto-complete field. The constructor keeps a copy of the
 * full list in itemsAll. nameFilter searches that copy for names that start with the typed text,
 * ignoring case. publishResults then replaces the adapter's shown items with the matches through
 * clear and add.
 */
package com.e.trendz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.e.trendz.database.bean.IngredientBean;
import com.e.trendz.desi.appitites.ActivityAddNewRecipe;

import java.util.ArrayList;
import java.util.List;

public class CustomArrayAdapter extends ArrayAdapter<IngredientBean> {
	private Context mContext;
	private int mResource;

	private List<IngredientBean> mObject;
	private ArrayList<IngredientBean> mSuggestions;

	private ArrayList<IngredientBean> itemsAll;

	public CustomArrayAdapter(Context context, int resource,
			List<IngredientBean> objects) {
		super(context, resource, objects);
		mContext = context;
		mResource = resource;
		mObject = objects;

		// The list passed in must be an ArrayList for this cast; the shallow clone keeps every
		// ingredient searchable after clear empties the shown list.
		itemsAll = (ArrayList<IngredientBean>) ((ArrayList<IngredientBean>) mObject)
				.clone();
		mSuggestions = new ArrayList<IngredientBean>();
	}

	@Override
	public int getCount() {
		return mObject.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		try {
			if (view == null) {
				// Any exception here, such as a context that is not ActivityAddNewRecipe, is
				// printed and the view is returned as it stands, which is null when nothing was
				// recycled.
				LayoutInflater layoutInflater = ((ActivityAddNewRecipe) mContext)
						.getLayoutInflater();
				view = layoutInflater.inflate(mResource, parent, false);
			}
			TextView textViewItem = (TextView) view
					.findViewById(android.R.id.text1);
			textViewItem.setText(mObject.get(position).getmIngredientName());
		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return view;
	}

	@Override
	public Filter getFilter() {
		return nameFilter;
	}
	Filter nameFilter = new Filter() {

		@Override
		public String convertResultToString(Object resultValue) {
			return ((IngredientBean) resultValue).getmIngredientName();
		}

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			FilterResults filterResults;

			if (constraint != null) {
				// A new list for each pass: publishResults may still be reading the previous
				// pass's list on the UI thread while this runs on the filter's thread.
				mSuggestions = new ArrayList<IngredientBean>();

				// For example, typing "on" against onion, Oil and Green onion keeps only onion,
				// since the match is a lowercase prefix.
				for (IngredientBean ingredient : itemsAll) {
					if (ingredient
							.getmIngredientName()
							.toLowerCase()
							.startsWith(constraint.toString().toLowerCase())) {
						mSuggestions.add(ingredient);
					}
				}
				filterResults = new FilterResults();
				filterResults.values = mSuggestions;
				filterResults.count = mSuggestions.size();
			} else {
				// A null constraint yields count 0, which publishResults ignores.
				filterResults = new FilterResults();
			}
			return filterResults;
		}

		@Override
		protected void publishResults(CharSequence constraint,
				FilterResults results) {
			@SuppressWarnings("unchecked")
			ArrayList<IngredientBean> filteredList = (ArrayList<IngredientBean>) results.values;
			// With no matches the shown list is left as it was rather than emptied.
			if (results != null && results.count > 0) {
				clear();
				for (IngredientBean c : filteredList) {
					add(c);
				}
				notifyDataSetChanged();
			}
		}
	};
}

/*
 * Supplies unit names for an auto-complete style list of UnitBean items. Rows are drawn from the
 * list handed to the constructor, while the filter searches a shallow copy taken at construction.
 * That way every query runs against the full starting set. The filter keeps units whose name
 * starts with the typed text, ignoring case, and publishResults clears the adapter and adds those
 * matches back.
 */
package com.e.trendz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.e.trendz.database.bean.UnitBean;
import com.e.trendz.desi.appitites.ActivityAddNewRecipe;

import java.util.ArrayList;
import java.util.List;

public class CustomUnitAdapter extends ArrayAdapter<UnitBean>{
	private List<UnitBean> mObject;
	private int mResource;
	private Context mContext;
	private ArrayList<UnitBean> itemsAll;
    private ArrayList<UnitBean> mSuggestions;
    public static Integer mSelectedPosition;
	public CustomUnitAdapter(Context context, int resource,List<UnitBean> objects) {
		super(context, resource, objects);
		this.mContext =context;
		this.mResource= resource;
		this.mObject = objects;
		// Cloned before any filtering runs, so later queries still search every unit after
		// publishResults has cleared and refilled the adapter.
		itemsAll = (ArrayList<UnitBean>) ((ArrayList<UnitBean>) mObject).clone();
		mSuggestions = new ArrayList<UnitBean>();
	}

	@Override
	public int getCount() {
		return mObject.size();

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try
		{
			if (convertView == null)
			{
				// The cast requires the context to be an ActivityAddNewRecipe; any exception in
				// this block is printed and the view is returned as it stands.
				LayoutInflater inflater = ((ActivityAddNewRecipe)mContext).getLayoutInflater();
				convertView = inflater.inflate(mResource, parent, false);
			}
			TextView textViewItem = (TextView) convertView.findViewById(android.R.id.text1);

			textViewItem.setText(mObject.get(position).getmUnitName());
		}
		catch(NullPointerException e)
		{
			e.printStackTrace();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}


		return convertView;
	}

	@Override
	public Filter getFilter() {
		return nameFilter;
	}

	Filter nameFilter = new Filter(){
		@Override
		public String convertResultToString(Object resultValue) {
			return ((UnitBean) resultValue).getmUnitName();
		}
		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			FilterResults filterResults =new FilterResults();
			if (constraint != null) {
				// A new list for each pass: publishResults may still be reading the previous
				// pass's list on the UI thread while this runs on the filter's thread.
				mSuggestions = new ArrayList<UnitBean>();
				for (UnitBean unit : itemsAll) {
					// Case-insensitive prefix match: typing "k" keeps "kg" and "Kilogram" but not
					// "cup".
					if(unit.getmUnitName().toLowerCase().startsWith(constraint.toString().toLowerCase())){
						mSuggestions.add(unit);
					}
				}
				filterResults.values = mSuggestions;
				filterResults.count = mSuggestions.size();
				return filterResults;
			} else {
				return new FilterResults();
			}
		}
		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			ArrayList<UnitBean> filteredList = (ArrayList<UnitBean>) results.values;
			// An empty result, including the one returned for a null constraint, leaves the
			// current rows as they were.
			if(results != null && results.count > 0) {
				clear();
				for (UnitBean c : filteredList) {
					add(c);
				}
				notifyDataSetChanged();
			}
		}
	};

}

/*
 * Backs a glossary list that can be narrowed by typed text. Two list references start out pointing
 * at the constructor list: mListGlossaryBean is what getCount, getItem and getView show, and
 * mListGlossaryFilter is the fixed source the filter searches. Filtering builds a new list of
 * copied beans, and publishResults swaps it in as the shown list. update replaces the shown list
 * without touching the filter's source.
 */
package com.e.trendz.adapter;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.e.trendz.beans.GlossaryBean;
import com.e.trendz.desi.appitites.R;
import com.e.trendz.fragment.FragmentGlossary;

import java.util.ArrayList;

public class GlossaryFilterAdapter extends BaseAdapter implements Filterable {
	private Filter mCustomFilter;
	private LayoutInflater mLayoutInflater;
	private FragmentActivity mActivity;
	private ArrayList<GlossaryBean> mListGlossaryBean;
	private ArrayList<GlossaryBean> mListGlossaryFilter;

	public GlossaryFilterAdapter(FragmentActivity activity,ArrayList<GlossaryBean> glossaryBeans) {
		this.mActivity=activity;
		this.mListGlossaryBean=glossaryBeans;
		this.mListGlossaryFilter=glossaryBeans;
		mLayoutInflater=(LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Creates the filter up front; getFilter then hands back this same instance on every later
		// call.
		getFilter();
	}
	@Override
	public int getCount() {
		return mListGlossaryBean.size();
	}

	@Override
	public Object getItem(int position) {
		return mListGlossaryBean.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if(view==null){
			view=mLayoutInflater.inflate(R.layout.inflate_fragment_ingredients,null);
		}
		// The title goes into the ingredient_quantity view and the definition into ingredient_name
		// of the reused ingredients row layout.
		final TextView mGlossaryEnglishTextView=(TextView) view.findViewById(R.id.ingredient_quantity);
		TextView mGlossaryUrduTextView=(TextView) view.findViewById(R.id.ingredient_name);
		mGlossaryEnglishTextView.setText(mListGlossaryBean.get(position).getmTitle());
		mGlossaryUrduTextView.setText(mListGlossaryBean.get(position).getmDefinition());

		// Even positions get the app background and odd ones white, so rows 0, 2 and 4 share one
		// colour; the colour follows the position in the current list, not the entry.
		if(position%2==0){
			view.setBackgroundColor(mActivity.getResources().getColor(R.color.app_background));
		}else{
			view.setBackgroundColor(mActivity.getResources().getColor(R.color.white));
		}

		return view;
	}

	public void update(ArrayList<GlossaryBean> bean){
		this.mListGlossaryBean=bean;
		notifyDataSetChanged();
	}
	@Override
	public Filter getFilter() {
		if(mCustomFilter == null) {
			mCustomFilter = new MyCustomFilter();
		}
		return mCustomFilter;
	}
	private class MyCustomFilter extends Filter {

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			FilterResults results=new FilterResults();
			ArrayList<GlossaryBean>filterList;

			if(constraint!=null&&constraint.length()>0){
				filterList=new ArrayList<GlossaryBean>();
				for (int i = 0; i < mListGlossaryFilter.size(); i++) {

					// The static FragmentGlossary.isEnglish flag picks the field to match: the
					// title when true, the definition otherwise. Both sides are upper-cased, so
					// "ch" matches a title "Chilli".
					if(FragmentGlossary.isEnglish){
						if(mListGlossaryFilter.get(i).getmTitle().toUpperCase().startsWith(constraint.toString().toUpperCase())){
							// Each match is a new GlossaryBean holding the id, title, definition
							// and status, so the filtered list shares no bean instances with the
							// source.
							GlossaryBean bean=new GlossaryBean();
							bean.setmId(mListGlossaryFilter.get(i).getmId());
							bean.setmTitle(mListGlossaryFilter.get(i).getmTitle());
							bean.setmDefinition(mListGlossaryFilter.get(i).getmDefinition());
							bean.setmStatus(mListGlossaryFilter.get(i).getmStatus());
							filterList.add(bean);
						}
					}else{
						if(mListGlossaryFilter.get(i).getmDefinition().toUpperCase().startsWith(constraint.toString().toUpperCase())){
							GlossaryBean bean=new GlossaryBean();
							bean.setmId(mListGlossaryFilter.get(i).getmId());
							bean.setmTitle(mListGlossaryFilter.get(i).getmTitle());
							bean.setmDefinition(mListGlossaryFilter.get(i).getmDefinition());
							bean.setmStatus(mListGlossaryFilter.get(i).getmStatus());
							filterList.add(bean);
						}
					}
				}
				results.count=filterList.size();
				results.values=filterList;
			}else{
				// A null or empty query restores the full source list, so clearing the text shows
				// every entry again.
				results.count=mListGlossaryFilter.size();
				results.values=mListGlossaryFilter;
			}
			return results;
		}
		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			mListGlossaryBean = (ArrayList<GlossaryBean>) results.values;
			notifyDataSetChanged();
		}
	}

}

/*
 * Shows glossary entries in a list that the search box filters as the user types, with English and
 * Urdu tabs that set the static isEnglish flag. The loaded list is kept in a field: onCreateView
 * hands it to update when present, and otherwise starts AsynctaskGetAllGlossaries with this
 * fragment. mPreButton remembers the highlighted tab, so each click can turn that tab back to
 * white before colouring the clicked one black.
 */
package com.e.trendz.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.e.trendz.adapter.GlossaryFilterAdapter;
import com.e.trendz.beans.GlossaryBean;
import com.e.trendz.database.asynctask.AsynctaskGetAllGlossaries;
import com.e.trendz.desi.appitites.R;

import java.util.ArrayList;

public class FragmentGlossary extends Fragment{
	
	/**
	 * Static, so one value is shared by every instance and outlives the fragment; only the tab
	 * listeners here write it.
	 */
	public static boolean isEnglish;
	
	private ArrayList<GlossaryBean> mGlossaryBeanList;
	private ListView mGlossaryListView;
	private EditText mGlossarySearchEditText;
	private TextView mPreButton;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_glossary, null);
		
		InitUI(view);
		
		// Going through update rather than building an adapter here also applies any search text
		// to the kept list.
		if(mGlossaryBeanList != null){
			update(mGlossaryBeanList);
		}else{
			new AsynctaskGetAllGlossaries(this).execute();
		}
		
		return view;
		
	}
	
	private void InitUI(View view){
		
		TextView mGlossaryEnglishTextView = (TextView)view.findViewById(R.id.glossary_tab_english);
		TextView mGlossaryUrduTextView = (TextView)view.findViewById(R.id.glossary_tab_urdu);
		
		mGlossarySearchEditText = (EditText)view.findViewById(R.id.search_edit_text);

		mGlossaryListView = (ListView) view.findViewById(R.id.glossary_listview);
		
		mGlossarySearchEditText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Every change filters again; empty text gives the full list back. Before the list
				// has loaded there is no adapter yet, and update filters by the text then.
				if(mGlossaryListView.getAdapter() != null){
					((GlossaryFilterAdapter)mGlossaryListView.getAdapter()).getFilter().filter(s);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) { 
		
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		mGlossaryEnglishTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Null only before the first selection; after that it is the tab coloured black
				// last.
				if(mPreButton != null){
					mPreButton.setTextColor(getResources().getColor(R.color.white));
				}
				((TextView)v).setTextColor(getResources().getColor(R.color.Black));
				// Stored after recolouring, so the next click resets this tab.
				mPreButton = (TextView)v;
				isEnglish = true;
			}
		});
		
		mGlossaryUrduTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mPreButton != null){
					mPreButton.setTextColor(getResources().getColor(R.color.white));
				}
				((TextView)v).setTextColor(getResources().getColor(R.color.Black));
				isEnglish = false;
				mPreButton = (TextView)v;
			}
		});
		
		// On the first InitUI the English tab becomes the default: mPreButton is set first, so the
		// click's reset only recolours that same tab, then performClick runs the listener above,
		// which colours it black and sets isEnglish to true.
		if(mPreButton == null){
			mPreButton = mGlossaryEnglishTextView;
			mGlossaryEnglishTextView.performClick();
		}
	}
	
	/**
	 * A null list is still stored, which makes the next onCreateView start a fresh load. A fragment
	 * taken off the screen (its activity re-created, say) only keeps the list.
	 */
	public void update(ArrayList<GlossaryBean> glossaryBeans){
		this.mGlossaryBeanList = glossaryBeans;
		if(glossaryBeans != null && getActivity() != null){
			// When an adapter is already set, its data is replaced and no filter call is made
			// here.
			if(mGlossaryListView.getAdapter() != null){
				((GlossaryFilterAdapter)mGlossaryListView.getAdapter()).update(glossaryBeans);
			}else{			
				GlossaryFilterAdapter adapter = new GlossaryFilterAdapter(getActivity(), glossaryBeans);
				mGlossaryListView.setAdapter(adapter);
				// text typed (or restored with the screen) before the list arrived
				adapter.getFilter().filter(mGlossarySearchEditText.getText());
			}
		
		}
	}

}

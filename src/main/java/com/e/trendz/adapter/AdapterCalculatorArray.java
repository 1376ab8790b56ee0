/*
 * Shows a fixed array of strings, one per row, in the text view of the adapter_calculator_array
 * layout.
 */
package com.e.trendz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.e.trendz.desi.appitites.R;

public class AdapterCalculatorArray extends ArrayAdapter<String> {
	private String[] mObjects ;
	private LayoutInflater mInflator;
	
	public AdapterCalculatorArray(Context context, int resource, int textViewResourceId,String[] objects) {
		super(context, resource, textViewResourceId, objects);
		mInflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mObjects = objects ;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			convertView=mInflator.inflate(R.layout.adapter_calculator_array, null);
		}
		TextView textView=(TextView)convertView.findViewById(R.id.adapter_calculator_textView);
		// Reads the row text straight from the array kept in the constructor, so that array must
		// be the same one given to the superclass.
		textView.setText(mObjects[position]);
		return convertView;
	}
}

package com.e.trendz.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.e.trendz.adapter.TipsAndTricksAdapter;
import com.e.trendz.asynctask.AsyncTaskTipsAndTricks;
import com.e.trendz.beans.TipAndTrickBean;
import com.e.trendz.billing.utils.IabHelper;
import com.e.trendz.desi.appitites.R;

import java.util.ArrayList;

/**
 * Lists tips and tricks. The fetched list is kept in a field, so it survives view re-creation.
 */
public class FragmentTipsNTricks extends Fragment {
	private ListView listView;
	public IabHelper mHelper;
	private ArrayList<TipAndTrickBean> mTipsAndTrickBeans;

	/**
	 * For the system, which re-creates a fragment through this constructor (after a rotation, say).
	 * TipsNTricksActivity then replaces it with one that holds the activity's billing helper.
	 */
	public FragmentTipsNTricks() {
	}

	public FragmentTipsNTricks(IabHelper helper) {
		mHelper = helper;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.frament_tips_tricks, null);
		InitUI(view);
		// A list from an earlier fetch is reused when the view is rebuilt, so the async task runs
		// only until a result has arrived.
		if (mTipsAndTrickBeans != null) {
			updateAdapter(mTipsAndTrickBeans);
		} else {
			new AsyncTaskTipsAndTricks(getActivity(), this).execute();
		}
		return view;

	}

	/**
	 * Keeps the given list, then either updates the existing adapter or creates one. An empty list
	 * shows a toast and leaves the list view as it was. InitUI must have run first.
	 */
	public void updateAdapter(ArrayList<TipAndTrickBean> tipsAndTrickBeans) {
		mTipsAndTrickBeans = tipsAndTrickBeans;
		// A fragment taken off the screen (its activity re-created, say) only keeps the list.
		if (getActivity() == null) {
			return;
		}
		if (tipsAndTrickBeans.size() != 0) {
			if (listView.getAdapter() != null) {
				((TipsAndTricksAdapter) listView.getAdapter()).update(tipsAndTrickBeans);

			} else {
				TipsAndTricksAdapter adapter = new TipsAndTricksAdapter(getActivity(), tipsAndTrickBeans, mHelper);
				listView.setAdapter(adapter);
			}
		} else {
			Toast.makeText(getActivity(), "no tips found", Toast.LENGTH_LONG).show();
		}
	}

	private void InitUI(View view) {
		listView = (ListView) view.findViewById(R.id.tips_tricks_list_view);

	}
}

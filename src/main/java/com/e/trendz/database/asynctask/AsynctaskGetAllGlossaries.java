/*
 * Reads every glossary entry from the local table off the main thread behind a progress dialog,
 * and passes the list to the fragment when it is a FragmentGlossary.
 */
package com.e.trendz.database.asynctask;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.e.trendz.beans.GlossaryBean;
import com.e.trendz.database.GlossaryTableManager;
import com.e.trendz.desi.appitites.R;
import com.e.trendz.fragment.FragmentGlossary;

import java.util.ArrayList;

public class AsynctaskGetAllGlossaries extends AsyncTask<String, Void, String>{
	private Fragment mFragment;
	private ArrayList<GlossaryBean> mBeans;
	private ProgressDialog mDialog;
	public AsynctaskGetAllGlossaries(Fragment fragment) {
		super();
		this.mFragment = fragment;
	}
	@Override
	protected void onPreExecute() {
		try {
			mDialog = ProgressDialog.show(mFragment.getActivity(), "", mFragment.getString(R.string.progress_msg));
		} catch (Exception e) {
			// When the dialog cannot be shown, the error is logged and mDialog stays null, which
			// onPostExecute checks before dismissing.
			Log.e("BadTokenException:", e.getLocalizedMessage());
		}
	}


	@Override
	protected String doInBackground(String... params) {
		try {
			GlossaryTableManager tableManager = new GlossaryTableManager(mFragment.getActivity());
			mBeans = tableManager.getAllGlossaries();
		} catch (Exception e) {
			// A failure is only printed; mBeans then stays null and is still passed to the
			// fragment.
			e.printStackTrace();
		}
		// The result is always "" and onPostExecute does not read it.
		return "";
	}
	@Override
	protected void onPostExecute(String result) {
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
		if(mFragment instanceof FragmentGlossary){
			((FragmentGlossary)mFragment).update(mBeans);
		}
	}
}

package com.e.trendz.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.e.trendz.beans.TipAndTrickBean;
import com.e.trendz.billing.utils.IabHelper;
import com.e.trendz.billing.utils.PlayStoreUtils;
import com.e.trendz.desi.appitites.ActivityTipsExplorer;
import com.e.trendz.desi.appitites.R;
import com.e.trendz.utils.DesiConstants;

import java.util.ArrayList;

/**
 * Tips list, one row per tip showing its title. Tapping a row opens the tip in
 * ActivityTipsExplorer, unless the tip is a paid one and the tips are not purchased: then the
 * purchase dialog opens instead.
 */
public class TipsAndTricksAdapter extends BaseAdapter {
	private FragmentActivity mActivity;
	private LayoutInflater mInflater;
	private ArrayList<TipAndTrickBean> mList;
	private IabHelper mHelper;

	public TipsAndTricksAdapter(FragmentActivity activity, ArrayList<TipAndTrickBean> tips, IabHelper helper) {
		this.mActivity = activity;
		this.mList = tips;
		this.mHelper = helper;
		mInflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = mInflater.inflate(R.layout.adapter_tips_tricks, null);
		}
		TextView mTitleTextView = (TextView) view.findViewById(R.id.adapter_tips_tricks_title);
		// The bean's title getter is getGetmTipTitle; there is no getmTipTitle.
		mTitleTextView.setText(mList.get(position).getGetmTipTitle());
		// The tag keeps the row position, so a recycled row opens the tip it now shows.
		view.setTag(position);
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				TipAndTrickBean bean = mList.get((Integer) v.getTag());
				// The server marks each tip's article_type "free" or "paid".
				if (!DesiConstants.IS_TIPS_PURCHASED && "paid".equalsIgnoreCase(bean.getmArticleType())) {
					PlayStoreUtils.showInAppDialog(mHelper, mActivity, ProgressDialog.show(
							mActivity, "", "Please wait..."));
				} else {
					// ActivityTipsExplorer reads the tip from this static field.
					ActivityTipsExplorer.mTipBean = bean;
					mActivity.startActivity(new Intent(mActivity, ActivityTipsExplorer.class));
				}
			}
		});
		return view;
	}

	public void update(ArrayList<TipAndTrickBean> tips) {
		mList = tips;
		notifyDataSetChanged();
	}
}

package com.e.trendz.utils;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.e.trendz.desi.appitites.R;

/**
 * Shows a video link (YouTube, Vimeo, ...) in a WebView inside a dialog.
 */
public class DialogWebView {

	private FragmentActivity mActivity;
	private String mUrl;

	public DialogWebView(FragmentActivity mActivity, String url) {
		this.mActivity = mActivity;
		this.mUrl = url;
	}

	public Dialog showDialog() {
		final Dialog dialog = new Dialog(mActivity, android.R.style.Theme_Translucent_NoTitleBar);
		dialog.setContentView(R.layout.dialog_web_view);
		dialog.setCancelable(true);
		InitUI(dialog);
		dialog.show();
		return dialog;
	}

	private void InitUI(final Dialog dialog) {
		final WebView webView = (WebView) dialog.findViewById(R.id.dialog_web_view);
		webView.getSettings().setJavaScriptEnabled(true);
		// Links followed inside the page stay in this WebView instead of opening a browser.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(mUrl);

		dialog.findViewById(R.id.dialog_web_view_close).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		// Destroying the WebView stops a video that is still playing.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialogInterface) {
				webView.destroy();
			}
		});
	}
}

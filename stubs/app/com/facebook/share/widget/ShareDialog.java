/*
 * Stand-in for the Facebook share dialog, written from this app's calls only. Facebook sharing is
 * not rebuilt: show() hands the link on as an ordinary send intent (ACTION_SEND, text/plain) whose
 * text is the title, the description and the link, and whose subject is the title.
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.share.model.ShareLinkContent;

public class ShareDialog {
	private final Activity mActivity;

	public ShareDialog(Activity activity) {
		mActivity = activity;
	}

	/** Links can always be handed on as a send intent; nothing else can be shown. */
	public static boolean canShow(Class<?> contentType) {
		return ShareLinkContent.class.equals(contentType);
	}

	public void show(ShareLinkContent content) {
		StringBuilder text = new StringBuilder();
		for (Object part : new Object[] { content.getContentTitle(), content.getContentDescription(),
				content.getContentUrl() }) {
			if (part != null) {
				text.append(text.length() > 0 ? "\n" : "").append(part);
			}
		}
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		if (content.getContentTitle() != null) {
			intent.putExtra(Intent.EXTRA_SUBJECT, content.getContentTitle());
		}
		intent.putExtra(Intent.EXTRA_TEXT, text.toString());
		mActivity.startActivity(intent);
	}
}

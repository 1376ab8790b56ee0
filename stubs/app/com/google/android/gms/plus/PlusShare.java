/*
 * Stand-in for the Google+ share builder, written from this app's calls only. Google+ sharing is
 * not rebuilt: the builder makes an ordinary send intent (ACTION_SEND) carrying the text.
 */
package com.google.android.gms.plus;

import android.app.Activity;
import android.content.Intent;

public class PlusShare {

	public static class Builder {
		private final Intent mIntent = new Intent(Intent.ACTION_SEND);

		public Builder(Activity activity) {
		}

		/** The MIME type of what is shared, e.g. "text/plain". */
		public Builder setType(String type) {
			mIntent.setType(type);
			return this;
		}

		public Builder setText(CharSequence text) {
			mIntent.putExtra(Intent.EXTRA_TEXT, text);
			return this;
		}

		public Intent getIntent() {
			return mIntent;
		}
	}
}

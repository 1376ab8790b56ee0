/*
 * Collects a new user's name, email, password and picture, or, when the static isEditUserProfile
 * flag is set, fills the same fields from the default shared preferences for editing. Tapping the
 * picture opens DialogTakePic with request codes 6 and 5. onActivityResult turns the returned
 * image into a Uri, and onPhotoTaken resolves it to a path in mImagePath and shows it. Submit runs
 * verifyAllContent and starts AsynctaskSignUp with the field texts, mImagePath and the edit flag
 * only when it returns 0; otherwise the chosen warning string is shown in a dialog.
 */
package com.e.trendz.desi.appitites;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.e.trendz.asynctask.AsynctaskSignUp;
import com.e.trendz.utils.DesiConstants;
import com.e.trendz.utils.DesiUtils;
import com.e.trendz.utils.DialogTakePic;
import com.e.trendz.utils.ImageCaputureUtility;
import com.squareup.picasso.Callback;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;

public class ActivitySignUp extends Activity {

	/**
	 * Static, so it keeps its value across instances until other code changes it; onCreate reads
	 * it to choose edit mode, and it is passed to AsynctaskSignUp on submit.
	 */
	public static boolean isEditUserProfile = false;

	private CircleImageView mUserImageView;

	private EditText mFirstNameEditText;
	private EditText mLastNameEditText;
	private EditText mEmailEditText;
	private EditText mPasswordEditText;
	private EditText mConfirmPasswordEditText;

	/**
	 * Local path or URL of the chosen picture; empty means no picture, which fails validation at
	 * submit.
	 */
	private String mImagePath = "";

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// IF SQL CONNECTION IS LEAKED THEN CLOSE THE CONNECTION
		DesiUtils.isSQLConnectionLeaked();
		DesiUtils.requestHideTitleBar(this);
		// setting screen layout
		setContentView(R.layout.activity_sign_up);

		// initializing ui element of the this layout
		InitUI();

		// InitUI must run first, since setDataToFeilds writes into the views it looks up.
		if (isEditUserProfile) {
			setDataToFeilds();
		}

	}

	private void takeImageDialog() {
		// The two request codes come back in onActivityResult: 6 takes the media scan branch, and
		// 5 reads the Uri from the result Intent.
		final DialogTakePic dialog = new DialogTakePic(ActivitySignUp.this, 6, 5);
		dialog.showDialog();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than RESULT_OK, including a cancel, only shows a toast and leaves the
		// current picture as it was.
		if (resultCode == RESULT_OK) {

			if (requestCode == 6) {
				// Scans the file at the path already held in DesiConstants.mUriSavedImage; when
				// the scanner returns a Uri it replaces the stored one, otherwise the stored Uri
				// is used as is.
				MediaScannerConnection.scanFile(this, new String[] { DesiConstants.mUriSavedImage.getPath() }, null,
						new MediaScannerConnection.OnScanCompletedListener() {
							@Override
							public void onScanCompleted(String path, Uri uri) {

								if (uri != null) {
									DesiConstants.mUriSavedImage = uri;
								}
								final Uri mImageUri = DesiConstants.mUriSavedImage;
								// The scanner calls back on its own thread; the toast and the image
								// load belong on the UI thread.
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										onPhotoTaken(mImageUri);
									}
								});

							}
						});

			} else if (requestCode == 5) {
				if (data != null) {
					final Uri uri = data.getData();
					if (uri != null) {
						DesiConstants.mUriSavedImage = uri;
					}
					// If the Intent carries no Uri, the Uri stored earlier in DesiConstants is
					// shown again.
					onPhotoTaken(DesiConstants.mUriSavedImage);
				}
			}
		} else {
			Toast.makeText(this, "Activity failed", Toast.LENGTH_SHORT).show();
		}

	}

	private void onPhotoTaken(final Uri mImageUri) {

		// mImagePath is overwritten even when the path resolves to null or empty, in which case
		// setContentView draws nothing.
		mImagePath = ImageCaputureUtility.getPath(mImageUri, this);
		setContentView(mUserImageView, mImagePath);

	}

	/**
	 * Draws a picture into the view through the application's shared cache manager, with the
	 * default user image as placeholder, and does nothing for a null or empty path.
	 */
	private void setContentView(final ImageView imageView, final String mImagePath) {

		if (mImagePath != null && !mImagePath.equalsIgnoreCase("")) {
			Toast.makeText(this, mImagePath, Toast.LENGTH_LONG).show();
			// A picked picture is a local path, loaded as a file; the stored picture is a URL.
			(mImagePath.startsWith("/") ? DesiAppititesApplication.mCacheManager.load(new File(mImagePath))
					: DesiAppititesApplication.mCacheManager.load(mImagePath)).placeholder(R.drawable.default_user_image_large)
					.fit().into(imageView, new Callback() {

						@Override
						public void onSuccess() {
							System.out.println("ActivitySignUp.setContentView(...).new Callback() {...}.onSuccess()");
						}

						@Override
						public void onError() {
							System.out.println("ActivitySignUp.setContentView(...).new Callback() {...}.onError()");
						}
					});
		}
	}

	private void setDataToFeilds() {

		final SharedPreferences mPreferences = PreferenceManager.getDefaultSharedPreferences(ActivitySignUp.this);
		final String name = mPreferences.getString("USER_PROFILE_NAME", "");

		if (name.contains(" ")) {
			// The limit of -1 keeps a trailing empty part, so "Ann " gives "Ann" and "".
			final String[] nameStrings = name.split(" ", -1);
			// Only the first two parts are used, so "Ann Marie Lee" fills "Ann" and "Marie".
			final String firstname = nameStrings[0];
			final String lastname = nameStrings[1];
			mFirstNameEditText.setText(firstname);
			mLastNameEditText.setText(lastname);
		} else {
			mFirstNameEditText.setText(name);
		}

		mEmailEditText.setText(mPreferences.getString("USER_PROFILE_EMAIL", ""));
		// The password fields start blank, so in edit mode the user must type the password twice
		// before the empty-field checks pass.
		mPasswordEditText.setText("");
		mConfirmPasswordEditText.setText("");

		final String mImageUrl = mPreferences.getString("USER_PROFILE_IMAGE_URL", "");
		// Keeping the stored URL in mImagePath lets an unchanged picture pass the image check at
		// submit.
		mImagePath = mImageUrl;
		setContentView(mUserImageView, mImageUrl);
	}

	/**
	 * 
	 * INITIALIZING UI ELEMENT OF THE CLASS
	 * 
	 */
	private void InitUI() {

		final TextView mSubmitTextView = (TextView) findViewById(R.id.textView_submit);
		mFirstNameEditText = (EditText) findViewById(R.id.textView_first_name_val);
		mLastNameEditText = (EditText) findViewById(R.id.textView_last_name_val);
		mEmailEditText = (EditText) findViewById(R.id.textView_email_name_val);
		mPasswordEditText = (EditText) findViewById(R.id.textView_password_val);
		mConfirmPasswordEditText = (EditText) findViewById(R.id.textView_confirmed_password_val);
		mUserImageView = (CircleImageView) findViewById(R.id.imageView_add_user_img);

		mUserImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				takeImageDialog();

			}
		});

		mSubmitTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {

				final int msgId = verifyAllContent();

				// 0 means every check passed, because verifyAllContent assigns a string resource
				// id only on a failure.
				if (msgId == 0) {
					new AsynctaskSignUp(ActivitySignUp.this, mFirstNameEditText.getText().toString(),
							mLastNameEditText.getText().toString(), mEmailEditText.getText().toString(),
							mPasswordEditText.getText().toString(), mImagePath, isEditUserProfile).execute();
				} else {
					DesiUtils.showMsgDialog(ActivitySignUp.this, "", getString(msgId));
				}

			}

			private int verifyAllContent() {

				// Each failing check overwrites msgId, so the last failing check in order decides
				// the message: a blank first name together with mismatched passwords reports the
				// mismatch.
				int msgId = 0;

				if (mFirstNameEditText.getText().toString().equalsIgnoreCase("")) {
					msgId = R.string.first_name_warn;
				}

				if (mLastNameEditText.getText().toString().equalsIgnoreCase("")) {
					msgId = R.string.last_name_warn;
				}

				if (mEmailEditText.getText().toString().equalsIgnoreCase("")) {
					msgId = R.string.email_warn;
				}

				if (mPasswordEditText.getText().toString().equalsIgnoreCase("")) {
					msgId = R.string.password_warn;
				}

				if (mConfirmPasswordEditText.getText().toString().equalsIgnoreCase("")) {
					msgId = R.string.confirm_password_warn;
				}

				if (mImagePath.equalsIgnoreCase("")) {
					msgId = R.string.image_warn;
				}

				if (!mPasswordEditText.getText().toString()
						.equals(mConfirmPasswordEditText.getText().toString())) {
					msgId = R.string.pass_is_not_match_warn;
				}

				// Checked last, so an email that fails verifyEmail hides every earlier warning.
				if (!DesiUtils.verifyEmail(mEmailEditText.getText().toString())) {
					msgId = R.string.invalid_email_warn;
				}

				return msgId;
			}
		});

	}
}

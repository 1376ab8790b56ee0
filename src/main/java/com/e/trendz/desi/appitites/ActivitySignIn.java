/*
 * Sign-in screen that starts one of three sign-in paths: e-mail and password through
 * AsynctaskLoginUser, Facebook, or Google+ through GooglePlusLogin. It also starts a password
 * reset or opens the sign-up screen. onCreate creates the Google+ helper and the Facebook callback
 * before InitUI wires the buttons, so both exist before any click. On the Facebook path, the
 * button starts the login, the result comes back through onActivityResult into mCallbackManager,
 * and the callback stores the token. It then asks the Graph API for the profile and passes it to
 * SignInAsyncTask.
 */
package com.e.trendz.desi.appitites;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;

import com.e.trendz.asynctask.AsynctaskForgetPassword;
import com.e.trendz.asynctask.AsynctaskLoginUser;
import com.e.trendz.asynctask.SignInAsyncTask;
import com.e.trendz.gplus.GooglePlusLogin;
import com.e.trendz.utils.DesiUtils;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;

/**
 * Sign-in screen: e-mail and password, forgotten password, a link to sign-up, and Facebook and
 * Google+ sign-in. Every sign-in ends in the dashboard (the tasks open it).
 */
public class ActivitySignIn extends Activity {

	private EditText mEmailEditText;
	private EditText mPasswordEditText;

	/**
	 * Created in registerFacebookCallback; onActivityResult uses it unchecked, so it must be set
	 * before any activity result can arrive.
	 */
	private CallbackManager mCallbackManager;
	private GooglePlusLogin mGooglePlusLogin;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// IF SQL CONNECTION IS LEAKED THEN CLOSE THE CONNECTION
		DesiUtils.isSQLConnectionLeaked();
		DesiUtils.requestHideTitleBar(this);
		// setting screen layout
		setContentView(R.layout.activity_sign_in);

		mGooglePlusLogin = new GooglePlusLogin(this);
		// Runs before InitUI so the callback is registered before the Facebook button can be
		// pressed.
		registerFacebookCallback();

		// initializing ui element of the this layout
		InitUI();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Without this forwarding the Facebook SDK never reaches the registered callback, so
		// onSuccess would not run.
		mCallbackManager.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * On a Facebook sign-in, stores the access token under "fbaccesstoken", fetches the profile and
	 * hands it to SignInAsyncTask with loginFrom "fb".
	 */
	private void registerFacebookCallback() {

		mCallbackManager = CallbackManager.Factory.create();
		LoginManager.getInstance().registerCallback(mCallbackManager, new FacebookCallback<LoginResult>() {

			@Override
			public void onSuccess(final LoginResult loginResult) {

				final AccessToken accessToken = loginResult.getAccessToken();
				final SharedPreferences mPreferences = PreferenceManager
						.getDefaultSharedPreferences(ActivitySignIn.this);
				// commit() writes the preference synchronously before the profile request starts.
				mPreferences.edit().putString("fbaccesstoken", accessToken.getToken()).commit();

				final GraphRequest request = GraphRequest.newMeRequest(accessToken,
						new GraphRequest.GraphJSONObjectCallback() {

							@Override
							public void onCompleted(final JSONObject object, final GraphResponse response) {
								onFacebookProfile(object);
							}
						});
				final Bundle parameters = new Bundle();
				// Only these fields are requested; onFacebookProfile reads them by the same names,
				// plus picture.data.url.
				parameters.putString("fields", "id,first_name,last_name,email,picture,birthday,gender,location");
				request.setParameters(parameters);
				// The answer arrives later in onCompleted, so sign-in continues outside onSuccess.
				request.executeAsync();
			}

			@Override
			public void onCancel() {
			}

			@Override
			public void onError(final FacebookException error) {
				DesiUtils.showMsgDialog(ActivitySignIn.this, "", error.getMessage());
			}
		});
	}

	/**
	 * The location is optional: SignInAsyncTask sends a placeholder for an empty one.
	 */
	private void onFacebookProfile(final JSONObject object) {

		try {
			// Location is the only optional field: {"location":{"name":"X"}} gives "X", and a
			// missing key gives "".
			final String location = object.has("location") ? object.getJSONObject("location").getString("name") : "";
			new SignInAsyncTask(ActivitySignIn.this, object.getString("first_name"), object.getString("last_name"),
					object.getString("email"), "fb", object.getString("id"),
					object.getJSONObject("picture").getJSONObject("data").getString("url"),
					object.getString("birthday"), object.getString("gender"), location).execute();
		} catch (JSONException e) {
			// Any other missing field, such as email or birthday, lands here because getString
			// throws, so no sign-in task starts and the no-network message is shown.
			e.printStackTrace();
			DesiUtils.showMsgDialog(ActivitySignIn.this, "", getString(R.string.no_network));
		}
	}

	/**
	 * 
	 * INITIALIZING UI ELEMENT OF THE CLASS
	 * 
	 */
	private void InitUI() {

		mEmailEditText = (EditText) findViewById(R.id.sign_in_email_val);
		mPasswordEditText = (EditText) findViewById(R.id.sign_in_password_val);

		findViewById(R.id.sign_in_submit).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {

				final String email = mEmailEditText.getText().toString();
				final String password = mPasswordEditText.getText().toString();

				// This only checks for empty text, so whitespace passes. Email is checked first:
				// with both fields empty, only the email warning appears.
				if (email.equalsIgnoreCase("")) {
					DesiUtils.showMsgDialog(ActivitySignIn.this, "", getString(R.string.email_warn));
				} else if (password.equalsIgnoreCase("")) {
					DesiUtils.showMsgDialog(ActivitySignIn.this, "", getString(R.string.password_warn));
				} else {
					new AsynctaskLoginUser(ActivitySignIn.this, email, password).execute();
				}
			}
		});

		findViewById(R.id.sign_in_forgot_password).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {

				// Reset needs only the e-mail field; whatever is in the password field is ignored.
				final String email = mEmailEditText.getText().toString();

				if (email.equalsIgnoreCase("")) {
					DesiUtils.showMsgDialog(ActivitySignIn.this, "", getString(R.string.email_warn));
				} else {
					new AsynctaskForgetPassword(ActivitySignIn.this, email).execute();
				}
			}
		});

		findViewById(R.id.sign_in_sign_up).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {

				// The flag is static, so it must be reset or an earlier profile edit would carry over.
				ActivitySignUp.isEditUserProfile = false;
				startActivity(new Intent(ActivitySignIn.this, ActivitySignUp.class));
			}
		});

		findViewById(R.id.sign_in_facebook).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {

				// The login result returns through onActivityResult to the callback registered in
				// onCreate.
				LoginManager.getInstance().logInWithReadPermissions(ActivitySignIn.this,
						Arrays.asList("public_profile", "email", "user_birthday", "user_location"));
			}
		});

		findViewById(R.id.sign_in_google_plus).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				// The GooglePlusLogin built in onCreate with this activity carries the whole
				// Google+ sign-in.
				mGooglePlusLogin.signIn();
			}
		});
	}
}

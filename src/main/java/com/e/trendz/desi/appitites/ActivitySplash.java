package com.e.trendz.desi.appitites;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.e.trendz.billing.utils.IabHelper;
import com.e.trendz.billing.utils.IabResult;
import com.e.trendz.billing.utils.PlayStoreUtils;
import com.e.trendz.database.asynctask.AsycnTaskSaveAllUnits;
import com.e.trendz.database.asynctask.AsynctaskSaveAllGlosaries;
import com.e.trendz.utils.DesiUtils;

import java.util.Timer;
import java.util.TimerTask;

public class ActivitySplash extends Activity {

	private IabHelper mHelper;

	/**
	 * Cancelled in onDestroy: a splash left early or recreated starts no screen, and the timer's
	 * thread ends.
	 */
	private Timer mTimer;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {

		// IF SQL CONNECTION IS LEAKED THEN CLOSE THE CONNECTION
		DesiUtils.isSQLConnectionLeaked();
		super.onCreate(savedInstanceState);
		
		DesiUtils.requestHideTitleBar(this);
		// setting screen layout
		setContentView(R.layout.activity_splash);

		new AsynctaskSaveAllGlosaries(this).execute();
		new AsycnTaskSaveAllUnits(this).execute();

		// IN-APP BILLING SETUP, THEN CHECK FOR PREVIOUS PURCHASES
		mHelper = new IabHelper(this, "YOUR_BASE64_ENCODED_PUBLIC_KEY");
		mHelper.enableDebugLogging(true);
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			@Override
			public void onIabSetupFinished(final IabResult result) {

				if (!result.isSuccess()) {

					Toast.makeText(ActivitySplash.this, "Problem setting up in-app billing:" + result,
							Toast.LENGTH_LONG).show();

				} else {
					// The listener can run after onDestroy has disposed and nulled mHelper, which
					// is why it checks for null before the purchase check.
					if (mHelper != null)
						PlayStoreUtils.checkForPreviousPurchase(mHelper,
								ActivitySplash.this,
								ProgressDialog.show(ActivitySplash.this, "", "Checking for your previous pruchases"));
				}
				
				
			}
		});

		mTimer = new Timer();

		// TIMER FOR SPLASH
		scheduleTimer(mTimer);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mTimer.cancel();
		// Nulling after dispose makes the setup listener skip the purchase check.
		if (mHelper != null) {
			mHelper.dispose();
			mHelper = null;
		}
	}

	/**
	 * STARTS A TIMER FOR 5 SECONDS; WHEN IT FIRES THIS ACTIVITY FINISHES AND
	 * STARTS THE DASHBOARD IF THE USER IS SIGNED IN, OTHERWISE THE SIGN IN
	 * SCREEN
	 * 
	 * @param timer
	 *            is an object of TIMER CLASS
	 */
	private void scheduleTimer(final Timer timer) {
		// Fires once after 5000 ms on the Timer's own thread, not the UI thread.
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
					
				final SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(ActivitySplash.this);

				final String userId = mPrefs.getString(
						"USER_ID_KEY", "");
				final String isSignIn = mPrefs.getString(
						"IS_SIGN_IN", "");
				// Goes to the dashboard only when a non-empty user id is stored and IS_SIGN_IN
				// equals "true", ignoring case. Any other state goes to sign in.
				if (userId != null
						&& !userId.equalsIgnoreCase("")
						&& isSignIn
								.equalsIgnoreCase("true")) {
					final Intent intent = new Intent(ActivitySplash.this,
							DashBoardActivity.class);
					startActivity(intent);
					// finish() keeps the splash screen off the back stack.
					finish();
				} else {
					final Intent intent = new Intent(ActivitySplash.this,
							ActivitySignIn.class);
					startActivity(intent);
					finish();
				}
			}
		}, 5000L);

	}

}

package com.e.trendz.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.e.trendz.desi.appitites.ActivitySignIn;
import com.e.trendz.desi.appitites.R;
import com.facebook.login.LoginManager;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Shared helpers: server calls, common dialogs, sign-out, and small view and picture utilities.
 */
public class DesiUtils {

	/** Every POST service is this prefix plus the service name. */
	private static final String SERVICE_URL = "https://recipes-service.example/recipeAdmin/web_service/";

	private static final int TIMEOUT_MS = 30000;

	private static final String LINE_END = "\r\n";

	/** Hosts whose video links can be added to a recipe (they play in a WebView). */
	private static final String[] VIDEO_HOSTS = { "youtube.com", "youtu.be", "vimeo.com", "dailymotion.com" };

	/** Sign-in keys in the default preferences, cleared on sign-out. */
	private static final String[] SIGN_IN_KEYS = { "USER_ID_KEY", "IS_SIGN_IN", "IS_SIGN_FROM",
			"USER_PROFILE_IMAGE_URL", "USER_PROFILE_NAME", "USER_PROFILE_EMAIL", "USER_PROFILE_FACEBOOK_ID",
			"USER_PROFILE_BDAY", "USER_PROFILE_SEX", "fbaccesstoken" };

	/**
	 * POSTs the JSON to a service of the recipe server.
	 *
	 * @param serviceName e.g. "user_authentication"
	 * @return the reply's text, or null when there is none (no connection, or an HTTP error)
	 */
	public static String httpPostRequestToServer(String serviceName, JSONObject jsonObject) {
		return httpPostRequestToServer(serviceName, jsonObject.toString());
	}

	/**
	 * POSTs the JSON text to a service of the recipe server.
	 *
	 * @param serviceName e.g. "ingredients"
	 * @return the reply's text, or null when there is none (no connection, or an HTTP error)
	 */
	public static String httpPostRequestToServer(String serviceName, String jsonText) {
		HttpURLConnection connection = null;
		try {
			connection = openConnection(SERVICE_URL + serviceName);
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			OutputStream out = connection.getOutputStream();
			out.write(jsonText.getBytes("UTF-8"));
			out.close();
			return readText(connection.getInputStream());
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	/**
	 * @param url the full URL
	 * @return the reply's text, or null when there is none
	 */
	public static String httpGetRequestToServer(String url) {
		HttpURLConnection connection = null;
		try {
			connection = openConnection(url);
			return readText(connection.getInputStream());
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	/**
	 * POSTs a multipart/form-data request: a text part "json" holding the JSON text, then each
	 * path that is an existing local file as "file0", "file1", ... in list order (numbered over
	 * the files sent). Other paths, e.g. "http://..." pictures, are skipped.
	 *
	 * @return the reply's text, or null when there is none
	 */
	public static String sendJsonWithFile(Activity activity, ArrayList<String> filePaths, String jsonText,
			String url) {
		String boundary = "DesiAppititesBoundary" + System.currentTimeMillis();
		HttpURLConnection connection = null;
		try {
			connection = openConnection(url);
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			OutputStream out = connection.getOutputStream();

			writeAscii(out, "--" + boundary + LINE_END
					+ "Content-Disposition: form-data; name=\"json\"" + LINE_END
					+ "Content-Type: text/plain; charset=utf-8" + LINE_END + LINE_END);
			out.write(jsonText.getBytes("UTF-8"));
			writeAscii(out, LINE_END);

			int fileNumber = 0;
			for (String path : filePaths) {
				File file = path == null ? null : new File(path);
				if (file == null || !file.isFile()) {
					continue;
				}
				writeAscii(out, "--" + boundary + LINE_END);
				out.write(("Content-Disposition: form-data; name=\"file" + fileNumber + "\"; filename=\""
						+ file.getName() + "\"" + LINE_END).getBytes("UTF-8"));
				writeAscii(out, "Content-Type: application/octet-stream" + LINE_END + LINE_END);
				InputStream in = new FileInputStream(file);
				copy(in, out);
				in.close();
				writeAscii(out, LINE_END);
				fileNumber++;
			}
			writeAscii(out, "--" + boundary + "--" + LINE_END);
			out.close();
			return readText(connection.getInputStream());
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	private static HttpURLConnection openConnection(String url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(TIMEOUT_MS);
		connection.setReadTimeout(TIMEOUT_MS);
		return connection;
	}

	private static void writeAscii(OutputStream out, String text) throws IOException {
		out.write(text.getBytes("US-ASCII"));
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		int count;
		while ((count = in.read(buffer)) != -1) {
			out.write(buffer, 0, count);
		}
	}

	private static String readText(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		copy(in, bytes);
		in.close();
		return bytes.toString("UTF-8");
	}

	/**
	 * Shows a message with an OK button.
	 */
	public static void showMsgDialog(Context context, String title, String message) {
		new AlertDialog.Builder(context)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton(android.R.string.ok, null)
				.show();
	}

	/**
	 * Tells the user to sign in, with a button that opens the sign-in screen.
	 */
	public static void showSignInDialog(final Context context) {
		new AlertDialog.Builder(context)
				.setTitle(context.getString(R.string.app_name))
				.setMessage("Please sign in to continue")
				.setPositiveButton("Sign In", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						context.startActivity(new Intent(context, ActivitySignIn.class));
					}
				})
				.setNegativeButton(android.R.string.cancel, null)
				.show();
	}

	/**
	 * Signs out: signs out of Facebook, clears the stored sign-in keys and opens the sign-in
	 * screen in place of the current one.
	 */
	public static void logOutFromFacebook(Context context) {
		LoginManager.getInstance().logOut();

		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context)
				.edit();
		for (String key : SIGN_IN_KEYS) {
			editor.remove(key);
		}
		editor.commit();

		Intent intent = new Intent(context, ActivitySignIn.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		if (context instanceof Activity) {
			((Activity) context).finish();
		}
	}

	/**
	 * @return true when the text looks like an e-mail address
	 */
	public static boolean verifyEmail(String email) {
		return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}

	/**
	 * Turns on StrictMode's check for database cursors and other closable objects that are
	 * never closed; each leak is written to the log with the place it was opened.
	 */
	public static void isSQLConnectionLeaked() {
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
				.detectLeakedSqlLiteObjects()
				.detectLeakedClosableObjects()
				.penaltyLog()
				.build());
	}

	/**
	 * Hides the window's title bar. Call before setContentView.
	 */
	public static void requestHideTitleBar(Activity activity) {
		activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	/**
	 * Scales the picture at path down to fit width x height, keeping its shape, and writes it
	 * back over the same file as a JPEG. A picture that already fits is left as it is.
	 */
	public static void resizeBitmapInSdCard(String path, int width, int height) {
		if (path == null) {
			return;
		}
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, bounds);
		if (bounds.outWidth <= 0 || bounds.outHeight <= 0
				|| (bounds.outWidth <= width && bounds.outHeight <= height)) {
			return;
		}

		// Decode at a power-of-two reduction that still covers the target, then scale exactly.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 1;
		while (bounds.outWidth / (options.inSampleSize * 2) >= width
				&& bounds.outHeight / (options.inSampleSize * 2) >= height) {
			options.inSampleSize *= 2;
		}
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		if (bitmap == null) {
			return;
		}
		float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
		if (scale < 1) {
			Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
					Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
			bitmap.recycle();
			bitmap = scaled;
		}
		try {
			FileOutputStream out = new FileOutputStream(path);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			bitmap.recycle();
		}
	}

	/**
	 * Sets the list's height to the total height of its rows, so a list inside a scrolling layout
	 * shows all of them.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int widthSpec = listView.getWidth() > 0
				? View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.EXACTLY)
				: View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int totalHeight = listView.getPaddingTop() + listView.getPaddingBottom();
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, listView);
			row.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			totalHeight += row.getMeasuredHeight();
		}
		if (adapter.getCount() > 1) {
			totalHeight += listView.getDividerHeight() * (adapter.getCount() - 1);
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight;
		listView.setLayoutParams(params);
		listView.requestLayout();
	}

	/**
	 * Same as {@link #setListViewHeightBasedOnChildren(ListView)}.
	 */
	public static void setListViewHeightBasedOnChildren(Context context, ListView listView) {
		setListViewHeightBasedOnChildren(listView);
	}

	/**
	 * @return a file Uri for a local picture path
	 */
	public static Uri getURI(String path) {
		return Uri.fromFile(new File(path));
	}

	/**
	 * Takes the banner ad out of the screen when the user has bought ad removal, otherwise loads
	 * it.
	 *
	 * @param root   the screen's view, which holds the ad (possibly inside a nested layout)
	 * @param adView the banner; null once it has been taken out
	 */
	public static void removeAddsIfPurchased(Context context, ViewGroup root, AdView adView) {
		if (adView == null) {
			return;
		}
		if (DesiConstants.IS_ADDS_PURCHASED) {
			ViewGroup parent = (ViewGroup) adView.getParent();
			if (parent != null) {
				parent.removeView(adView);
			}
		} else {
			adView.loadAd(new AdRequest.Builder().build());
		}
	}

	/**
	 * @return true for an http(s) link on YouTube, Vimeo or Dailymotion (including their
	 *         sub-domains such as www. and m.)
	 */
	public static boolean isAvailableVideoHoster(String url) {
		Uri uri = Uri.parse(url.trim());
		String scheme = uri.getScheme();
		String host = uri.getHost();
		if (scheme == null || host == null
				|| !(scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https"))) {
			return false;
		}
		host = host.toLowerCase(Locale.US);
		for (String videoHost : VIDEO_HOSTS) {
			if (host.equals(videoHost) || host.endsWith("." + videoHost)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * @return true when Google Play services are available on the device
	 */
	public static boolean isGooglePlay(Activity activity) {
		return GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity) == ConnectionResult.SUCCESS;
	}
}

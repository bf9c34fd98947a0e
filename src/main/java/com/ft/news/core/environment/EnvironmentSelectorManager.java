/*
 * Keeps one process-wide record of the web base URL and the API endpoint the app talks to,
 * persisted in the default shared preferences. getDefaultManager creates the single instance on
 * first call, and its constructor stores DEFAULT_URL when no base URL is saved, so getBaseUrl
 * succeeds from then on. The base URL can be written only once and is then served from an
 * in-memory cache, with all base-URL access going through one static fair lock. The API endpoint
 * is kept under a separate key and guarded by the instance monitor instead. A dialog lets a user
 * type a host, suggests sandbox names and checks the result before storing it.
 */
package com.ft.news.core.environment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.URLUtil;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;
import android.widget.Toast;

import com.ft.news.core.misc.Callback;
import com.ft.news.core.threading.ThreadingUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import junit.framework.Assert;

/**
 * The EnvironmentSelectorManager allow you to select a sandbox of the FT, this is a centralized shared state.
 */
public class EnvironmentSelectorManager {
	private static final boolean DISPLAY_SELECTOR = false;
	/**
	 * The base URL and the API endpoint live under different preference keys, so setting one never
	 * affects the other.
	 */
	private static final String PREFS_SANDBOX_KEY = "SandboxSelectorUtility.SAVED_SANDBOX_PREFERENCE_TAG";
	private static final String PREFS_API_ENDPOINT_KEY = "com.ft.news.core.environment.EnvironmentSelectorManager.PREFS_API_ENDPOINT_KEY";
	private static final String DEFAULT_URL = "http://app.ft.com/";
	/**
	 * Seeds the picker's autocomplete list and is restored each time the suggestions are rebuilt.
	 */
	private static final String[] STANDARD_SANDBOXES = {"app.ft.com", "staging.app.ft.com"};

	private static final String TAG = EnvironmentSelectorManager.class.getSimpleName();
	/**
	 * Fairness grants the lock in arrival order; reentrancy is required because setBaseUrl and
	 * getBaseUrl call isBaseUrlSet while already holding it.
	 */
	private static final Lock SANDBOX_READ_WRITE_LOCK = new ReentrantLock(true);

	private static EnvironmentSelectorManager sInstance = null;

	private final Context mContext;
	/**
	 * Filled on the first successful getBaseUrl; because setBaseUrl refuses a second write, the
	 * cached value matches what this class stored.
	 */
	private String mCachedUrl = null;
	private final SharedPreferences mPreferences;

	/**
	 * Synchronized on the class so two threads cannot each build an instance; only the first
	 * caller's context is kept and later contexts are ignored.
	 */
	public synchronized static EnvironmentSelectorManager getDefaultManager(final Context context) {
		if (context == null) {
			throw new IllegalArgumentException("context can not be null");
		}

		if (!(context instanceof Application)) {
			Log.w(TAG, "Not using an application context when creating the sandbox selector manager, this could cause some serious memory leaks.");
		}

		if (sInstance == null) {
			sInstance = new EnvironmentSelectorManager(context);
		}

		return sInstance;
	}

	/**
	 * Private so instances come only from getDefaultManager; writing the default here means a
	 * fresh install never reaches the not-set error in getBaseUrl.
	 */
	private EnvironmentSelectorManager(Context context) {
		Assert.assertNotNull(context);
		mContext = context;
		mPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
		if (!isBaseUrlSet()) {
			setBaseUrl(DEFAULT_URL);
		}
	}

	/**
	 * Runs only on the UI thread and, with the default always stored by the constructor, answers
	 * the callback at once with DEFAULT_URL while still holding the lock, so a callback on the
	 * same thread may call getBaseUrl without blocking.
	 */
	public void displayUrlPickerIfUrlNotAlreadySet(final Activity activity, final Callback<String> callback) {

		try {
			SANDBOX_READ_WRITE_LOCK.lock();
			ThreadingUtils.ensureOnUiThreadOrThrow();

			if (activity == null || callback == null) {
				throw new IllegalArgumentException("Neither activity nor callback can be null");
			}

			// It should have been set this way in the constructor
			Assert.assertTrue(isBaseUrlSet());
			// Fails if the stored base URL is anything other than the default.
			Assert.assertEquals(getBaseUrl(), DEFAULT_URL);
			callback.onCallback(DEFAULT_URL);
		} finally {
			SANDBOX_READ_WRITE_LOCK.unlock();
		}
	}

	/**
	 * Throws the checked ApiEndPointNotSetException instead of returning null, so callers must
	 * handle a missing endpoint explicitly.
	 */
	public String getApiEndPoint() throws ApiEndPointNotSetException {

		synchronized (this) {
			final String apiEndpoint = mPreferences.getString(PREFS_API_ENDPOINT_KEY, null);
			if (apiEndpoint == null) {
				throw new ApiEndPointNotSetException();
			}
			return apiEndpoint;
		}
	}

	public String getBaseUrl() {
		try {
			SANDBOX_READ_WRITE_LOCK.lock();
			// A cache hit skips the preference read entirely.
			if (mCachedUrl != null) {
				return mCachedUrl;
			}

			// Only reachable before any URL was stored; once the constructor has run this branch
			// does not trigger.
			if (!isBaseUrlSet()) {
				throw new IllegalStateException(
						"A URL must be set before you can ask for it");
			} else {
				mCachedUrl = mPreferences.getString(PREFS_SANDBOX_KEY, null);
				Assert.assertNotNull(mCachedUrl);
				return mCachedUrl;
			}
		} finally {
			SANDBOX_READ_WRITE_LOCK.unlock();
		}
	}

	/**
	 * @return Returns true if an API endpoint has been saved
	 */
	public boolean isApiEndpointSet() {
		try {
			SANDBOX_READ_WRITE_LOCK.lock();
			return mPreferences.contains(PREFS_API_ENDPOINT_KEY);
		} finally {
			SANDBOX_READ_WRITE_LOCK.unlock();
		}
	}

	/**
	 * @return Returns true if a URL has been saved
	 */
	public boolean isBaseUrlSet() {
		try {
			SANDBOX_READ_WRITE_LOCK.lock();
			return mPreferences.contains(PREFS_SANDBOX_KEY);
		} finally {
			SANDBOX_READ_WRITE_LOCK.unlock();
		}
	}

	/**
	 * Saves the API endpoint.  This is kept separately from the web base url.
	 *
	 * @param apiEndpoint The endpoint to use
	 */
	public void setApiEndPoint(final String apiEndpoint) {
		synchronized (this) {
			// commit writes synchronously; its boolean result is not checked here, only the
			// read-back below.
			mPreferences.edit().putString(PREFS_API_ENDPOINT_KEY, apiEndpoint).commit();

			// Fails fast if the endpoint could not be read back
			String endPointCheck = mPreferences.getString(PREFS_API_ENDPOINT_KEY, null);
			// A null read-back makes this call throw NullPointerException, so a value that was not
			// stored surfaces immediately.
			endPointCheck.toString();
		}
	}

	/**
	 * Builds and shows the picker; every path that does not store a URL reports null to the
	 * callback, and a stored URL is passed to it.
	 */
	private void displayUrlPicker(final Activity activity, final Callback<String> callback) {
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
		dialogBuilder.setCancelable(true);
		// Back-press, outside touch and the Cancel button all end here, giving the callback null.
		dialogBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				callback.onCallback(null);
			}
		});
		dialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		dialogBuilder.setNeutralButton("Get another APK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog,
								int which) {
				Intent browserIntent = new Intent(Intent.ACTION_VIEW,
						Uri.parse("http://dev.labs.example/builds/"));
				activity.startActivity(browserIntent);
			}
		});

		final AlertDialog urlSelectionDialog = dialogBuilder.create();
		urlSelectionDialog.setTitle("Pick a URL to point to");
		urlSelectionDialog.setMessage("Don't include the leading 'http://' or trailing backslash.  Blank defaults to app.ft.com");

		ArrayList<String> urls = new ArrayList<String>();
		urls.addAll(Arrays.asList(STANDARD_SANDBOXES));

		final ArrayAdapter<String> autoCompleteOptions = new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_dropdown_item,
				urls);
		final AutoCompleteTextView input = new AutoCompleteTextView(activity);
		input.setAdapter(autoCompleteOptions);
		// Rebuilds suggestions as the user types: for input "abc" the list becomes the two
		// standard hosts plus "abc" with the "-sandboxes-" and "-uat-" host suffixes appended.
		input.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, final int before, int count) {
				// Input already containing the standard host leaves the suggestion list as it is.
				if (!s.toString().contains("app.ft.com")) {
					boolean blocker = false;
					for (String i : STANDARD_SANDBOXES) {
						if ((s.toString() + "-sandboxes-app-ft-com.labs.ft.com").equals(i)) {
							blocker = true;
							break;
						}
					}

					if (!blocker) {
						autoCompleteOptions.clear();
						autoCompleteOptions.addAll(STANDARD_SANDBOXES);
						autoCompleteOptions.add(s.toString() + "-sandboxes-app-ft-com.labs.ft.com");
						autoCompleteOptions.add(s.toString() + "-uat-app-ft-com.labs.ft.com");
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		input.setInputType(InputType.TYPE_TEXT_VARIATION_URI);
		input.setSelectAllOnFocus(true);
		input.setImeActionLabel("GO", KeyEvent.KEYCODE_ENTER);
		// Pressing the keyboard's GO action clicks the positive button, so typing and submitting
		// need no extra tap.
		input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Compared with KEYCODE_ENTER because that is the id passed to setImeActionLabel
				// above.
				if (actionId == KeyEvent.KEYCODE_ENTER) {
					urlSelectionDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
					return true;
				}
				return false;
			}
		});

		// Pre-fills the default host; select-all-on-focus lets the user replace it by typing.
		input.setText("app.ft.com");
		urlSelectionDialog.setView(input, 10, 0, 10, 0);
		urlSelectionDialog.setButton(AlertDialog.BUTTON_POSITIVE, "GO", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String url;
				if (TextUtils.isEmpty(input.getText().toString())) {
					url = DEFAULT_URL;
				} else {
					// To validate the URL we want to add http and a trailing slash
					url = "http://" + input.getText().toString() + "/";
				}

				// A malformed result such as one with spaces fails here and the callback receives
				// null.
				if (URLUtil.isHttpUrl(url)) {
					// Only hosts containing this domain are accepted; anything else is reported
					// and answered with null.
					if (!url.contains("ft.com")) {
						Toast.makeText(activity, "URL: " + url + " does not contain ft.com, closing...", Toast.LENGTH_LONG).show();
						callback.onCallback(null);
					} else {
						Toast.makeText(activity, "Using URL: " + url, Toast.LENGTH_LONG).show();
						setBaseUrl(url);
						callback.onCallback(url);
						dialog.dismiss();
					}
				} else {
					Toast.makeText(activity, "URL: " + url + " is invalid", Toast.LENGTH_LONG).show();
					callback.onCallback(null);
				}
			}
		});
		urlSelectionDialog.show();
	}

	/**
	 * Write-once: stores the URL and throws if one is already saved, so later changes must clear
	 * the preference first.
	 */
	private void setBaseUrl(final String url) {
		try {
			SANDBOX_READ_WRITE_LOCK.lock();
			if (isBaseUrlSet()) {
				throw new IllegalStateException("A URL can not be set twice");
			}

			boolean success = mPreferences.edit().putString(PREFS_SANDBOX_KEY, url).commit();
			// commit returns false when the write fails; wrapping an IOException keeps the
			// unchecked signature while preserving the cause.
			if (!success) {
				throw new RuntimeException(new IOException("Failed to save the specified URL"));
			}
		} finally {
			SANDBOX_READ_WRITE_LOCK.unlock();
		}
	}

	/**
	 * A non-static inner class, so each instance is tied to the manager that threw it.
	 */
	public class ApiEndPointNotSetException extends Exception {}

}

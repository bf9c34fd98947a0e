package com.ft.news.core.structure;

import static junit.framework.Assert.assertFalse;
import static junit.framework.Assert.assertNotNull;
import static junit.framework.Assert.assertNull;
import static junit.framework.Assert.assertTrue;
import static junit.framework.Assert.fail;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.TrafficStats;
import android.os.Build;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.Volley;
import com.ft.news.R;
import com.ft.news.app.widget.WidgetDataProvider;
import com.ft.news.app.widget.WidgetUiProvider;
import com.ft.news.core.disc.DiscAccessException;
import com.ft.news.core.disc.ReadFromDisc;
import com.ft.news.core.disc.WriteToDisc;
import com.ft.news.core.environment.EnvironmentSelectorManager;
import com.ft.news.core.misc.CancelledException;
import com.ft.news.core.misc.StringPair;
import com.ft.news.core.network.DownloadException;
import com.ft.news.core.network.FruitcakeJsonObjectRequest;
import com.ft.news.core.threading.ThreadingUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.net.HttpCookie;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StructureManager {

	public interface StructureUpdatesListener {

		void onStructureUpdatingStatusChanged(boolean isStucturatUpdating);

		void onStructureUpdateFinished();

	}

	private static StructureManager sInstance = null;

	// Guards reading and writing the structure file on disc
	private final static ReentrantLock STRUCTURE_DISC_MODIFY_LOCK = new ReentrantLock(
			true);

	// Held while a structure update is running
	private final ReentrantLock STRUCTURE_UPDATE_LOCK = new ReentrantLock(true);

	private static final String TAG = StructureManager.class.getSimpleName();
	/**
	 * 3 * 60 * 1000 = 180,000 ms, used both as the per-attempt request timeout and as the total
	 * wait for the result.
	 */
	private static final int REQUEST_TIMEOUT_MILLIS = 3 * 60 * 1000;

	private static final String PERSISTED_STRUCTURE_PARAMETERS_FILE_NAME = "PREFS_KEY_STRUCTURE_PARAMTERS.data";
	private static final String PERSISTED_STRUCTURE_PATH_KEY = "com.ft.news.core.structure.StructureManager.PREFS_KEY_STRUCTURE_PATH_KEY";

	public static final String LAST_STRUCTURE_DOWNLOAD_SPEED_IN_KBPS = "com.ft.news.core.structure.StructureManager.LAST_STRUCTURE_DOWNLOAD_SPEED_IN_KBPS";
	private static final String STRUCTURE_FILE_NAME = "fruit-structure.json";

	private final RequestQueue mRequestQueue;
	private final Context mContext;
	private JSONObject mCachedStructure = null;

	private volatile boolean mCancelled = false;

	private final Set<StructureUpdatesListener> mUpdateListeners = new HashSet<StructureUpdatesListener>();

	/**
	 * Set from addMarker on Volley's network thread and read there when parsing completes.
	 */
	long mTrafficMeasureStartTime;

	long mTrafficStatsBytesAtStart;

	public static StructureManager getSingletonInstance(final Context context) {
		if (context == null) {
			throw new IllegalArgumentException("context must not be null");

		}

		// The first context passed wins, and later calls with another context get the same
		// instance.
		synchronized (StructureManager.class) {
			if (!(context instanceof Application)) {
				Log.w(TAG,
						"You are NOT using an Application as a context when creating the instance.  "
								+ "This may cause some serious memory leaks.");
			}

			if (sInstance == null) {
				sInstance = new StructureManager(context);
			}

			return sInstance;
		}
	}

	/**
	 * Only the presence of an "itemdata" object is checked. A null argument fails the assertion
	 * instead of throwing InvalidStructureException.
	 */
	private static void validateStructureOrThrow(
			final JSONObject structureJsonObject)
			throws InvalidStructureException {

		try {
			assertNotNull(structureJsonObject);
			structureJsonObject.getJSONObject("itemdata");
		} catch (JSONException jsonException) {
			throw new InvalidStructureException(jsonException);
		}
	}

	// ////////////////////////
	// Instance Stuff
	// ////////////////////////
	private StructureManager(final Context context) {
		assertNotNull(context);
		// This constructor is only reached from getSingletonInstance while sInstance is null.
		assertNull(sInstance);
		mContext = context;
		mRequestQueue = Volley.newRequestQueue(mContext);
	}

	/**
	 * This does nothing when no update holds STRUCTURE_UPDATE_LOCK.
	 */
	public void cancelUpdate() {
		Log.v(TAG, "cancelUpdate");
		synchronized (this) {
			if (isStructureUpdating()) {
				// Only requests tagged with sInstance are cancelled, which is the tag
				// downloadStructureFromServer sets. mCancelled stops the remaining steps at the next
				// ensureNotCancelledOrThrow.
				mCancelled = true;
				mRequestQueue.cancelAll(sInstance);
			}
		}
	}

	// ////////////////////
	// Query
	// ////////////////////

	/**
	 * Gets a cached version of the saved structure keep in memory if available.
	 * Otherwise it will be grabbed from disc.
	 * 
	 * @return The structure if it exists on disc, or {@code null} if it is
	 *         not available on disc.
	 */
	public JSONObject getSavedStructureOrNull() {
		Log.v(TAG, "getSavedStructureOrNull");

		// We should never access disc on the UI Thread
		ThreadingUtils.ensureNotOnUiThreadOrThrow();

		try {
			STRUCTURE_DISC_MODIFY_LOCK.lock();
			// The structure is cached after the first successful read. Only saveStructureToDisc
			// clears it.
			if (mCachedStructure == null) {
				try {

					final JSONObject unvaldiatedStructure = new JSONObject(
							
							new ReadFromDisc(STRUCTURE_FILE_NAME, mContext)
									.read());

					// *Only* valid structures should ever be stored on disc!
					validateStructureOrThrow(unvaldiatedStructure);
					mCachedStructure = unvaldiatedStructure;
				} catch (JSONException jsonException) {
					// The unreadable file is deleted before fail() throws, so the next call finds
					// no file and returns null instead of failing again.
					mContext.deleteFile(STRUCTURE_FILE_NAME);
					fail("There should never be an invalid stored structure");
				} catch (DiscAccessException discAccessException) {
					// A missing file is the normal first-run case, and the method returns null.
					Log.i(TAG, "No structure");
					// There's no structure file returning null
				} catch (InvalidStructureException invalidStructureException) {
					mContext.deleteFile(STRUCTURE_FILE_NAME);
					fail("There should never be an invalid stored structure");
				}
			}

			return mCachedStructure;

		} finally {
			STRUCTURE_DISC_MODIFY_LOCK.unlock();
		}
	}

	public long getStructureLastModifiedDate() {

		ThreadingUtils.ensureNotOnUiThreadOrThrow();
		final File file = mContext.getFileStreamPath(STRUCTURE_FILE_NAME);
		// This returns 0 when no structure file exists.
		return file.lastModified();
	}

	public boolean isStructureAvailableOnDisc() {
		// we don't want to tie up the main thread blocking with disc access
		ThreadingUtils.ensureNotOnUiThreadOrThrow();

		return getSavedStructureOrNull() != null;
	}

	public boolean isStructureUpdating() {
		// This reports the lock as held by any thread, not only the caller.
		return STRUCTURE_UPDATE_LOCK.isLocked();
	}

	public void registerUpdateListener(
			final StructureUpdatesListener listener) {
		if (listener == null) {
			throw new IllegalArgumentException("Listener can not be null");
		}

		ThreadingUtils.ensureOnUiThreadOrThrow();

		synchronized (mUpdateListeners) {

			// Registering the same listener twice is an error, not a no-op.
			boolean result = mUpdateListeners.add(listener);
			if (!result) {
				throw new IllegalStateException("Listener: " + listener
						+ "already registered");
			}
		}

		// Notify the listener of their current status
		listener.onStructureUpdatingStatusChanged(isStructureUpdating());

	}

	public void unregisterUpdateListener(
			final StructureUpdatesListener listener) {
		if (listener == null) {
			throw new IllegalArgumentException("Listener can not be null");
		}

		ThreadingUtils.ensureOnUiThreadOrThrow();

		synchronized (mUpdateListeners) {
			boolean result = mUpdateListeners.remove(listener);
			// Removing a listener that is not registered throws.
			if (result == false) {
				throw new IllegalStateException("Listener: " + listener
						+ "not registered");
			}
		}
	}

	// ////////////
	// Update Structure
	// ////////////

	/**
	 * Calls {@link #updateStructureFromNetwrokOrThrowBlocking(boolean)} on a
	 * worker thread and logs any failure.
	 * 
	 * @param manual
	 *            {@code true} if the update was requested by the user.
	 */
	public void updateStructureFromNetworkAsyn(final boolean manual) {
		// Checked failures are only logged. The unchecked IllegalStateException from
		// checkStateAndEnsureOutsideUiThread still propagates on the worker thread.
		ThreadingUtils.runOnWorkerThread(new Runnable() {

			@Override
			public void run() {
				try {
					ThreadingUtils.ensureNotOnUiThreadOrThrow();
					updateStructureFromNetwrokOrThrowBlocking(manual);
				} catch (DownloadException exception) {
					Log.w(TAG, exception);
				} catch (DiscAccessException exception) {
					Log.w(TAG, exception);
				} catch (CancelledException exception) {
					Log.w(TAG, exception);
				} catch (InvalidStructureException exception) {
					Log.w(TAG, exception);
				} catch (StructureParametersNotSetException exception) {
					Log.w(TAG, exception);
				}
			}
		});
	}

	/**
	 * This will ensure there can only ever be one simultaneous structure update
	 * running at any time. This is achieved by using the
	 * STRUCTURE_UPDATE_LOCK.
	 * 
	 * This function must not be called from the UI thread.
	 * 
	 * NOTE: If a structure update is in process then this function will
	 * internally wait for the process to complete.
	 */
	public void updateStructureFromNetwrokOrThrowBlocking(final boolean manual)
			throws DownloadException, DiscAccessException, CancelledException,
			InvalidStructureException, StructureParametersNotSetException {

		// Ensure we are not in the main thread and that the app is ready to
		// query the network for a structure
		checkStateAndEnsureOutsideUiThread();

		// if we're already updating the structure in the background we should
		// just wait for this to complete as the user isn't going to die
		if (STRUCTURE_UPDATE_LOCK.isLocked()) {
			// wait here for the structure to become unlocked, polling every
			// 100 milliseconds
			while (true) {
				SystemClock.sleep(100);
				if (!STRUCTURE_UPDATE_LOCK.isLocked()) {
					return;
				}
			}
		} else {
			// From here until the finally block releases it, isStructureUpdating() is true and
			// cancelUpdate() has an effect.
			STRUCTURE_UPDATE_LOCK.lock();
		}

		// This is posted after the lock is taken, so listeners are told an update is in progress.
		ThreadingUtils.runOnUiThread(new Runnable() {

			@Override
			public void run() {

				notifyListenersOfStructureUpdateChange();
				refreshWidgetsUi();
			}
		});

		boolean successfulUpdate = false;
		try {

			final JSONObject structureJsonObject = downloadStructureFromServer();
			ensureNotCancelledOrThrow();
			validateStructureOrThrow(structureJsonObject);
			ensureNotCancelledOrThrow();

			// we can take this write blocking as we're NOT on the main thread so
			// we can't hold everyone up!
			saveStructureToDisc(structureJsonObject);

			// The widget table is rewritten only after the structure is on disc.
			// validateStructureOrThrow checks only "itemdata", so a missing "widget" list fails
			// here, after the save.
			updateWidgetsDatabase(structureJsonObject);

			ensureNotCancelledOrThrow();
			successfulUpdate = true;
		} finally {
			// The status is copied into final locals for the posted Runnable. mCancelled is read
			// before it is reset so this run reports its own cancellation and the next run starts
			// clear.
			final boolean finalSuccessfulStatus = successfulUpdate;

			final boolean canceledUpdate;
			synchronized (this) {
				canceledUpdate = mCancelled;
				mCancelled = false;

				// The lock is released before the UI post, so the status change sent to listeners
				// normally reports that no update is running.
				STRUCTURE_UPDATE_LOCK.unlock();
			}

			ThreadingUtils.runOnUiThread(new Runnable() {

				@Override
				public void run() {

					notifyListenersOfStructureUpdateChange();
					notifyListenersOfStructureUpdateFinished();

					refreshWidgetsUi();
					informUserOfUpdateCompletionIfRequired(
							finalSuccessfulStatus, manual, canceledUpdate);
				}
			});

		}
	}

	/**
	 * Persists the structure parameters to a private file so that they are
	 * kept between restarts.
	 */
	@SuppressWarnings("unchecked")
	public void updateStructureParameters(final Map<String, String> parameters) {
		ThreadingUtils.ensureNotOnUiThreadOrThrow();

		FileOutputStream fos = null;
		ObjectOutputStream os = null;

		try {
			fos = mContext.openFileOutput(
					PERSISTED_STRUCTURE_PARAMETERS_FILE_NAME, Context.MODE_PRIVATE);
			// Java serialization is used, so the map must be serializable. MODE_PRIVATE replaces
			// any earlier file.
			os = new ObjectOutputStream(fos);
			os.writeObject(parameters);
			os.close();
		} catch (IOException e) {
			// The cause is not attached to this exception.
			throw new RuntimeException(
					"It's unusual that we can't serialize a valid map object");
		} finally {
			try {
				if (fos != null) {
					fos.close();
				}

				if (os != null) {
					os.close();
				}
			} catch (IOException e) {
				throw new RuntimeException("unable to close file stream!", e);
			}
		}
	}

	public void updateStructurePath(final String path) {
		// A null or empty path fails here before substring can throw.
		assertFalse(TextUtils.isEmpty(path));
		// strip the leading / from the structure path
		final String strippedPathWithSlash = path.substring(1);

		ThreadingUtils.ensureNotOnUiThreadOrThrow();
		PreferenceManager.getDefaultSharedPreferences(mContext)
				.edit()
				.putString(PERSISTED_STRUCTURE_PATH_KEY,
						strippedPathWithSlash).apply();
	}

	
	//////////////////
	// Networking 
	//////////////////
	private StringPair[] augmentParametersWithRegionParameter(
			final StringPair[] parameters) {
		final StringPair[] udpatedParameters = Arrays.copyOf(parameters,
				parameters.length + 1);
		udpatedParameters[udpatedParameters.length - 1] = new StringPair(
				"region", getRegion());
		return udpatedParameters;
	}

	/**
	 * Checks the state of the structure parameters and that the call is being
	 * happened outside the UI Thread; throwing otherwise
	 * 
	 * @throws StructureParametersNotSetException
	 */
	private void checkStateAndEnsureOutsideUiThread()
			throws StructureParametersNotSetException {
		ThreadingUtils.ensureNotOnUiThreadOrThrow();

		if (!EnvironmentSelectorManager.getDefaultManager(mContext)
				.isBaseUrlSet()) {
			// NOTE: This API is indicating to the developer that they have
			// failed to
			// do something before calling this function so we throw an unchecked
			// IllegalStateException!
			throw new IllegalStateException(
					"Make sure you pick a sandbox before attempting to update the structure");
		}

		// A missing API endpoint is only logged here, because the download falls back to the base
		// URL.
		try {
			EnvironmentSelectorManager.getDefaultManager(mContext)
					.getApiEndPoint();
		} catch (EnvironmentSelectorManager.ApiEndPointNotSetException e) {
			Log.w(TAG, e);
		}

		// confirm the structure request parameters have been set before
		// trying to update the structure
		if (getHttpRequestParameters() == null) {
			// NOTE: This API is indicating to the developer that they have
			// failed to
			// do something before calling this function so we throw a checked
			// StructureParametersNotSetException!
			throw new StructureParametersNotSetException(
					"The app needs to run at least once to supply the"
							+ " wrapper with the structure request parameters first");
		}
	}

	private JSONObject downloadStructureFromServer()
			throws CancelledException, DownloadException {
		String structureUrl;

		final StringPair[] parameters = getHttpRequestParameters();
		final String structurePath = getStructurePath();

		assertNotNull(
				"request parameters must be checked before downloadStructureFromServer is called",
				parameters);
		assertTrue(!ThreadingUtils.isOnUiThread());

		// within a try catch as we want the dev use EnvironmentSelectorManager
		// to get their structure url
		try {
			// The URL is the endpoint, then the path, then "?", then each key=value followed by
			// "&", then icb. Example: "<endpoint>api/v1/structure/v3?a=1&region=uk&icb=<millis>".
			// The path is stored without its leading slash.
			structureUrl = new StringBuilder(
					EnvironmentSelectorManager.getDefaultManager(mContext)
							.getApiEndPoint()).append(structurePath)
					.append("?").toString();
		} catch (EnvironmentSelectorManager.ApiEndPointNotSetException e) {
			Log.w(TAG, e);
			// Fall back to the base url if no api end point is set
			structureUrl = new StringBuilder(
					EnvironmentSelectorManager.getDefaultManager(mContext)
							.getBaseUrl()).append(structurePath).append("?")
					.toString();
		}

		final StringBuilder urlBuilder = new StringBuilder(structureUrl);

		for (final StringPair param : parameters) {
			urlBuilder.append(param.first).append("=").append(param.second)
					.append('&');
		}

		// The icb value changes on every call, so no HTTP cache can serve an old structure.
		urlBuilder.append("icb=").append(System.currentTimeMillis()); // Force
																		// ignore
																		// cache

		final String finalUrl = urlBuilder.toString();

		final RequestFuture<JSONObject> requestFuture = RequestFuture
				.newFuture();
		// The request is tagged with the StructureManager instance so that
		// cancelUpdate() can cancel it.
		final FruitcakeJsonObjectRequest request = new FruitcakeJsonObjectRequest(
				mContext, Request.Method.GET, finalUrl, null, requestFuture,
				requestFuture) {

			@Override
			public Priority getPriority() {
				return Priority.IMMEDIATE;
			}

			@Override
			public void addMarker(final String tag) {

				// A socket retry or the queue taking the request restarts the measurement, so only
				// the last attempt is timed. The counters are device-wide received bytes, not just
				// this request.
				if (tag.contains("socket-retry")
						|| tag.contains("network-queue-take")) {
					mTrafficMeasureStartTime = SystemClock.uptimeMillis();
					mTrafficStatsBytesAtStart = TrafficStats
							.getTotalRxBytes();
				} else if (tag.contains("network-parse-complete")) {
					double trafficStatsBytesperSecond;
					try {
						// This arithmetic is in double, giving kilobytes per second. The divisor
						// is elapsed milliseconds plus one, divided by 1000.0, so it is never 0.
						// Example: 2,000,000 bytes over 3999 ms gives 2,000,000 / 4 / 1000 = 500.
						trafficStatsBytesperSecond = ((double) (TrafficStats
								.getTotalRxBytes() - mTrafficStatsBytesAtStart) / ((SystemClock
								.uptimeMillis() - mTrafficMeasureStartTime + 1) / 1000.0)) / 1000;

					} catch (ArithmeticException e) {
						Log.w(TAG, e);
						trafficStatsBytesperSecond = -1;
					}

					Log.v(TAG, "trafficStatsBytesperSecond: "
							+ trafficStatsBytesperSecond + " KBps");

					PreferenceManager
							.getDefaultSharedPreferences(StructureManager.this.mContext)
							.edit()
							.putFloat(LAST_STRUCTURE_DOWNLOAD_SPEED_IN_KBPS,
									(float) trafficStatsBytesperSecond)
							.commit();
				}

				super.addMarker(tag);
			}

		};
		request.setTag(sInstance);
		request.setShouldCache(false);
		// Volley retries up to 3 times and doubles the timeout each time. The future below still
		// waits at most REQUEST_TIMEOUT_MILLIS overall.
		request.setRetryPolicy(new DefaultRetryPolicy(REQUEST_TIMEOUT_MILLIS,
				3,
				2.0F));
		requestFuture.setRequest(mRequestQueue.add(request));

		try {
			final long deadline = SystemClock.uptimeMillis() + REQUEST_TIMEOUT_MILLIS;
			while (!requestFuture.isDone() && !mCancelled
					&& SystemClock.uptimeMillis() < deadline) {
				SystemClock.sleep(100);
			}
			ensureNotCancelledOrThrow();
			return requestFuture.get(
					Math.max(1, deadline - SystemClock.uptimeMillis()),
					TimeUnit.MILLISECONDS);

		} catch (InterruptedException interruptedException) {
			// structure update was cancelled by manually calling
			// cancelUpdate()
			throw new CancelledException(interruptedException);

		} catch (ExecutionException executionException) {

			throw new DownloadException(executionException);
		} catch (TimeoutException timeoutException) {

			throw new DownloadException(timeoutException);
		}

	}

	private void ensureNotCancelledOrThrow() throws CancelledException {
		if (mCancelled) {
			throw new CancelledException(
					"Structure update has been manually cancelled");
		}
	}

	/**
	 * This returns null when the parameters file was never written. Otherwise the pairs follow the
	 * map's key order, with "region" always appended last.
	 */
	private StringPair[] getHttpRequestParameters() {

		FileInputStream fis = null;
		ObjectInputStream is = null;

		StringPair[] stringPairParameters = null;
		try {

			fis = mContext.openFileInput(PERSISTED_STRUCTURE_PARAMETERS_FILE_NAME);
			is = new ObjectInputStream(fis);
			// The file holds only what updateStructureParameters serialized, so the unchecked cast
			// assumes a Map of Strings.
			final Map<String, String> parameters = (Map<String, String>) is
					.readObject();

			is.close();
			stringPairParameters = new StringPair[parameters.size()];
			int count = 0;
			for (String key : parameters.keySet()) {
				stringPairParameters[count] = new StringPair(key, parameters
						.get(key));
				count++;
			}

			// add the region parameter
			stringPairParameters = augmentParametersWithRegionParameter(stringPairParameters);

		} catch (FileNotFoundException e) {
			// this is ok just means the file isn't available returning null
			Log.w(TAG, e);

		} catch (StreamCorruptedException e) {
			throw new RuntimeException(e);

		} catch (IOException e) {
			throw new RuntimeException(e);

		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);

		} finally {
			try {
				if (is != null) {
					is.close();
				}
				if (fis != null) {
					fis.close();
				}
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
		}
		return stringPairParameters;
	}

	private String getRegion() {
		String region = PreferenceManager
				.getDefaultSharedPreferences(mContext).getString(
						"PREF_UPDATE_REGION", null);

		// A missing preference fails here. Only an explicitly empty or "automatic" value leads to
		// the cookie lookup.
		assertNotNull("Preferences defaults must be set before accessing them",
				region);

		// An empty value or "automatic" means the region is taken from the "geoipRegion" field of
		// the JSON in the "pe" cookie for the base URL. If that is absent or malformed, "uk" is
		// used.
		if (TextUtils.isEmpty(region) || region.equals("automatic")) {

			// For API <21, we must call this before retrieving cookies.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
				CookieSyncManager.createInstance(mContext);
			}

			final CookieManager cookieManager = CookieManager.getInstance();
			final String rawCookiesHeader = cookieManager
					.getCookie(EnvironmentSelectorManager.getDefaultManager(
							mContext).getBaseUrl());
			String geoipRegion = null;

			if (rawCookiesHeader != null) {
				final String[] rawCookiesList = rawCookiesHeader.split(";");
				for (final String rawCookie : rawCookiesList) {
					final List<HttpCookie> cookies = HttpCookie.parse(rawCookie);
					for (final HttpCookie cookie : cookies) {
						if (cookie.getName().equals("pe")) {
							try {
								final JSONObject nested = new JSONObject(
										cookie.getValue());
								geoipRegion = nested.optString("geoipRegion",
										null);
							} catch (final JSONException e) {
							}
						}
					}
				}
			}

			// Use the region found in the cookie, otherwise default to UK
			if (!TextUtils.isEmpty(geoipRegion)) {
				region = geoipRegion;
			} else {
				region = "uk";

			}

		}
		return region;
	}

	private String getStructurePath() {
		return PreferenceManager
				.getDefaultSharedPreferences(mContext)
				.getString(PERSISTED_STRUCTURE_PATH_KEY,
						"api/v1/structure/v3");
	}

	// //////////////////
	// State Change Notifications
	// /////////////////

	private void informUserOfUpdateCompletionIfRequired(
			boolean successfulUpdate, boolean navigator, boolean canceled) {
		assertTrue(ThreadingUtils.isOnUiThread());

		// Only a manual update that failed and was not cancelled shows a toast. Any success
		// broadcasts a refresh carrying the manual flag.
		if (!canceled && navigator && !successfulUpdate) {
			// If the manual update fails then we need to notify the user
			// because its clear they have pressed a button.
			Toast.makeText(mContext, "Error downloading new edition",
					Toast.LENGTH_SHORT).show();

		} else if (successfulUpdate) {
			Intent intent = new Intent("com.ft.new.intents.ACTION_FORCE_REFRESH_EDITION");
			intent.putExtra("com.ft.new.intents.EXTRA_NEW_EDITION_MANUAL_UPDATE_FLAG", navigator);
			mContext.sendBroadcast(intent);
		}

		// an automatic update that failed with no structure on disc leaves
		// nothing to show, so tell the user there is no connection
		ThreadingUtils.runOnWorkerThread(new Runnable() {

			@Override
			public void run() {
				if (!navigator && !successfulUpdate
						&& !isStructureAvailableOnDisc()) {
					mContext.sendBroadcast(new Intent(
							"com.ft.new.intents.ACTION_INFORM_USER_OF_NO_CONNECTION_ERROR"));
				}
			}
		});

	}

	private void notifyListenersOfStructureUpdateChange() {

		assertTrue(ThreadingUtils.isOnUiThread());

		synchronized (mUpdateListeners) {
			for (final StructureUpdatesListener listener : mUpdateListeners) {
				listener.onStructureUpdatingStatusChanged(isStructureUpdating());
			}
		}
	}

	private void notifyListenersOfStructureUpdateFinished() {

		assertTrue(ThreadingUtils.isOnUiThread());

		synchronized (mUpdateListeners) {
			for (final StructureUpdatesListener listener : mUpdateListeners) {
				listener.onStructureUpdateFinished();
			}
		}
	}

	private void refreshWidgetsUi() {

		// Updating widgets
		AppWidgetManager widgetManager = AppWidgetManager
				.getInstance(mContext);
		// ids may be empty when no widget is placed, and the broadcast is still sent.
		int[] ids = widgetManager.getAppWidgetIds(new ComponentName(mContext,
				WidgetUiProvider.class));
		widgetManager.notifyAppWidgetViewDataChanged(ids, R.id.articles_list);

		Intent intent = new Intent(mContext.getApplicationContext(),
				WidgetUiProvider.class);
		intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
		intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);

		mContext.sendBroadcast(intent);
	}

	private void saveStructureToDisc(final JSONObject structureJsonObject)
			throws DiscAccessException {

		STRUCTURE_DISC_MODIFY_LOCK.lock();
		assertNotNull(structureJsonObject);
		try {
			new WriteToDisc(structureJsonObject.toString(), STRUCTURE_FILE_NAME,
					mContext).write();
			// The in-memory copy is dropped so the next getSavedStructureOrNull reads back the
			// file just written.
			mCachedStructure = null;
		} catch (DiscAccessException writeToDiscException) {
			throw writeToDiscException;
		} finally {
			STRUCTURE_DISC_MODIFY_LOCK.unlock();
		}
	}

	private void updateWidgetsDatabase(final JSONObject structureJsonObject) {
		// Clean the Widget Data Provider
		mContext.getContentResolver().delete(WidgetDataProvider.URI_WIDGET,
				null, null);

		// Inserting new data into Widget data base
		try {
			JSONArray articles = structureJsonObject.getJSONArray("widget");
			int articlesCount = articles.length();

			for (int i = 0; i < articlesCount; i++) {
				JSONObject article = articles.getJSONObject(i);
				ContentValues contentValues = new ContentValues();
				contentValues.put("_uuid",
						article.getString("uuid"));
				// _index keeps the order of the JSON array, so readers can sort by it.
				contentValues.put("_index", Long.valueOf(i));
				contentValues.put("_title",
						article.optString("title"));
				contentValues.put("_body",
						article.optString("body"));

				JSONObject image = article.optJSONObject("image");
				// The "_image_uuid" column is only set when the article has an image object.
				if (image != null) {
					contentValues.put("_image_uuid",
							image.optString("id"));
				}

				mContext.getContentResolver().insert(
						WidgetDataProvider.URI_WIDGET, contentValues);
			}
		} catch (final JSONException e) {
			throw new AssertionError(
					"A valid structure must always have a widget list in FruitCake");
		}
	}

}

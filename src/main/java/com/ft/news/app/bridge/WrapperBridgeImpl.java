package com.ft.news.app.bridge;

import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.ft.news.core.threading.ThreadingUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Default implementation of a Wrapper bridge.
 */
class WrapperBridgeImpl implements WrapperBridge {
	/**
	 * The placeholders take name, version and args in that order. Args goes in as raw JSON text,
	 * so name "foo", version 2 and args [1] give ...name:'foo',version:2,args:[1]..., and null
	 * args give args:null.
	 */
	private static final String JAVASCRIPT_WINDOW_MESSAGE_CODE = "javascript:(function(){window.postMessage({wrapperIdentifier:'fruitcake',name:'%s',version:%d,args:%s},'*');})();";
	/**
	 * Shared by every bridge instance. Each getAsync call takes the next value, returns it to JS
	 * and uses it as the suffix of the getter-response event name.
	 */
	private static int sAsynIdentifierSequence = 0;

	private static String FIRE_ARGUMENT_NAME = "name";
	private static String FIRE_ARGUMENT_VERSION = "version";
	private static String FIRE_OPTIONAL_ARGUMENTS = "args";

	private static String GET_ARGUMENT_VERSION = "version";

	private static String GET_RETURN_VALUE = "result";
	private static String GET_RETURN_ERROR = "error";

	// Wrapper bridge name.  This is used to inject code into the javascript side and also used to know what messages to handle
	private static String INTERFACE_NAME = "wrapperBridgeAndroid";


	/**
	 * Once true, ensureNotDestroyed makes the public bridge methods, and a second destroy, throw
	 * IllegalStateException.
	 */
	private boolean mDestroyed = false;

	private static String TAG = WrapperBridgeImpl.class.getSimpleName();

	private final Set<FireEventListener> mEventListeners = new HashSet<FireEventListener>();
	private final Map<String, GetHandler> mGetHandlers = Collections.synchronizedMap(new HashMap<String, GetHandler>());

	protected final JavaScriptInterface mInterface;
	private final WebView mWebView;

	public WrapperBridgeImpl(final WebView webView) {
		if (webView == null) {
			throw new IllegalArgumentException("The web view can not be null");
		}

		mWebView = webView;
		// Page JavaScript sees this object as window.wrapperBridgeAndroid. destroy removes it
		// under the same name.
		mInterface = new JavaScriptInterface();

		// Add the javascript interface to the web view.
		mWebView.addJavascriptInterface(mInterface, INTERFACE_NAME);
	}

	@Override
	public void destroy() {
		// The loops below only warn. Listeners and handlers left registered are not cleared.
		ensureNotDestroyed();
		ThreadingUtils.ensureOnUiThreadOrThrow();

		// Log a loud warning if people have not removed their listeners
		for (final FireEventListener e : mEventListeners) {
			Log.w(TAG, "A wrapper bridge destroy request was made but listener: " + e + " is still registered!  Make sure to clean up before destroying by unregistering all listeners.");
		}

		// Log a loud warning if people have not removed their handlers
		for (final String k : mGetHandlers.keySet()) {
			Log.w(TAG, "A wrapper bridge destroy request was made but handler for key: " + k + " is still set!  Make sure to clean up before destroying by unsetting all handlers.");
		}

		// Only the injected object is removed; the web view itself is left alone.
		mWebView.removeJavascriptInterface(INTERFACE_NAME);

		mDestroyed = true;
	}

	@Override
	public void fireOutboundEvent(final String eventName, final int version, final JSONArray optionalArguments) {
		// Arguments are checked before the destroyed state, so bad arguments throw
		// IllegalArgumentException even after destroy.
		if (TextUtils.isEmpty(eventName)) {
			throw new IllegalArgumentException("key must be non null & not empty!");
		} else if (version < 1) {
			throw new IllegalArgumentException("version: " + version + " is less than 1!");
		}

		ensureNotDestroyed();
		ThreadingUtils.ensureOnUiThreadOrThrow();

		// loadUrl with a javascript: URL runs the script in the page currently loaded, and it must
		// be called on the UI thread.
		mWebView.loadUrl(String.format(JAVASCRIPT_WINDOW_MESSAGE_CODE, eventName, version, optionalArguments == null ? null : optionalArguments.toString()));
	}

	@Override
	public void registerInboundListener(final FireEventListener listener) {
		if (listener == null) {
			throw new IllegalArgumentException("You can't register a null listener");
		}

		ensureNotDestroyed();
		ThreadingUtils.ensureOnUiThreadOrThrow();

		// Set.add returns false for an equal listener already present, so registering it twice
		// throws.
		if (!mEventListeners.add(listener)) {
			throw new IllegalStateException("The listener: " + listener + " is already registered");
		}
	}

	@Override
	public void setGetProvider(final String key, final GetHandler handler) {
		if (TextUtils.isEmpty(key) || handler == null) {
			throw new IllegalArgumentException("Key must not be empty or null & handler can not be null");
		}

		ensureNotDestroyed();
		ThreadingUtils.ensureOnUiThreadOrThrow();

		// Only one handler per key. To replace one, call unsetGetProvider first.
		if (mGetHandlers.get(key) != null) {
			throw new IllegalStateException("There is already a handler for key: " + key);
		}

		mGetHandlers.put(key, handler);
	}

	@Override
	public void unregisterInboundListener(final FireEventListener listener) {
		if (listener == null) {
			throw new IllegalArgumentException("You can't register a null listener");
		}

		ensureNotDestroyed();
		ThreadingUtils.ensureOnUiThreadOrThrow();

		// Removing a listener that is not registered throws.
		if (!mEventListeners.remove(listener)) {
			throw new IllegalStateException("The listener: " + listener + " is already registered");
		}
	}

	@Override
	public void unsetGetProvider(final String key, final GetHandler handler) {
		if (TextUtils.isEmpty(key) || handler == null) {
			throw new IllegalArgumentException("Key must not be empty or null & handler can not be null");
		}

		ensureNotDestroyed();
		ThreadingUtils.ensureOnUiThreadOrThrow();

		// The handler argument is not compared: whatever handler is set for the key is removed.
		if (mGetHandlers.remove(key) == null) {
			throw new IllegalStateException("There is no handler for the key: " + key);
		}
	}

	/**
	 * The web view calls these methods on its own background thread, not the UI thread.
	 */
	protected class JavaScriptInterface {

		@JavascriptInterface
		public void fire(final String input) {
			if (TextUtils.isEmpty(input)) {
				throw new IllegalArgumentException("input can not be null");
			}

			// Parse the input string and notify listeners of the fire event
			final String name;
			final int version;
			final JSONArray array;
			try {
				// Name and version are required. Args is optional and becomes null when it is
				// absent or not an array.
				final JSONObject inputAsJson = new JSONObject(input);
				name = inputAsJson.getString(FIRE_ARGUMENT_NAME);
				version = inputAsJson.getInt(FIRE_ARGUMENT_VERSION);
				array = inputAsJson.optJSONArray(FIRE_OPTIONAL_ARGUMENTS);
			} catch (final JSONException e) {
				// Malformed input throws on the bridge thread, and no listener is notified.
				throw new IllegalArgumentException("Input: " + input + " doesn't make sense");
			}

			final JSONArray args = array;

			// Notify listeners.  Note we always notify listeners on the UI thread.
			ThreadingUtils.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Iterated on the UI thread, where registration and removal are also enforced.
					for (final FireEventListener e : mEventListeners) {
						e.onFire(name, version, args);
					}
				}
			});
		}

		@JavascriptInterface
		public String get(final String key, final String rawData) {
			if (TextUtils.isEmpty(key) || TextUtils.isEmpty(rawData)) {
				throw new IllegalArgumentException("both key and input must not be null");
			}

			// This is an array of the arguments passed in.
			// We expect all our arguments to be packaged into a json object & the current schema says this is always the top element of the array.
			final JSONObject dataAsJson;
			final int version;

			try {
				// Only element 0 is read; later elements are ignored. For example, [{"version":1}]
				// gives version 1.
				dataAsJson = new JSONArray(rawData).getJSONObject(0);
				version = dataAsJson.getInt(GET_ARGUMENT_VERSION);
			} catch (final JSONException e) {
				throw new IllegalArgumentException("Input: " + rawData + " doesn't make sense");
			}

			// This is called off the UI thread so we'll attempt to acquire the data.  We simple do not
			// care which thread a get request is issues from, the buck will stop here when we need to ensure
			// work will be done off the ui thread (if it needs not be).
			final GetHandler handler = mGetHandlers.get(key);
			final JSONObject toReturn = new JSONObject();
			try {
				// If there is no handler error
				if (handler == null) {
					Log.w(TAG, "A get request for key:" + key + " was made but there is no corresponding get handler!");
					final String error = "No get provider for key: " + key;
					toReturn.put(GET_RETURN_ERROR, error);
				} else {
					// Simply get the value from the handler.  Note this is getting called off the UI thread!!!
					final JSONObject result = handler.onGet(key, version, dataAsJson);
					// If onGet returns null, org.json's put leaves the result key out and the
					// response is {}.
					toReturn.put(GET_RETURN_VALUE, result);
				}
			} catch (final JSONException jsonException) {
				throw new AssertionError("There should never be an error when adding valid JSON to other valid JSON! caused by: " + jsonException);
			}

			// Returns the json as a string
			return toReturn.toString();
		}

		@JavascriptInterface
		public String getAsync(final String key, final String rawData) {
			if (TextUtils.isEmpty(key) || TextUtils.isEmpty(rawData)) {
				throw new IllegalArgumentException("Key and input must not be null");
			}

			// This is an array of the arguments passed in.
			// We expect all our arguments to be packaged into a json object & the current schema says this is always the top element of the array.
			final JSONObject dataAsJson;
			final int version;

			try {
				dataAsJson = new JSONArray(rawData).getJSONObject(0);
				version = dataAsJson.getInt(GET_ARGUMENT_VERSION);
			} catch (final JSONException e) {
				throw new IllegalArgumentException("Input: " + rawData + " doesn't make sense");
			}

			// This is the response identifier, taken from a sequence shared by all wrapper bridges.
			final int responseIdentifier;
			synchronized (WrapperBridgeImpl.class) {
				responseIdentifier = sAsynIdentifierSequence++;
			}

			// Get the value on a background thread, then respond on the ui thread.
			final Thread thread = new Thread(new Runnable() {
				@Override
				public void run() {
					// This is called off the UI thread so we'll attempt to acquire the data.  We simple do not
					// care which thread a get request is issues from, the buck will stop here when we need to ensure
					// work will be done off the ui thread (if it needs not be).
					final GetHandler handler = mGetHandlers.get(key);
					final JSONObject toReturn = new JSONObject();
					try {
						// If there is no handler error
						if (handler == null) {
							Log.w(TAG, "A get request for key:" + key + " was made but there is no corresponding get handler!");
							final String error = "No get provider for key: " + key;
							toReturn.put(GET_RETURN_ERROR, error);
						} else {
							// Simply get the value from the handler.  Note this is getting called off the UI thread!!!
							final JSONObject result = handler.onGet(key, version, dataAsJson);
							toReturn.put(GET_RETURN_VALUE, result);
						}
					} catch (final JSONException jsonException) {
						throw new AssertionError("There should never be an error when adding valid JSON to other valid JSON! caused by: " + jsonException);
					}

					// Now we jump back on the UI thread, notifying the webapp code
					ThreadingUtils.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (mDestroyed) {
								return;
							}
							// Start by packaging the json into an array.
							final JSONArray reponseArray = new JSONArray();
							// Wrapped in a one-element array because outbound args must be a
							// JSONArray.
							reponseArray.put(toReturn);

							// We name our fire event getter-response-[sequence#]
							fireOutboundEvent("getter-response-" + responseIdentifier, 1, reponseArray);
						}
					});
				}
			});

			// Run the lookup at a priority below normal.
			thread.setPriority(3);
			thread.start();

			// Return the identifier that can be used to identify the response.
			return String.valueOf(responseIdentifier);
		}
	}

	private void ensureNotDestroyed() {
		if (mDestroyed) {
			throw new IllegalStateException("You can not call this method once this wrapper bridge has been destroyed.");
		}
	}
}

package com.ft.news.app.bridge;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Bridge between the native and webapp code.
 *
 * Can be used to raise events from native to js & vice-versa.
 *
 * <p>
 * Nomenclature:
 * inbound - from js to native
 * outbound - from native to js
 * get/getter/provider - key/value store that is inbound and values are looked up
 * event - key only store that is inbound or outbound
 */
public interface WrapperBridge {

	/**
	 * Destroys this wrapper bridge.
	 *
	 * <p>Note this does not destroy the underlying web view!
	 */
	public void destroy();

	/**
	 * Registers a listener that will be informed when events are fired from the js code.
	 */
	public void registerInboundListener(final FireEventListener listener);

	/**
	 * Unregisters a fire event listener.
	 */
	public void unregisterInboundListener(final FireEventListener listener);

	/**
	 * This is a notification from java code to js code.  Think of it as
	 * a loose fire/forget broadcast.  You broadcast messages and hope /
	 * know listeners are responsible for handling them.
	 */
	public void fireOutboundEvent(final String eventName, final int version, final JSONArray optionalArguments);

	/**
	 * This is a potential call and response from js to java.  Javascript
	 * requests values by key that native code provides.
	 *
	 * @param key Key to the get that the handler will handle.  There can only be one handler per key.
	 * @param handler Get handler that will provide the value for the key.
	 */
	public void setGetProvider(final String key, final GetHandler handler);

	/**
	 * Unsets the given handler.
	 */
	public void unsetGetProvider(final String key, final GetHandler handler);

	/**
	 * Listener for fire events that come over this bridge. (Inbound)
	 */
	public static interface FireEventListener {

		/**
		 * Called when an event is emitted.
		 */
		public void onFire(final String eventName, final int version, final JSONArray optionalArguments);
	}

	/**
	 * Handler invoked when a value from native is requested. (Inbound)
	 */
	public static interface GetHandler {

		/**
		 * Called when a get request is made.
		 * @param version The version of the get request.
		 * @return The json
		 */
		public JSONObject onGet(final String key, final int version, final JSONObject topLevelCallObject);
	}
}

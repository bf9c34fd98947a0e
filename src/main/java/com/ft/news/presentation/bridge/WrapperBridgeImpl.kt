/*
 * Connects a WebView's JavaScript and native code in both directions. Outbound events reach the
 * page as a window.postMessage script run through evaluateJavascript. Inbound events arrive
 * through the injected JavaScriptInterface, are parsed, and are dispatched on the main dispatcher
 * to listeners whose keys contain the event name. Get requests are answered by handlers registered
 * per key, either synchronously through get or in the background through getAsync, which returns
 * an identifier and later fires the result as a "getter-response-" outbound event. Registration,
 * firing and destroy must happen on the UI thread before destroy, and each inbound and outbound
 * message is recorded in DebugInspectorStore.
 */
package com.ft.news.presentation.bridge

import android.text.TextUtils
import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.ft.news.data.dagger.qualifier.DefaultDispatcher
import com.ft.news.data.dagger.qualifier.MainDispatcher
import com.ft.news.shared.dagger.AppScope
import com.ft.news.shared.debuginspector.BridgeDirection
import com.ft.news.shared.debuginspector.BridgeEntry
import com.ft.news.shared.debuginspector.DebugInspectorStore
import com.ft.news.shared.threading.ThreadingUtils
import com.ft.news.shared.utils.Log
import com.google.common.base.Preconditions
import java.util.HashMap
import java.util.HashSet
import java.util.Locale
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * The JavaScript interface methods are not called on the UI thread, so inbound work is moved onto
 * the injected scope with the main or default dispatcher before touching listeners or firing
 * responses.
 */
class WrapperBridgeImpl(webView: WebView, @AppScope internal val scope: CoroutineScope, @MainDispatcher internal val mainDispatcher: CoroutineDispatcher, @DefaultDispatcher private val defaultDispatcher: CoroutineDispatcher) :
    WrapperBridge {
    /**
     * The webview this [WrapperBridge] is attached to.
     */
    private val webView: WebView
    /**
     * A plain HashSet, written only from UI-thread-checked methods and read inside coroutines on
     * the main dispatcher; adding the same listener twice throws.
     */
    internal val mEventListeners: MutableSet<WrapperBridge.InboundEventListener> = HashSet()
    /**
     * Concurrent because handlers are written on the UI thread but read from the JavaScript thread
     * by get and from the default dispatcher by getAsync.
     */
    internal val mGetHandlers: MutableMap<String, WrapperBridge.GetHandler> = ConcurrentHashMap()
    /**
     * Set once by destroy; after that every public method throws via ensureNotDestroyed, and
     * pending getAsync responses are dropped.
     */
    private var mDestroyed = false

    /**
     * Constructor
     *
     * @param webView The webView to add the javascript interface to
     */
    init {
        // The interface is injected under INTERFACE_NAME; only the methods annotated with
        // JavascriptInterface are callable from the page.
        this.webView = Preconditions.checkNotNull(webView)
        this.webView.addJavascriptInterface(JavaScriptInterface(), INTERFACE_NAME)
    }

    override fun getWebView(): WebView = webView

    /**
     * Calling destroy twice throws. Leftover listeners and handlers are only logged, not cleared.
     */
    override fun destroy() {
        ensureNotDestroyed()
        ThreadingUtils.ensureOnUiThreadOrThrow()
        for (listener in mEventListeners) {
            Log.w(
                TAG
            ) { "A wrapper bridge destroy request was made but listener: " + listener + " is still registered!  Make sure to clean up before destroying by unregistering all listeners." }
        }
        for (key in mGetHandlers.keys) {
            Log.w(
                TAG
            ) { "A wrapper bridge destroy request was made but handler for key: " + key + " is still set!  Make sure to clean up before destroying by unsetting all handlers." }
        }
        // Detaching the interface means the page can no longer reach fire, get or getAsync on this
        // bridge.
        webView.removeJavascriptInterface(INTERFACE_NAME)
        mDestroyed = true
    }

    /**
     * Force state checking
     */
    private fun ensureNotDestroyed() {
        check(!mDestroyed) { "You can not call this method once this wrapper bridge has been destroyed." }
    }

    /**
     * Example: key "foo", version 2 and args [1] produce a script posting name:"foo", version:2
     * and args:[1]; with null args the script receives args:null.
     */
    override fun fireOutboundEvent(key: String, version: Int, args: JSONArray?) {
        require(!TextUtils.isEmpty(key)) { "key must be non null & not empty!" }
        require(version >= 1) { "version: $version is less than 1!" }

        ensureNotDestroyed()
        ThreadingUtils.ensureOnUiThreadOrThrow()

        // JSONObject.quote wraps the key in quotes and escapes it, so a key containing quotes
        // cannot break the script; the fixed locale keeps %d formatting independent of the device
        // locale.
        webView.evaluateJavascript(
            String.format(
                Locale.UK,
                JAVASCRIPT_WINDOW_MESSAGE_CODE,
                JSONObject.quote(key),
                version,
                args?.toString()
            ), null
        )

        // Responses produced by getAsync share the "getter-response-" prefix, which lets the
        // inspector show them separately from ordinary events.
        val direction =
            if (key.startsWith("getter-response-")) BridgeDirection.OUTBOUND_GETTER_RESPONSE else BridgeDirection.OUTBOUND
        // Null args are recorded as "{}" here even though the page received null.
        DebugInspectorStore.addBridgeEntry(
            BridgeEntry(
                0L,
                key,
                direction,
                args?.toString() ?: "{}",
                version
            )
        )
    }

    override fun registerInboundListener(listener: WrapperBridge.InboundEventListener) {
        ensureNotDestroyed()
        ThreadingUtils.ensureOnUiThreadOrThrow()

        // add returns false for a listener already in the set, which turns into an
        // IllegalStateException.
        check(mEventListeners.add(listener)) { "The listener: $listener is already registered" }
    }

    override fun setGetProvider(key: String, handler: WrapperBridge.GetHandler) {
        if (TextUtils.isEmpty(key)) {
            throw IllegalArgumentException("Key must not be empty or null & handler can not be null")
        }

        ensureNotDestroyed()
        ThreadingUtils.ensureOnUiThreadOrThrow()

        // A key holds at most one handler; replacing one requires unsetGetProvider first.
        check(mGetHandlers[key] == null) { "There is already a handler for key: $key" }

        mGetHandlers[key] = handler
    }

    override fun unregisterInboundListener(listener: WrapperBridge.InboundEventListener) {
        ensureNotDestroyed()
        ThreadingUtils.ensureOnUiThreadOrThrow()

        check(mEventListeners.remove(listener)) { "The listener: $listener is not registered" }
    }

    override fun unsetGetProvider(key: String, handler: WrapperBridge.GetHandler) {
        if (TextUtils.isEmpty(key)) {
            throw IllegalArgumentException("Key must not be empty or null & handler can not be null")
        }

        ensureNotDestroyed()
        ThreadingUtils.ensureOnUiThreadOrThrow()

        // Removing a key that has no handler throws, which catches unbalanced set and unset calls.
        checkNotNull(mGetHandlers.remove(key)) { "There is no handler for the key: $key" }
    }

    inner class JavaScriptInterface {
        @JavascriptInterface
        fun fire(input: String) {
            if (TextUtils.isEmpty(input)) {
                throw IllegalArgumentException("input can not be null")
            }
            val name: String
            val version: Int
            val args: JSONArray

            // Parse the JSON
            try {
                val json = JSONObject(input)
                name = json.getString("name")
                version = json.getInt("version")
                // "args" is optional: an event without it reaches its listeners with an empty array.
                args = json.optJSONArray("args") ?: JSONArray()
            } catch (ex: JSONException) {
                throw IllegalArgumentException("Input: $input doesn't make sense")
            }

            val bridgeVersion = version

            DebugInspectorStore.addBridgeEntry(
                BridgeEntry(
                    0L,
                    name,
                    BridgeDirection.INBOUND,
                    input,
                    bridgeVersion
                )
            )

            // Listeners are filtered by their keys, so an event named "x" reaches only listeners
            // whose keys contain "x", and each of them receives the same args instance.
            scope.launch(mainDispatcher) {
                for (listener in mEventListeners) {
                    if (listener.keys.contains(name)) {
                        listener.onInboundEvent(name, version, args)
                    }
                }
            }
        }

        @JavascriptInterface
        @Deprecated("newer versions of the bridge use getAsync")
        fun get(key: String, rawData: String): String {
            if (TextUtils.isEmpty(key) || TextUtils.isEmpty(rawData)) {
                throw IllegalArgumentException("both key and input must not be null")
            }
            val input: JSONObject
            val version: Int

            // Parse the JSON
            try {
                val inputArray = JSONArray(rawData)
                input = inputArray.getJSONObject(0)
                version = input.getInt("version")
            } catch (ex: JSONException) {
                throw IllegalArgumentException("Input: $rawData doesn't make sense")
            }

            // Get the handler
            val handler = mGetHandlers[key]

            var result = JSONObject()
            try {
                if (handler == null) {
                    // No handler
                    Log.w(
                        TAG
                    ) { "A get request for key:" + key + " was made but there is no corresponding get handler!" }
                    // With no handler the page still gets a result, {"error":"No get provider for
                    // key: k"}, rather than an exception.
                    result.put(GET_RETURN_ERROR, "No get provider for key: " + key)
                } else {
                    result = handler.onGet(key, version, input)
                }
            } catch (cantHappenException: JSONException) {
                // put with a string value into a fresh object is not expected to fail, so a
                // JSONException here is treated as a programming error.
                throw AssertionError("There should never be an error when adding valid JSON to other valid JSON! caused by: $cantHappenException")
            }
            return result.toString() // Return the result
        }

        /**
         * Resolves the getter for [key] in the background and fires the result as an outbound
         * event named "getter-response-" followed by the returned identifier.
         *
         * @return The identifier the response will be fired under
         */
        @JavascriptInterface
        fun getAsync(key: String, rawData: String): String {
            // The identifier is returned before the handler runs, so the page must listen for the
            // event "getter-response-" plus this value to receive the answer.
            val generatedKey = UUID.randomUUID()

            // This version only labels the inspector entry. Malformed input is logged with version
            // 0, and the background job parses it again and logs it there.
            val version = try {
                val inputArray = JSONArray(rawData)
                inputArray.getJSONObject(0).getInt("version")
            } catch (ex: JSONException) {
                0
            }

            DebugInspectorStore.addBridgeEntry(
                BridgeEntry(
                    0L,
                    "$key \u2192 getter-response-$generatedKey",
                    BridgeDirection.INBOUND_GETTER_REQUEST,
                    rawData,
                    version
                )
            )

            // Validation repeats the checks of get but logs and returns instead of throwing, so
            // for empty or malformed input no response event is ever fired.
            scope.launch(defaultDispatcher) {
                if (TextUtils.isEmpty(key) || TextUtils.isEmpty(rawData)) {
                    Log.w(TAG) { "Key and input must not be null" }
                    return@launch
                }
                val input: JSONObject
                val version: Int

                // Parse the JSON
                try {
                    val inputArray = JSONArray(rawData)
                    input = inputArray.getJSONObject(0)
                    version = input.getInt("version")
                } catch (ex: JSONException) {
                    Log.w(TAG) { "Input: $rawData doesn't make sense" }
                    return@launch
                }

                // Get the handler
                val handler = mGetHandlers[key]

                var result = JSONObject()
                try {
                    if (handler == null) {
                        // No handler
                        Log.w(
                            TAG
                        ) { "A get request for key:" + key + " was made but there is no corresponding get handler!" }
                        result.put(GET_RETURN_ERROR, "No get provider for key: " + key)
                    } else {
                        // Exceptions from the handler become an error result, so the page still
                        // gets a response event for this identifier.
                        result = try {
                            handler.onGet(key, version, input)
                        } catch (e: Exception) {
                            Log.e(TAG, { "WrapperBridge#getAsync encountered an exception" }, e)
                            result.put(GET_RETURN_ERROR, "WrapperBridge#getAsync encountered an exception")
                            result
                        }
                    }
                } catch (cantHappenException: JSONException) {
                    throw AssertionError("There should never be an error when adding valid JSON to other valid JSON! caused by: $cantHappenException")
                }

                // fireOutboundEvent requires the UI thread and throws once destroyed, so the
                // response is posted back to the main dispatcher and skipped if the bridge was
                // destroyed in the meantime.
                scope.launch(mainDispatcher) {
                    if (mDestroyed) return@launch
                    // The result is wrapped as the only element of args, for example
                    // [{"error":"..."}].
                    val args = JSONArray().apply {
                        put(result)
                    }
                    fireOutboundEvent("getter-response-$generatedKey", 1, args)
                }
            }
            return generatedKey.toString()
        }
    }

    companion object {
        internal const val TAG = "WrapperBridgeImpl"

        // language=JS
        private const val JAVASCRIPT_WINDOW_MESSAGE_CODE = ("(function(){"
                + "window.postMessage({ wrapperIdentifier:'fruitcake',name:%s,version:%d,args:%s}, '*');"
                + "})();")

        /// Global
        private const val INTERFACE_NAME = "wrapperBridgeAndroid"

        /**
         * Key under which get and getAsync report failures in place of a handler's result.
         */
        private const val GET_RETURN_ERROR = "error"
        private const val GET_ARGUMENT_VERSION = "version"
    }
}

package com.ft.news.presentation.bridge;

import android.webkit.WebView;

import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A generic bridge/protocol that wrappers can use to talk to (and through) the Web PIL.
 */
public interface WrapperBridge {

    /**
     * Receives inbound events for the keys it reports.
     */
    interface InboundEventListener {

        /**
         * contextualMessageId lets a reply be matched to its request, as with fireOutboundEvent.
         */
        void onInboundEvent(String sourceName, int contextualMessageId, JSONArray params);

        Set<String> getKeys();
    }

    interface GetHandler {

        /**
         * The returned object is the answer to the get request for sourceName.
         */
        JSONObject onGet(String sourceName, int contextualMessageId, JSONObject params);
    }

    /**
     * Expose the links between Wrapper objects and related WebViews.
     */
    WebView getWebView();

    /**
     * Register a listener for 'inbound' events.
     */
    void registerInboundListener(InboundEventListener eventListener);

    /**
     * Pass the same instance that was registered.
     */
    void unregisterInboundListener(InboundEventListener eventListener);

    void setGetProvider(String sourceName, GetHandler getHandler);

    /**
     * Pass the handler that was set for this sourceName.
     */
    void unsetGetProvider(String sourceName, GetHandler getHandler);

    /**
     * Fires an outbound event.
     *
     * @param sourceName The name for this source, will be used to register event listeners.  e.g. /Article
     * @param contextualMessageId A contextual event ID to correlate request and response messages.
     * @param params Event parameters.
     */
    void fireOutboundEvent(String sourceName, int contextualMessageId, JSONArray params);

    /**
     * Tidy up.
     */
    void destroy();
}

package com.ft.news.presentation.webview.bridge;

import com.ft.news.presentation.bridge.WrapperBridge;
import com.ft.news.shared.utils.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base for webview getters: subclasses supply a key and a version-aware handle(), and the JSON
 * response shape is fixed here.
 */
public abstract class AbstractBridgeGetHandler implements WrapperBridge.GetHandler {

    @Override
    public final JSONObject onGet(String key, int version, JSONObject msg) {
        try {
            Object result = handle(version, msg);
            return packageResultInWrapperBridgeResponse(result);
        } catch (UnsupportedBridgeVersionException e) {
            // Gives {"result": null, "error": {"message": ...}} rather than throwing back across
            // the bridge.
            return makeUnsupportedVersionGetterErrorResponse(getKey(), e.getUnsupportedVersion());
        }
    }

    public abstract String getKey();

    /**
     * Each handler implements this method which should contain the logic for handling the message.
     *
     * @param version bridge version in use.
     * @param msg     the payload sent from the webview.
     * @return The result of the method (can be {@code null}). It is wrapped in a JSON response under "result".
     * @throws UnsupportedBridgeVersionException if {@code version} is not supported by the method.
     */
    public abstract Object handle(int version, JSONObject msg) throws UnsupportedBridgeVersionException;

    private static JSONObject packageResultInWrapperBridgeResponse(Object result) {
        try {
            JSONObject responseJSON = new JSONObject();
            // JSONObject.put drops the key when given Java null, so JSONObject.NULL keeps "result"
            // always present.
            responseJSON.put("result", result == null ? JSONObject.NULL : result);
            return responseJSON;
        }
        catch (JSONException e) {
            // this should not happen.
            throw new RuntimeException(e);
        }
    }

    private static JSONObject makeUnsupportedVersionGetterErrorResponse(String key, int version) {
        try {
            Log.w("AbstractBridgeGetHandler",
                    () -> "Unsupported request for key: " + key + " version: " + version);
            JSONObject response = new JSONObject();
            JSONObject errorDict = new JSONObject();
            errorDict.put("message", "Unsupported version: " + version + " for key: " + key);
            response.put("result", JSONObject.NULL);
            response.put("error", errorDict);
            return response;
        }
        catch (JSONException e) {
            // this should not happen.
            throw new RuntimeException(e);
        }
    }
}

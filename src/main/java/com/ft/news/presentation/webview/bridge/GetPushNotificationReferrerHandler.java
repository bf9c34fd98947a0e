/*
 * Serves the "pushNotificationReferrer" bridge getter for version 1. It takes the uuid from the
 * message and returns what RefererUtils.resetLatestPushNotificationReferrer yields for the
 * application and that uuid.
 */
package com.ft.news.presentation.webview.bridge;

import android.app.Application;

import com.ft.news.presentation.main.RefererUtils;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A handler for the push notification referrer.
 */
class GetPushNotificationReferrerHandler extends AbstractBridgeGetHandler {

    private final Application mApplication;

    @Inject
    GetPushNotificationReferrerHandler(Application application) {
        mApplication = application;
    }

    @Override
    public String getKey() {
        return "pushNotificationReferrer";
    }

    @Override
    public String handle(int bridgeVersion, JSONObject msg) throws UnsupportedBridgeVersionException {
        // Any version other than 1 throws, and the base class then replies with an error that
        // names the version.
        if (bridgeVersion == 1) {
            String uuid = extractUuid(msg);
            return RefererUtils.resetLatestPushNotificationReferrer(mApplication, uuid);
        } else {
            throw new UnsupportedBridgeVersionException(bridgeVersion);
        }
    }

    /**
     * A missing uuid yields null instead of failing, so the referrer call still goes ahead, with
     * null as its uuid.
     */
    private String extractUuid(JSONObject jsonObject) {
        try {
            return jsonObject.getString("uuid");
        } catch (JSONException e) {
            return null;
        }
    }
}

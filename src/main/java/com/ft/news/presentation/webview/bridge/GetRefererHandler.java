/*
 * Answers the "referer" bridge getter for version 1 by returning
 * RefererUtils.getLatestIntentReferrer for the application; the message body is ignored.
 */
package com.ft.news.presentation.webview.bridge;

import android.app.Application;

import com.ft.news.presentation.main.RefererUtils;

import javax.inject.Inject;

import org.json.JSONObject;

class GetRefererHandler extends AbstractBridgeGetHandler {

    private final Application mApplication;

    @Inject
    GetRefererHandler(Application application) {
        mApplication = application;
    }

    @Override
    public String getKey() {
        return "referer";
    }

    @Override
    public String handle(int bridgeVersion, JSONObject msg) throws UnsupportedBridgeVersionException {
        // Other versions throw, so the base class responds with a null result and an error message
        // instead.
        if (bridgeVersion == 1) {
            return RefererUtils.getLatestIntentReferrer(mApplication);
        } else {
            throw new UnsupportedBridgeVersionException(bridgeVersion);
        }
    }
}

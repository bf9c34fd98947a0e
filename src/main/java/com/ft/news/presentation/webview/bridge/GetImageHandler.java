/*
 * Answers the bridge "image" getter by reading the imageMetaData object from the webview message
 * and returning whatever ImageSource produces for it. Only bridge version 3 is handled.
 */
package com.ft.news.presentation.webview.bridge;

import com.ft.news.domain.content.image.ImageSource;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

class GetImageHandler extends AbstractBridgeGetHandler {

    private final ImageSource imageSource;

    @Inject
    GetImageHandler(ImageSource imageSource) {
        this.imageSource = imageSource;
    }

    @Override
    public String getKey() {
        return "image";
    }

    @Override
    public JSONObject handle(int bridgeVersion, JSONObject msg) throws UnsupportedBridgeVersionException {
        // Any other version, for example 2, throws, and the base class turns that into an error
        // response with a null result.
        if (bridgeVersion == 3) {
            try {
                JSONObject imageMetaData = msg.getJSONObject("imageMetaData");
                return imageSource.getImage(imageMetaData);
            }
            catch (JSONException e) {
                // A message without an imageMetaData object surfaces as an unchecked exception
                // rather than as an error response.
                throw new RuntimeException(e);
            }
        } else {
            throw new UnsupportedBridgeVersionException(bridgeVersion);
        }
    }
}

package com.ft.news.presentation.webview.bridge;

/**
 * Exception indicating that a method does not support the bridge version passed to it.
 */
public class UnsupportedBridgeVersionException extends Exception {

    private final int mUnsupportedVersion;

    /**
     * Carries the rejected version so onGet can report it in the error message.
     */
    public UnsupportedBridgeVersionException(int unsupportedVersion) {
        mUnsupportedVersion = unsupportedVersion;
    }

    public int getUnsupportedVersion() {
        return mUnsupportedVersion;
    }
}

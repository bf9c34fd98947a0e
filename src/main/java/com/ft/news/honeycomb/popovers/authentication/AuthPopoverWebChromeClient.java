/*
 * Passes the auth page's console output to the app log and grants its storage more room when it
 * runs out.
 */
package com.ft.news.honeycomb.popovers.authentication;

import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;

import com.ft.news.shared.FTLog;

class AuthPopoverWebChromeClient extends WebChromeClient {
    
    @Override
    public void onConsoleMessage(String message, int lineNumber, String sourceID) {
        FTLog.d("Console message: " + message + " : " + lineNumber);
    }
    
    @Override
    public boolean onConsoleMessage(ConsoleMessage cm) {
        FTLog.d("Console message: " + cm.message() + " : " + cm.lineNumber());
        // Returning true marks the message as handled by the app.
        return true;
    }
    
    @Override
    public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota,
            long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
        FTLog.d("Updating database quota");
        // Grants 1024 * 1024 = 1,048,576 bytes on top of the current quota each time it is
        // exceeded.
        quotaUpdater.updateQuota(currentQuota + 1024 * 1024);
    }
}

/*
 * Runs a script in the bridge's WebView that sends two GET and two POST requests to an
 * online-check endpoint. If both GETs fail while both POSTs succeed, the script dispatches a
 * bubbling "oTracking.event" event that carries the WebView provider's package name and version.
 * The Kotlin side gets that provider from getCurrentWebViewPackageInfo and writes it into the
 * script text. The script returns the same string, and the completion callback logs it.
 */
@file:JvmName("OfflineBugAT2990DebugHelperKt")

package com.ft.news.presentation.webview.bridge.inbound

import android.content.pm.PackageInfo
import android.os.Build
import android.webkit.WebView

import com.ft.news.presentation.bridge.WrapperBridge

import com.ft.news.shared.utils.Log

/**
* A helper to diagnose a known offline issue in Android. [AT-2990].
*/
fun sendDebugInfo(wrapperBridge: WrapperBridge) {
    val webViewPackage = getCurrentWebViewPackageInfo()
    // Gives the package name and version name joined by a space, or null when the lookup fails; a
    // null is written into the script as the literal text null.
    val webViewPackageString: String? = webViewPackage?.let {
        "${it.packageName} ${it.versionName}"
    }

    // The Kotlin $ templates are filled in before the script runs, so the event detail and the
    // return value carry the same package string.
    wrapperBridge.webView.evaluateJavascript(
        """
        (function() {

            function onlineCheck(method) {
                return fetch("https://news.example/api/v1/onlinecheck?cb="+Math.random(), {method: method})
                    .then(result => result.ok)
                    .catch(e => false);
            }

            Promise.all([
                onlineCheck("GET"),
                onlineCheck("POST"),
                onlineCheck("GET"),
                onlineCheck("POST")
            ])
                .then(results => {
                    if (!results[0] && results[1] && !results[2] && results[3]) {
                        document.body.dispatchEvent(new CustomEvent("oTracking.event", { detail: {
                            category: "get-requests",
                            action: "android-failing",
                            webview: "$webViewPackageString"
                        }, bubbles: true}));
                    }
                });

            return '$webViewPackageString';
        })();
    """
    ) { result -> Log.d("AT-2990") { "Successful execution if not null: $result" } }
}

/**
 * Picks the lookup by API level: the public call from O, reflection from Lollipop up to O, and
 * null below Lollipop.
 */
private fun getCurrentWebViewPackageInfo(): PackageInfo? {
    return when {
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> {
            // Public WebView API available from API 26.
            WebView.getCurrentWebViewPackage()
        }
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP -> {
            var webViewPackage: PackageInfo? = null
            try {
                // Calls the static method getLoadedPackageInfo on WebViewFactory through
                // reflection, so invoke receives null as its target.
                val c = Class.forName("android.webkit.WebViewFactory")
                val m = c.getMethod("getLoadedPackageInfo")
                // A missing class or method, or a null result that fails the cast, throws here;
                // the catch below then leaves the value null.
                webViewPackage = m.invoke(null) as PackageInfo
            } catch (e: Exception) {
                e.printStackTrace()
            }
            webViewPackage
        }
        else -> null
    }
}

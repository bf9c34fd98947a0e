/*
 * Bridges the platform WebView CookieManager to lists of java.net HttpCookie objects and writes
 * two long-lived cookies into that store. Reads without a URL use the base URL from HostsManager.
 * Each read and write flushes the store. A cookie fragment that fails to parse is reported to
 * Crashlytics and skipped, so a read returns whatever did parse.
 */
package com.ft.news.data.networking;

import android.text.TextUtils;
import android.webkit.CookieManager;

import com.ft.news.data.endpoint.HostsManager;
import com.ft.news.shared.utils.Log;
import com.google.common.base.Preconditions;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.net.HttpCookie;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CookiesHelperImpl implements CookiesHelper {

    private final CookieManager mWebkitCookieManager;
    private final HostsManager mHostsManager;

    public CookiesHelperImpl(CookieManager webkitCookieManager, HostsManager hostsManager) {
        mWebkitCookieManager = Preconditions.checkNotNull(webkitCookieManager);
        mHostsManager = Preconditions.checkNotNull(hostsManager);
    }

    @Override
    public List<HttpCookie> getCookies() {
        return getCookies(mHostsManager.getBaseUrl());
    }

    @Override
    public List<HttpCookie> getCookies(String url) {
        // A null or empty URL throws IllegalArgumentException before the store is touched.
        Preconditions.checkArgument(!TextUtils.isEmpty(url));
        final List<HttpCookie> cookies = new ArrayList<>();
        flush();
        String cookiesString = "";
        try {
            cookiesString = mWebkitCookieManager.getCookie(url);
        } catch (IllegalArgumentException e) {
            Log.e(getClass().getSimpleName(), () -> "Invalid cookie name-value pair");
        }
        if (!TextUtils.isEmpty(cookiesString)) {
            // The store returns header-style text, so "a=1; b=2" splits into "a=1" and " b=2".
            // Each fragment is parsed on its own, so one bad pair does not drop the others.
            final String[] cookieStrings = cookiesString.split(";");
            for (String cookieString : cookieStrings) {
                try {
                    cookies.addAll(HttpCookie.parse(cookieString));
                } catch (Exception e) {
                    // Only the failing fragment is reported, and the loop moves on to the next
                    // one.
                    FirebaseCrashlytics.getInstance().recordException(new Exception("Exception parsing cookie: " + cookieString));
                }
            }
        }
        return cookies;
    }

    @Override
    public void setFruitcakeCookie(String fruitcakeCookieValue) {
        // The value is inserted unescaped, with root path and a fixed far-future expiry.
        String cookieValue = "fruitcake=" + fruitcakeCookieValue + "; path=/; expires=Wed, 31 Dec 2036 23:59:59 GMT;";
        mWebkitCookieManager.setCookie(".ft.com", cookieValue);
        flush();
    }

    @Override
    public void setPoliciesOverrideCookie(String policiesOverrideString) {
        try{
            JSONObject policiesOverrideJSONObject = new JSONObject(policiesOverrideString);

            // Parsing and reserialising the JSON first makes invalid input throw before anything
            // is stored. The compact form is then URL-encoded as UTF-8 so it fits in a cookie
            // value.
            String urlEncodedPoliciesOverride = URLEncoder.encode(policiesOverrideJSONObject.toString(),StandardCharsets.UTF_8.toString());

            String cookieValue = "pe_overrides=" + urlEncodedPoliciesOverride + "; path=/; expires=Wed, 31 Dec 2036 23:59:59 GMT;";
            // Set for the web app's URL, where the web app and getCookies() read it.
            mWebkitCookieManager.setCookie(mHostsManager.getBaseUrl(), cookieValue);
        } catch (Exception e){
            // Any failure is only logged. No cookie is written, but the flush below still runs.
            Log.w("CookiesHelperImpl", e);
        }
        flush();
    }

    @Override
    public void flush() {
        mWebkitCookieManager.flush();
    }


}

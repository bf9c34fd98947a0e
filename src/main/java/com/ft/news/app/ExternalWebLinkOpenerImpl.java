/*
 * Opens a link from inside the app by one of several routes. Non-web schemes go straight to
 * whatever activity handles them. Web links that UrlUtils accepts first get the tracking id cookie
 * value appended as a query parameter. With the custom view strategy, UrlHandler then picks the
 * in-app web view or a custom tab; otherwise the link is sent to another app's browser.
 */
package com.ft.news.app;

import static com.google.common.base.Preconditions.checkNotNull;
import static com.google.common.base.Preconditions.checkState;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import androidx.browser.customtabs.CustomTabsIntent;

import com.ft.news.data.networking.CookiesHelper;
import com.ft.news.presentation.webview.inapp.InAppWebViewActivity;
import com.ft.news.shared.utils.UrlUtils;
import com.ft.news.util.UrlHandler;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import dagger.Lazy;

import java.net.HttpCookie;
import java.util.List;

import javax.inject.Inject;

public class ExternalWebLinkOpenerImpl extends ExternalWebLinkOpener {

    private final Context mContext;
    /**
     * Held lazily so the custom tabs intent is only obtained when a custom tab is actually opened;
     * the factory wraps the provider so repeated get() calls return one instance.
     */
    private final Lazy<CustomTabsIntent> mCustomTabsIntent;
    private final CookiesHelper mCookiesHelper;

    @Inject
    ExternalWebLinkOpenerImpl(Context context, Lazy<CustomTabsIntent> customTabsIntent, CookiesHelper cookiesHelper) {
        this.mContext = context;
        this.mCustomTabsIntent = customTabsIntent;
        this.mCookiesHelper = cookiesHelper;
    }

    @Override
    public void openExternalLink(Context parentActivity, String url, String dataType, boolean enableCustomViewStrategy) {
        checkNotNull(parentActivity);
        // A null url throws NullPointerException from checkNotNull; an empty string throws
        // IllegalStateException.
        checkState(!TextUtils.isEmpty(checkNotNull(url)));
        // A MIME type is only honoured by the external browser route, so combining one with the
        // custom strategy fails fast with IllegalStateException, while a null dataType passes
        // either way.
        checkState(dataType == null || !enableCustomViewStrategy, "Can't open special data types in chrome custom tabs");

        Uri uri = Uri.parse(url);

        // Schemes other than http or https, such as mailto or tel, leave the method here before
        // any cookie lookup; with no handler installed the link is silently ignored.
        if (!uri.getScheme().equals("http") && !uri.getScheme().equals("https")) {

            Intent intent = new Intent(Intent.ACTION_VIEW, uri);

            try {
                parentActivity.startActivity(intent);
            } catch (ActivityNotFoundException ignored) {

            }

            return;
        }

        if (UrlUtils.isValidFtDomain(uri.toString())) {
            String spoorId = null;

            // Every cookie for the wildcard domain is scanned; a second cookie with the tracking
            // name makes checkState throw, so only zero or one is allowed.
            for (HttpCookie httpCookie : mCookiesHelper.getCookies("*.ft.com")) {
                if (httpCookie.getName().equals("spoor-id")) {
                    checkState(spoorId == null);

                    spoorId = httpCookie.getValue();
                }
            }

            // Without the cookie the URL is left unchanged; with it, existing query parameters are
            // kept and the id is added after them.
            if (spoorId != null) {
                uri = uri
                        .buildUpon()
                        .appendQueryParameter("spoor-id", spoorId)
                        .build();
            }
        }

        if (enableCustomViewStrategy) {
            // The choice is made on the original url string, not on uri with the appended
            // parameter.
            if (UrlHandler.INSTANCE.shouldOpenInCustomInAppBrowser(url)) {
                openInCustomInAppBrowser(parentActivity, uri);
            } else {
                openInChromeCustomTab(parentActivity, uri);
            }
        } else {
            openInClientWebBrowser(parentActivity, dataType, uri);
        }
    }

    /**
     * Builds a view intent carrying this app as referrer and an optional MIME type, then pins it
     * to the first resolved handler that is not this app.
     */
    private static void openInClientWebBrowser(Context parentActivity, String dataType, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);

        intent.putExtra(Intent.EXTRA_REFERRER, Uri.parse("android-app://" + parentActivity.getPackageName()));

        if (dataType != null && !dataType.isEmpty()) {
            intent.setDataAndType(uri, dataType);
        }

        // Don't immediately launch into package
        intent.setPackage(null);

        // Drop our own package from the handlers so the link opens in another app.
        List<ResolveInfo> resolveInfos = parentActivity
                .getPackageManager()
                .queryIntentActivities(intent, 0);

        // Only the first entry from this package is removed, and the break is needed because
        // continuing a for-each loop after remove would throw ConcurrentModificationException.
        for (ResolveInfo resolveInfo : resolveInfos) {
            if (resolveInfo.activityInfo.packageName.equals(parentActivity.getPackageName())) {
                resolveInfos.remove(resolveInfo);
                break;
            }
        }

        // If this app was the only handler the list is now empty, the package stays unset and the
        // system resolves the intent itself.
        if (!resolveInfos.isEmpty()) {
            intent.setPackage(resolveInfos.get(0).activityInfo.packageName);
        }

        parentActivity.startActivity(intent);
    }

    private void openInChromeCustomTab(Context parentActivity, Uri uri) {
        try {
            mCustomTabsIntent.get().launchUrl(parentActivity, uri);
        } catch (ActivityNotFoundException e) {
            // A missing custom tabs handler is reported, not rethrown, so the caller sees no error
            // and nothing opens.
            FirebaseCrashlytics.getInstance().recordException(new Exception("Chrome Custom Tabs failed to open URL: " + uri, e));
        }
    }

    private static void openInCustomInAppBrowser(Context parentActivity, Uri uri) {
        try {
            Intent intent = InAppWebViewActivity.createIntent(parentActivity, uri.toString());
            parentActivity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            FirebaseCrashlytics.getInstance().recordException(new Exception("Failed to open custom in app browser for URL: " + uri, e));
        }
    }
}

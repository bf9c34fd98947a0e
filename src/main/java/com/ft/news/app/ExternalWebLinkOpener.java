/*
 * Base for opening external links: two final overloads fill in defaults and forward to one
 * abstract method that subclasses implement.
 */
package com.ft.news.app;

import android.app.Activity;
import android.content.Context;

public abstract class ExternalWebLinkOpener {

    public final void openExternalLink(Activity parentActivity, String url, boolean enableCustomViewStrategy) {
        openExternalLink(parentActivity, url, null, enableCustomViewStrategy);
    }

    /**
     * The Context overload always passes a null fallback URL and turns the custom view strategy
     * on.
     */
    public final void openExternalLink(Context parentActivity, String url) {
        openExternalLink(parentActivity, url, null, true);
    }

    abstract public void openExternalLink(Context parentActivity, String url, String fallbackUrl, boolean enableCustomViewStrategy);
}

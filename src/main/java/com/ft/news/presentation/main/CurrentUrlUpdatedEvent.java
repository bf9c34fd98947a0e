/*
 * Immutable event carrying a URL. The package-private constructor rejects null with a
 * NullPointerException.
 */
package com.ft.news.presentation.main;

import com.google.common.base.Preconditions;

public class CurrentUrlUpdatedEvent
{
    public final String url;

    CurrentUrlUpdatedEvent(String url)
    {
        this.url = Preconditions.checkNotNull(url);
    }
}

/*
 * Holds a single Otto Bus created at class load. Every getInstance call returns it, so all callers
 * share one bus.
 */
package com.ft.news.presentation.main;

import com.squareup.otto.Bus;

public class EventBusFactory
{
    private static Bus sInstance = new Bus();

    private EventBusFactory()
    {
        /* No access to the constructor */
    }

    public static Bus getInstance()
    {
        return sInstance;
    }
}

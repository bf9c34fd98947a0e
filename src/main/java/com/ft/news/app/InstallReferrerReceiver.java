/*
 * Reports the install referrer from an incoming broadcast as a non-UI tracking event, after
 * injecting the receiver through the application's component.
 */
package com.ft.news.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ft.news.shared.utils.Log;
import com.ft.spoor.client.Spoor;
import com.ft.spoor.client.event.NonUIEvent;

import java.util.HashMap;
import java.util.Map;

/**
 * Tracks the install referrer received in the broadcast.
 */
public class InstallReferrerReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The cast requires the application context to be App, otherwise ClassCastException.
        App app = (App) context.getApplicationContext();

        app.getAppComponent().inject(this);

        // A missing extra gives null, which HashMap accepts and is tracked as is.
        String referrerUrl = intent.getStringExtra("referrer");

        Log.i(getClass().getSimpleName(), () -> "referrer: " + referrerUrl);

        Map<String, Object> data = new HashMap<>();

        data.put("referrer", referrerUrl);

        Spoor.INSTANCE.track(new NonUIEvent("installReferrer", "referrer", data));
    }
}

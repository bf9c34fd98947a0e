/*
 * Receives the install referral broadcast and forwards the string from the intent extra "referrer"
 * to the app tracker as an "install" category event. The value is passed along even when the extra
 * is absent, in which case getStringExtra yields null.
 */
package com.ft.news.domain.referrer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.ft.news.domain.tracking.TrackerFactory;
import com.ft.news.domain.tracking.TrackingEvent;

import java.util.HashMap;
import java.util.Map;

public class FtInstallReferrerReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.v(FtInstallReferrerReceiver.class.getSimpleName(), "FtInstallReferrerReceiver#onReceive");

        // Capacity 1 matches the single parameter stored.
        final Map<String, String> parameters = new HashMap<>(1);
        parameters.put("installReferrer", intent.getStringExtra("referrer"));

        TrackerFactory.get(context).track(TrackingEvent.builder()
                .category("install")
                .action("on-install")
                .parameters(parameters)
                .build());
    }
}

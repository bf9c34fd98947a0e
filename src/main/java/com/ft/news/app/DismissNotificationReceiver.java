/*
 * Reads an event category and action from each incoming intent and, when both are present, sends a
 * UIEvent carrying tracking properties drawn from the same intent.
 */
package com.ft.news.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ft.news.presentation.main.IntentClickEventTrackerKt;
import com.ft.spoor.client.Spoor;
import com.ft.spoor.client.event.UIEvent;

import java.util.Map;

// Tracks a UI event when a notification is dismissed.
public class DismissNotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ((App)context.getApplicationContext()).getAppComponent().inject(this);

        String category = intent.getStringExtra("event.category");
        String action = intent.getStringExtra("event.action");
        Map<String, Object> trackingProperties = IntentClickEventTrackerKt.extractTrackingProperties(intent);
        // Both extras are required; if either is missing the intent is dropped untracked, even
        // though its properties were already extracted.
        if (category != null && action != null) {
            Spoor.INSTANCE.track(new UIEvent(category, action, trackingProperties, null));
        }
    }
}

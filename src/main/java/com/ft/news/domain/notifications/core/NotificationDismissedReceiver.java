/*
 * Records a dismiss tracking event when a notification that carries a type extra is cleared. The
 * type string forms the event category and is also sent as the single tracking parameter. Intents
 * without the extra are ignored.
 */
package com.ft.news.domain.notifications.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ft.news.domain.tracking.TrackerFactory;
import com.ft.news.domain.tracking.TrackingEvent;

import java.util.HashMap;
import java.util.Map;

public class NotificationDismissedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // create a tracker and log the event for FT News notification delete
        String notificationType = intent.getStringExtra("INTENT_EXTRA_RICH_NOTIFICATION_TYPE");
        // Without a type there is no category to build, so nothing is tracked.
        if (notificationType != null) {
            Map<String, String> trackParameters = new HashMap<>(1);
            trackParameters.put("notificationType", notificationType);

            // For example, a type of "breaking" yields category notification-breaking with action
            // dismiss.
            TrackerFactory.get(context).track(TrackingEvent.builder()
                    .category("notification-" + notificationType)
                    .action("dismiss")
                    .parameters(trackParameters)
                    .build());
        }
    }

}

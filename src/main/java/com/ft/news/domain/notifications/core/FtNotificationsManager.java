/*
 * Posts and clears sync-progress notifications. Each show method wraps the shared context in a
 * notification subclass and hands it to BaseNotification.notify, which builds and posts it. The
 * context is the only state, and one instance lives per app scope.
 */
package com.ft.news.domain.notifications.core;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.ft.news.domain.notifications.ui.bases.BaseNotification;
import com.ft.news.domain.notifications.ui.sync.UpdatingArticles;
import com.ft.news.domain.notifications.ui.sync.UpdatingImages;
import com.ft.news.domain.notifications.ui.sync.UpdatingStructure;
import com.ft.news.shared.dagger.AppScope;
import com.google.common.base.Preconditions;

import javax.inject.Inject;

@AppScope
public class FtNotificationsManager {
    private final Context mContext;

    @Inject
    public FtNotificationsManager(Context context) {
        // A null context fails here, at injection, rather than later when a notification is first
        // posted.
        mContext = Preconditions.checkNotNull(context);
    }

    public Notification showUpdatingEdition() {
        BaseNotification n = new UpdatingStructure(mContext);
        // The posted Notification object is returned so the caller can keep using the exact
        // notification that was shown.
        Notification notification = BaseNotification.notify(mContext, n);
        return notification;
    }

    public Notification showDownloadingArticles(float ratio) {
        BaseNotification n = new UpdatingArticles(mContext, ratio);
        return BaseNotification.notify(mContext, n);
    }

    public Notification showDownloadingImages(float ratio) {
        BaseNotification n = new UpdatingImages(mContext, ratio);
        return BaseNotification.notify(mContext, n);
    }

    public void showError() {
        BaseNotification n = new com.ft.news.domain.notifications.ui.sync.Error(mContext);
        BaseNotification.notify(mContext, n);
    }

    public void dismissNonRichNotifications() {
        int notificationId = getForegroundServiceSyncId();
        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancelling removes whatever was last posted under this id. It equals
        // BaseFtNotification.DEFAULT_NOTIFICATION_ID, which subclasses use unless they override
        // getId. BaseRich overrides it with 2, so rich notifications stay.
        notificationManager.cancel(notificationId);
    }
    public int getForegroundServiceSyncId() {
        // Must match BaseFtNotification.DEFAULT_NOTIFICATION_ID, or dismissNonRichNotifications
        // will cancel a different id from the one default-id notifications are posted under.
        return 1638;
    }
}

/*
 * Runs the app's background content sync. Each sync request checks the Wi-Fi preference, binds a
 * local service, makes it foreground with a progress notification and refreshes the edition
 * structure. It then downloads articles and, for some users, images in batched Volley requests.
 * Both are compared with what the offline store already holds, so stale entries are deleted and
 * only new or newer items are fetched. Responses are persisted on a shared thread pool while the
 * sync thread polls a per-phase batch counter; cancellation is a volatile flag checked at fixed
 * checkpoints. Once past the preference check, a finally block reschedules, leaves foreground
 * state and posts the final status notification.
 */
package com.ft.news.core.sync;

import android.accounts.Account;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ComponentName;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SyncResult;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Pair;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.ft.news.R;
import com.ft.news.app.main.MainActivity;
import com.ft.news.core.authentication.AuthenticationManager;
import com.ft.news.core.clippings.ClippingsHelper;
import com.ft.news.core.content.OfflineContentHelper;
import com.ft.news.core.disc.DiscAccessException;
import com.ft.news.core.environment.EnvironmentSelectorManager;
import com.ft.news.core.misc.CancelledException;
import com.ft.news.core.misc.EmptyService;
import com.ft.news.core.misc.Lists;
import com.ft.news.core.network.DownloadException;
import com.ft.news.core.network.FruitcakeJsonArrayRequest;
import com.ft.news.core.network.FruitcakeJsonObjectRequest;
import com.ft.news.core.preamble.FtBaseApplication;
import com.ft.news.core.structure.InvalidStructureException;
import com.ft.news.core.structure.StructureManager;
import com.ft.news.core.structure.StructureParametersNotSetException;
import com.ft.news.core.threading.ThreadingUtils;

import java.net.HttpCookie;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicInteger;

import junit.framework.Assert;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SyncAdapter extends AbstractThreadedSyncAdapter {

    /**
     * Extra that, when true, skips the edition (structure) update, so articles and images are
     * synced against the structure already on disc.
     */
    public static final String SYNC_EXTRAS_SKIP_EDITION = SyncAdapter.class.getName() + ".skip_edition";
    /**
     * Extra that, like a manual sync, makes the final success or failure notification visible;
     * without either, the notification is cancelled at the end.
     */
    public static final String SYNC_EXTRAS_INITIAL_DOWNLOAD_OF_THE_DAY = SyncAdapter.class.getName() + ".initial_download_of_the_day";

    /**
     * Articles per request; each batch becomes one GET carrying one article[] parameter per
     * article.
     */
    private static final int ARTICLE_DOWNLOADS_BATCH_SIZE = 128;
    /**
     * Images per request, handled like articles but with image[] parameters.
     */
    private static final int IMAGE_DOWNLOADS_BATCH_SIZE = 64;

    private static final String NOTIFICATION_TICKER_IN_PORGRESS = "FT content is being downloaded";
    private static final String NOTIFICATION_CONTENT_TEXT_TOUCH_TO_LAUNCH = "Touch to launch the FT app";
    private static final String NOTIFICATION_MESSAGE_INITIALISING_STRUCTURE = "Starting content update";
    private static final String NOTIFICATION_MESSAGE_UPDATING_STRUCTURE = "Updating edition";
    private static final String NOTIFICATION_MESSAGE_DOWNLOADING_ARTICLES = "Downloading articles";
    private static final String NOTIFICATION_MESSAGE_DOWNLOADING_IMAGES = "Downloading images";

    private static final String TAG = SyncAdapter.class.getSimpleName();

    /**
     * One id is shared by the foreground-service notification and all progress and status updates,
     * so each update replaces the previous one instead of stacking.
     */
    private static int NOTIFICATION_ID = 1;

    /**
     * Uses build() from API 16 and the older getNotification() below it, since build() is not
     * available there.
     */
    @TargetApi(16)
    private static Notification buildNotificationCompat(Notification.Builder builder) {
        return Build.VERSION.SDK_INT >= 16 ? builder.build() : builder.getNotification();
    }

    /**
     * Bad outcomes go to the warning level and the rest to verbose. A null message is replaced
     * with fixed text so Log never receives null, as error.getMessage() can be null for Volley
     * errors.
     */
    private static void log(final String message, final boolean bad) {
        if (bad) {
            Log.w(TAG, message == null ? "Unknown error" : message);
        } else {
            Log.v(TAG, message == null ? "No message supplied to log!" : message);
        }
    }

    /**
     * Written by onSyncCanceled on the framework's cancel thread and read by the sync thread and
     * pool threads; volatile makes the write visible to them without locking. It is reset at the
     * start of each onPerformSync.
     */
    private volatile boolean mCancelled;

    /**
     * Persists downloaded batches with 4 core threads, up to 128, and extra idle threads dying
     * after 3 seconds. The fair SynchronousQueue holds no tasks, so each execute hands work to an
     * idle thread or starts a new one. With the default rejection policy, a 129th concurrent task
     * makes execute throw RejectedExecutionException.
     */
    ThreadPoolExecutor mExecutor = new ThreadPoolExecutor(4, 128, 3, TimeUnit.SECONDS, new SynchronousQueue<Runnable>(true));

    /**
     * Reused across every updateNotification call so progress updates change one notification;
     * guarded by that method's lock.
     */
    NotificationCompat.Builder mNotificationBuilder = null;

    /**
     * Set by mConnection once binding completes and cleared on disconnect; onPerformSync polls it
     * until it is non-null before calling startForeground.
     */
    EmptyService mService = null;

    /**
     * Connection callbacks arrive on the main thread, so they fill mService while the sync thread
     * sleeps in its polling loop.
     */
    private final ServiceConnection mConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(final ComponentName className, final IBinder service) {
            log("onServiceConnected", false);
            mService = ((EmptyService.EmptyBinder) service).getService();
        }

        @Override
        public void onServiceDisconnected(final ComponentName name) {
            log("onServiceDisconnected", false);
            mService = null;
        }
    };

    private RequestQueue mRequestQueue = null;

    /**
     * Fails fast with an Error when the application object isn't an FtBaseApplication.
     */
    public SyncAdapter(final Context context, final boolean autoInitialize) {
        super(context, autoInitialize);
        if (!(context.getApplicationContext() instanceof FtBaseApplication)) {
            throw new Error("The application object must be an instance of " + FtBaseApplication.class.getName());
        }
    }

    /**
     * Parallel syncs are rejected through an assertion: passing true throws a JUnit
     * AssertionFailedError after the base constructor has run.
     */
    public SyncAdapter(final Context context, final boolean autoInitialize, final boolean allowParallelSyncs) {
        this(context, autoInitialize);
        Assert.assertFalse(allowParallelSyncs);
    }

    @Override
    public void onPerformSync(Account account, Bundle extras, String authority, ContentProviderClient provider, SyncResult syncResult) {
        log("Starting background update", false);
        // The flag is per sync; clearing it here keeps a cancel from an earlier run from aborting
        // this one.
        mCancelled = false;
        final long startTime = SystemClock.elapsedRealtime();
        // Final status notifications are shown only for manual syncs or the first download of the
        // day; otherwise the finally block passes show as false and the notification is cancelled.
        final boolean showFinalStatusNotification = extras.getBoolean(SYNC_EXTRAS_INITIAL_DOWNLOAD_OF_THE_DAY, false) || extras.getBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, false);
        // When preferences refuse the update nothing else runs: no service is bound and no
        // rescheduling happens.
        if (ensureUserPreferencesPermitsThisUpdate(extras, showFinalStatusNotification)) {
            updateNotification(true, NOTIFICATION_TICKER_IN_PORGRESS, NOTIFICATION_MESSAGE_INITIALISING_STRUCTURE, NOTIFICATION_CONTENT_TEXT_TOUCH_TO_LAUNCH, R.drawable.ic_notification_arrow, true, true, 0, 0, true, true);
            try {
                log("Initiating empty service connection...", false);
                getContext().bindService(new Intent(getContext(), EmptyService.class), mConnection, Context.BIND_AUTO_CREATE);
                // Sleeps in 250 ms steps until onServiceConnected, delivered on the main thread,
                // sets mService; startForeground below needs the bound instance.
                for (int count = 1; mService == null; count++) {
                    log("Waiting for service (attempt: " + count + ")", false);
                    SystemClock.sleep(250);
                }
                log("Changing service status to a foreground service", false);
                // Promotes the bound service to the foreground under the same notification id, so
                // the progress notification becomes the foreground notification and later notify
                // calls update it in place.
                mService.startForeground(NOTIFICATION_ID, updateNotification(true, NOTIFICATION_TICKER_IN_PORGRESS, NOTIFICATION_MESSAGE_UPDATING_STRUCTURE, NOTIFICATION_CONTENT_TEXT_TOUCH_TO_LAUNCH, R.drawable.ic_notification_arrow, true, true, 0, 0, true, true));
                // Without a base URL, ensureEnvironmentIsSet counts an auth exception and all
                // downloads are skipped, so control falls through to the finally block with an
                // error result.
                if (ensureEnvironmentIsSet(syncResult)) {
                    final boolean manual = extras.getBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, false);
                    log("This is " + (manual ? "a manual" : "an automatic") + " update", false);
                    if (!extras.getBoolean(SYNC_EXTRAS_SKIP_EDITION, false)) {
                        log("Updating edition...", false);
                        final long editionUpdateStartTime = SystemClock.elapsedRealtime();
                        // When updateStructure returns false the method returns early; the return
                        // still runs the finally block, which reports the errors counted by
                        // updateStructure.
                        if (updateStructure(syncResult, manual)) {
                            log("Finished updating the edition in " + (int) (SystemClock.elapsedRealtime() - editionUpdateStartTime) / 1000 + " seconds", false);
                        } else {
                            log("There was an issue updating the edition or it was manually cancelled", true);
                            return;
                        }
                    } else {
                        log("Skipping edition as this is a content only sync request", false);
                    }
                    // Polls every 250 ms until the structure manager is not mid-update and a
                    // structure exists on disc, because syncArticles and syncImages read the saved
                    // structure and assert it is present.
                    while (true) {
                        final StructureManager structureManager = StructureManager.getSingletonInstance(getContext().getApplicationContext());
                        if (structureManager.isStructureUpdating() || !StructureManager.getSingletonInstance(getContext()).isStructureAvailableOnDisc()) {
                            SystemClock.sleep(250);
                        } else {
                            break;
                        }
                    }
                    Assert.assertTrue(StructureManager.getSingletonInstance(getContext()).isStructureAvailableOnDisc());
                    syncArticles(syncResult);
                    final boolean shoudlSyncImages;
                    try {
                        // Images are synced only when the logged-in user's "eid" parses to an even
                        // integer: "1234" syncs images and "1235" does not. A missing field throws
                        // JSONException, which is rethrown as AssertionError. That error escapes
                        // the CancelledException handler and leaves the method after the finally
                        // block runs.
                        final String userEid = AuthenticationManager.getDefaultManager(getContext()).getCurrentlyLoggedinUserResponse().getJSONObject("user").getString("eid");
                        Assert.assertFalse(TextUtils.isEmpty(userEid));
                        final int userEidAsInt = Integer.parseInt(userEid);
                        shoudlSyncImages = userEidAsInt % 2 == 0;
                    } catch (final JSONException exception) {
                        throw new AssertionError(exception.toString());
                    }
                    if (shoudlSyncImages) {
                        syncImages(syncResult);
                    }
                }
            } catch (final CancelledException e) {
                // When the exception comes from ensureNotCancelled the flag is set, so the finally
                // block then cancels this notification.
                updateNotification(true, "Cancelled FT content update", "Cancelled FT content update", NOTIFICATION_CONTENT_TEXT_TOUCH_TO_LAUNCH, R.drawable.ic_notification_cancelling, true, true, 0, 0, true, true);
            } finally {
                // Rescheduling is posted to the UI thread rather than run on this sync thread.
                ThreadingUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SyncSchedular.getInstance(getContext()).recalculateAndResetNextSchedualedSync();
                    }
                });
                log("Reverting service status from the foreground service state", false);
                // Passing false keeps the current notification on screen when leaving the
                // foreground; the branches below then replace or cancel it.
                mService.stopForeground(false);
                log("Initiating empty service unbind...", false);
                getContext().getApplicationContext().unbindService(mConnection);
                // Cancelled syncs remove the notification; otherwise the result decides. For
                // example, 50 inserts with 2 IO exceptions makes hasError and madeSomeProgress
                // both true, giving "completed with errors". A successful edition update
                // increments numUpdates, so that alone counts as progress; with no inserts,
                // updates or deletes the text is "Download failed".
                if (mCancelled) {
                    updateNotification(false, null, null, null, R.drawable.ic_notification_arrow, false, true, 0, 0, false, false);
                } else if (!syncResult.hasError()) {
                    updateNotification(showFinalStatusNotification, "FT offline content is now available", "FT content download completed", NOTIFICATION_CONTENT_TEXT_TOUCH_TO_LAUNCH, R.drawable.ic_notification_ft_logo_square, false, true, 0, 0, false, false);
                } else if (syncResult.madeSomeProgress()) {
                    updateNotification(showFinalStatusNotification, "Download completed with errors", "Download completed with errors", "Some content may not be available", R.drawable.ic_notification_ft_logo_square, false, true, 0, 0, false, false);
                } else {
                    updateNotification(showFinalStatusNotification, "Download failed", "Download failed", "No new content has been downloaded", R.drawable.ic_notification_ft_logo_square, false, true, 0, 0, false, false);
                }
                log("Finished background update in: " + (int) (SystemClock.elapsedRealtime() - startTime) / 1000 + " seconds", false);
                // Stats are cleared only after the branches above have read them, so the
                // framework, which reads the result after this method returns, sees none of this
                // run's error counts.
                syncResult.stats.clear();
            }
        }
    }

    @Override
    public void onSyncCanceled() {
        Log.v(TAG, "onSyncCanceled");
        mCancelled = true;
        StructureManager.getSingletonInstance(getContext()).cancelUpdate();
        getRequestQueue().cancelAll(this);
        super.onSyncCanceled();
    }

    @Override
    public void onSyncCanceled(final Thread thread) {
        Log.v(TAG, "onSyncCanceled for thread: " + thread);
        onSyncCanceled();
    }

    /**
     * Returns true whenever a base URL is set. A missing API end point is only logged because the
     * download methods fall back to the base URL plus api/v1. A missing base URL counts an auth
     * exception, which makes the SyncResult report an error.
     */
    private boolean ensureEnvironmentIsSet(final SyncResult syncResult) {
        boolean isSet = false;
        if (!EnvironmentSelectorManager.getDefaultManager(getContext()).isBaseUrlSet()) {
            log("Can't update content with no environment selected", true);
            syncResult.stats.numAuthExceptions++;
        } else {
            try {
                log("Using endpoint: " + EnvironmentSelectorManager.getDefaultManager(getContext()).getApiEndPoint(), false);
            } catch (final EnvironmentSelectorManager.ApiEndPointNotSetException exception) {
                Log.w(TAG, exception);
            }
            isSet = true;
        }
        return isSet;
    }

    /**
     * Checkpoint called between phases, before each request is queued and on each pass of the wait
     * loops; on the sync thread, cancellation only takes effect at these points.
     */
    private void ensureNotCancelled() throws CancelledException {
        if (mCancelled) {
            log("Throwing cancelled exception!", true);
            throw new CancelledException("Sync cancelled");
        }
    }

    /**
     * Manual syncs bypass preferences. Automatic ones are refused only when PREF_WIFI_ONLY is true
     * and the Wi-Fi interface is missing or not connected. On refusal, a "No Wi-Fi connection"
     * notification appears only when showFinalStatusNotification is true, which for an automatic
     * sync means the first-download-of-the-day extra; otherwise the notification is cancelled.
     */
    private boolean ensureUserPreferencesPermitsThisUpdate(final Bundle extras, final boolean showFinalStatusNotification) {
        log("Checking settings allow for this update to continue...", false);
        final boolean continueUpdate;
        if (!extras.getBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, false)) {
            final boolean wifiOnly = PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("PREF_WIFI_ONLY", false);
            if (wifiOnly) {
                NetworkInfo wifiNetworkInterface = ((ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                final boolean onWifi = wifiNetworkInterface != null && wifiNetworkInterface.isConnected();
                if (!onWifi) {
                    log("Wifi-only enabled but not on Wifi, not allowing update to continue", true);
                    continueUpdate = false;
                } else {
                    log("Wifi-only enabled and we're on Wifi so allowing update to continue", false);
                    continueUpdate = true;
                }
            } else {
                log("Wifi-only not set, so allowing update to continue", false);
                continueUpdate = true;
            }
        } else {
            log("Settings ignored since this is a manual update", false);
            continueUpdate = true;
        }
        if (!continueUpdate) {
            updateNotification(showFinalStatusNotification, "Download failed", "No Wi-Fi connection", "No new content has been downloaded", R.drawable.ic_notification_ft_logo_square, false, true, 0, 0, false, false);
            log("Not allowed to continue", true);
        } else {
            log("Allowed to continue", false);
        }
        return continueUpdate;
    }

    /**
     * Created lazily on first use. It is synchronized because both the sync thread and
     * onSyncCanceled, running on another thread, reach it, and two threads must not each create a
     * queue.
     */
    private synchronized RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            Assert.assertNotNull(getContext());
            mRequestQueue = Volley.newRequestQueue(getContext());
        }
        return mRequestQueue;
    }

    /**
     * Reads the WebView cookies for the base URL and looks for a cookie named "pe" whose value is
     * JSON, returning its SupportsExplodedSlideshows field; {"SupportsExplodedSlideshows":true}
     * gives true. No cookies, no "pe" cookie, or a value that fails to parse as JSON yields false.
     */
    private boolean shouldRequestExplodingSlidshows() {
        boolean explodingSupported = false;
        // Before API 21, CookieManager needs a CookieSyncManager instance created first.
        if (Build.VERSION.SDK_INT < 21) {
            CookieSyncManager.createInstance(getContext());
        }
        String rawCookiesHeader = CookieManager.getInstance().getCookie(EnvironmentSelectorManager.getDefaultManager(getContext()).getBaseUrl());
        if (rawCookiesHeader != null) {
            // The header holds name=value pairs separated by semicolons, and each piece is parsed
            // on its own.
            String[] rawCookiesList = rawCookiesHeader.split(";");
            for (String rawCookie : rawCookiesList) {
                List<HttpCookie> cookies = HttpCookie.parse(rawCookie);
                for(HttpCookie c : cookies){
                    if (c.getName().equals("pe")) {
                        try{
                            return new JSONObject(c.getValue()).optBoolean("SupportsExplodedSlideshows", false);
                        } catch (JSONException e) {
                        }
                    }
                }
            }
        }
        return explodingSupported;
    }

    /**
     * Collects article ids from the structure's itemdata and merges clippings into them. It then
     * prunes the store against that list, requests what remains in batches and waits for every
     * batch to be handled. Finally it deletes article files that no database row refers to. Each
     * list entry is (uuid, (updated timestamp, has cachekey)).
     */
    private void syncArticles(final SyncResult syncResult) throws CancelledException {
        ensureNotCancelled();
        log("Starting articles download", false);
        final OfflineContentHelper offlineContentHelper = OfflineContentHelper.getInstance(getContext());
        updateNotification(true, NOTIFICATION_TICKER_IN_PORGRESS, NOTIFICATION_MESSAGE_DOWNLOADING_ARTICLES, NOTIFICATION_CONTENT_TEXT_TOUCH_TO_LAUNCH, R.drawable.ic_notification_arrow, true, true, 0, 0, true, true);
        final JSONObject itemdata = StructureManager.getSingletonInstance(getContext()).getSavedStructureOrNull().optJSONObject("itemdata");
        Assert.assertNotNull(itemdata);
        // Copy-on-write so the pruning loop can remove entries while iterating without
        // ConcurrentModificationException, since each iteration walks a snapshot.
        List<Pair<String, Pair<Long, Boolean>>> articlesToDownload = new CopyOnWriteArrayList<>(new ArrayList<Pair<String, Pair<Long, Boolean>>>());
        for (final Iterator<String> keys = itemdata.keys(); keys.hasNext(); ) {
            final String k = keys.next();
            // A missing "updated" defaults to 0; the presence of a "cachekey" field marks the
            // article to be requested frozen.
            articlesToDownload.add(new Pair<>(k, new Pair<>(itemdata.optJSONObject(k).optLong("updated", 0), itemdata.optJSONObject(k).has("cachekey"))));
        }
        log("There are " + articlesToDownload.size() + " articles in the current structure", false);
        ensureNotCancelled();
        final JSONArray clippingsFetchList = ClippingsHelper.getClippings(getContext());
        // Merge any clippings into the list of articles we need to fetch, avoiding duplicates and
        // ignoring clippings with no UUID
        int supportedClippingsCount = 0;
        int clippingsOverlappingWithStructure = 0;
        if (clippingsFetchList != null) {
            final int count = clippingsFetchList.length();
            log("There are " + count + " articles in the clippings fetch list (including unsupported ones with no UUID)", false);
            for (int i = 0; i < count; i++) {
                try {
                    final JSONObject clippedArticle = clippingsFetchList.getJSONObject(i);
                    // A clipping counts only if its uuid is present, non-empty and not JSON null;
                    // clippings already in the structure list are counted as overlapping but not
                    // added again.
                    if (clippedArticle.has("uuid") && !TextUtils.isEmpty(clippedArticle.getString("uuid")) && clippedArticle.get("uuid") != JSONObject.NULL) {
                        // Clippings articles and structure articles can overlap so don't add them twice
                        boolean clippedArticleAlreadyInDownloadList = false;
                        for (Pair<String, Pair<Long, Boolean>> pair : articlesToDownload) {
                            if (pair.first.equals(clippedArticle.getString("uuid"))) {
                                clippedArticleAlreadyInDownloadList = true;
                            }
                        }
                        if (clippedArticleAlreadyInDownloadList) {
                            clippingsOverlappingWithStructure++;
                        } else {
                            // Clippings enter with the cache-key flag false, so they are never
                            // requested frozen.
                            articlesToDownload.add(new Pair<>(clippedArticle.getString("uuid"), new Pair<>(clippedArticle.optLong("updated", 0), false)));
                        }
                        supportedClippingsCount++;
                    }
                } catch (final JSONException e) {
                    throw new AssertionError("All JSON should be valid at this point");
                }
            }
            log("There are: " + supportedClippingsCount + " supported clippings articles (those with a UUID)", false);
        } else {
            log("There are no clippings articles to download!", true);
        }
        log("There are " + articlesToDownload.size() + " unique articles to download in the combined structure and clippings list including: " + clippingsOverlappingWithStructure + " overlapping articles", false);
        Set<Pair<String, Long>> articlesAlreadyOnDisc = offlineContentHelper.getArticleIds();
        log("There are " + articlesAlreadyOnDisc.size() + " articles on disc", false);
        ensureNotCancelled();
        int udpatedCount = 0;
        // Do any pruning that needs to be done (articles in the DB and thus on disc that are no longer in the next edition or clippings fetch list)
        int deleteCount = 0;
        // Compares every stored (uuid, timestamp) with the list. A stored ("a",100) against a
        // listed ("a",120) stays listed and counts as an update. Against a listed ("a",100) the
        // entry is dropped as current. A stored "b" absent from the list is deleted from the
        // store.
        for (Pair<String, Long> onDisc : articlesAlreadyOnDisc) {
            boolean shoudlDelete = true;
            for (Pair<String, Pair<Long, Boolean>> fromStrutureAndClippings : articlesToDownload) {
                if (onDisc.first.equals(fromStrutureAndClippings.first)) {
                    // Newer versions stay in the download list, up-to-date ones are dropped from it
                    if (fromStrutureAndClippings.second.first > onDisc.second) {
                        udpatedCount++;
                    } else {
                        articlesToDownload.remove(fromStrutureAndClippings);
                    }
                    shoudlDelete = false;
                }
            }
            if (shoudlDelete) {
                deleteCount++;
                offlineContentHelper.deleteArticle(onDisc.first);
            }
        }
        log("Deleted " + deleteCount + " articles no longer in the current edition or clippings fetch list", false);
        log("There are " + articlesToDownload.size() + " new articles to download", false);
        log("including " + udpatedCount + " which need(s) updating", false);
        // Prefers the API end point plus "articles" and falls back to the base URL plus
        // api/v1/articles when none is set. icb is the current time in milliseconds, so each sync
        // builds a different URL; override-explode-slideshow carries the cookie check's result.
        Uri.Builder baseUriBuilder;
        try {
            baseUriBuilder = Uri.parse(EnvironmentSelectorManager.getDefaultManager(getContext()).getApiEndPoint())
                    .buildUpon();
            baseUriBuilder.appendPath("articles")
                    .appendQueryParameter("v", "4")
                    .appendQueryParameter("icb", String.valueOf(System.currentTimeMillis()))
                    .appendQueryParameter("override-explode-slideshow", String.valueOf(shouldRequestExplodingSlidshows()));
        } catch (final EnvironmentSelectorManager.ApiEndPointNotSetException exception) {
            Log.w(TAG, exception);
            baseUriBuilder = Uri.parse(EnvironmentSelectorManager.getDefaultManager(getContext()).getBaseUrl())
                    .buildUpon();
            baseUriBuilder.appendPath("api")
                    .appendPath("v1")
                    .appendPath("articles")
                    .appendQueryParameter("v", "4")
                    .appendQueryParameter("icb", String.valueOf(System.currentTimeMillis()))
                    .appendQueryParameter("override-explode-slideshow", String.valueOf(shouldRequestExplodingSlidshows()));
        }
        final List<List<Pair<String, Pair<Long, Boolean>>>> batches = Lists.partition(articlesToDownload, ARTICLE_DOWNLOADS_BATCH_SIZE);
        // Incremented once per finished batch from callback and pool threads; the wait loop below
        // compares it with batches.size().
        final AtomicInteger processedBatches = new AtomicInteger(0);
        log("Downloading articles in " + batches.size() + " batch(s) of up to " + ARTICLE_DOWNLOADS_BATCH_SIZE + " articles", false);
        ensureNotCancelled();
        updateNotification(true, NOTIFICATION_TICKER_IN_PORGRESS, NOTIFICATION_MESSAGE_DOWNLOADING_ARTICLES, NOTIFICATION_CONTENT_TEXT_TOUCH_TO_LAUNCH, R.drawable.ic_notification_arrow, true, true, 0, 0, true, true);
        // One instance per batch serves as both success and error listener, capturing syncResult,
        // the store helper and the batch counter from the enclosing method.
        class Callback implements Response.Listener<JSONArray>, Response.ErrorListener {
            private final int mBatchId;

            public Callback(final int id) {
                mBatchId = id;
                log("Created article batch: " + mBatchId, false);
            }

            @Override
            public void onErrorResponse(final VolleyError error) {
                log(error.getMessage(), true);
                if (error instanceof TimeoutError) {
                    syncResult.stats.numIoExceptions++;
                } else {
                    syncResult.stats.numParseExceptions++;
                }
                postEveryResponse();
            }

            @Override
            public void onResponse(final JSONArray response) {
                Assert.assertNotNull(response);
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        final int size = response.length();
                        for (int i = 0; i < size; i++) {
                            final JSONObject articleObject = response.optJSONObject(i);
                            Assert.assertNotNull(articleObject);
                            try {
                                offlineContentHelper.insertArticle(articleObject);
                                syncResult.stats.numInserts++;
                            } catch (final DiscAccessException e) {
                                Log.w(TAG, "Failed to save an article for offline reading");
                            }
                        }
                        postEveryResponse();
                    }
                });
            }

            /**
             * Must run once per batch, on success or error, because the wait loop ends only when
             * processedBatches equals the batch count. The notification is updated before the
             * increment, and progress updates stop once the sync is cancelled.
             */
            public void postEveryResponse() {
                if (!mCancelled) {
                    updateNotification(true, NOTIFICATION_TICKER_IN_PORGRESS, NOTIFICATION_MESSAGE_DOWNLOADING_ARTICLES, NOTIFICATION_CONTENT_TEXT_TOUCH_TO_LAUNCH, R.drawable.ic_notification_arrow, true, false, processedBatches.get(), batches.size(), true, true);
                }
                processedBatches.incrementAndGet();
                log("Finished batch: " + mBatchId, false);
            }
        }
        int batchId = 0;
        for (final List<Pair<String, Pair<Long, Boolean>>> b : batches) {
            // build().buildUpon() gives each batch its own copy of the base URI, so article[]
            // parameters don't pile up across batches.
            final Uri.Builder batchUriBuilder = baseUriBuilder.build().buildUpon();
            // Each article adds one article[] value: uuid "abc" with a cache key becomes
            // "abc;c:frozen", and without one stays "abc".
            for (final Pair<String, Pair<Long, Boolean>> p : b) {
                // Articles that have a cache key are requested as frozen
                batchUriBuilder.appendQueryParameter("article[]", p.first + (p.second.second ? ";c:frozen" : ""));
            }
            final Callback callback = new Callback(batchId++);
            final JsonArrayRequest request = new FruitcakeJsonArrayRequest(getContext(), batchUriBuilder.build().toString(), callback, callback);
            // Tagging with the adapter lets onSyncCanceled cancel every outstanding request
            // through cancelAll(this).
            request.setTag(this);
            // Sets a 30-second timeout with one retry. The 1.0 backoff multiplier adds the current
            // timeout to itself, so the retry waits 60 seconds and a batch can take about 90
            // seconds before its error callback fires.
            request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
            ensureNotCancelled();
            getRequestQueue().add(request);
        }
        // Polls every 2 seconds until all batches report; a cancel ends the wait through
        // ensureNotCancelled on the next pass.
        for (int i = 0; batches.size() != processedBatches.get(); i++) {
            ensureNotCancelled();
            log("Waiting for batches to be processed (attempt " + i + ")", false);
            SystemClock.sleep(2000);
        }
        ensureNotCancelled();
        // disc = db + orphan articles
        // Any files on disc with the "article-" prefix will be a an article related item in our offline content cache
        Set<Pair<String, Long>> articlesInDatabase = offlineContentHelper.getArticleIds();
        Set<String> orphanArticleFiles = new HashSet<>();
        Set<String> allArticleFilesOnDisc = new HashSet<>();
        for (final String file : getContext().fileList()) {
            // Files named like article-<uuid>.json are checked; "article-123.json" yields uuid
            // "123" and is deleted unless a stored article has that uuid.
            if (file.matches("article-.+.json")) {
                allArticleFilesOnDisc.add(file);
                final String articleUuid = file.substring("article-".length(), file.length() - ".json".length());
                // An existing article file on disc is orphaned if it isn't in our db
                boolean shoudlRemove = true;
                for (Pair<String, Long> inDb : articlesInDatabase) {
                    if (inDb.first.equals(articleUuid)) {
                        shoudlRemove = false;
                    }
                }
                if (shoudlRemove) {
                    orphanArticleFiles.add(file);
                }
            }
        }
        Log.v(TAG, "Found " + allArticleFilesOnDisc.size() + " total articles on disc");
        Log.v(TAG, "Of which " + orphanArticleFiles.size() + " are orphan articles, deleting them (if any)...");
        for (final String f : orphanArticleFiles) {
            Log.v(TAG, "Deleting file: " + f + (getContext().deleteFile(f) ? " succeeded" : " failed"));
        }
    }

    /**
     * Follows the same steps as syncArticles but is driven by the structure's image_fetch_list.
     * Every entry must carry a non-empty id, type and size and a positive numeric w, or an
     * assertion fails. No orphan-file sweep follows the downloads.
     */
    private void syncImages(final SyncResult syncResult) throws CancelledException {
        ensureNotCancelled();
        log("Starting images download", false);
        final OfflineContentHelper offlineContentHelper = OfflineContentHelper.getInstance(getContext());
        updateNotification(true, NOTIFICATION_TICKER_IN_PORGRESS, NOTIFICATION_MESSAGE_DOWNLOADING_IMAGES, NOTIFICATION_CONTENT_TEXT_TOUCH_TO_LAUNCH, R.drawable.ic_notification_arrow, true, true, 0, 0, true, true);
        final JSONArray imageFetchList = StructureManager.getSingletonInstance(getContext()).getSavedStructureOrNull().optJSONArray("image_fetch_list");
        Assert.assertNotNull(imageFetchList);
        List<JSONObject> imagesToDownload = new CopyOnWriteArrayList<>(new ArrayList<JSONObject>());
        final int count = imageFetchList.length();
        for (int i = 0; i < count; i++) {
            final JSONObject imageMetaData = imageFetchList.optJSONObject(i);
            final String id = imageMetaData.optString("id");
            final String type = imageMetaData.optString("type");
            final String size = imageMetaData.optString("size");
            final String w = imageMetaData.optString("w");
            Assert.assertFalse(TextUtils.isEmpty(id));
            Assert.assertFalse(TextUtils.isEmpty(type));
            Assert.assertFalse(TextUtils.isEmpty(size));
            Assert.assertFalse(TextUtils.isEmpty(w));
            Assert.assertFalse(id.equals(JSONObject.NULL));
            Assert.assertFalse(type.equals(JSONObject.NULL));
            Assert.assertFalse(size.equals(JSONObject.NULL));
            Assert.assertFalse(w.equals(JSONObject.NULL));
            Assert.assertTrue(imageMetaData.optInt("w", -1) > 0);
            imagesToDownload.add(imageMetaData);
        }
        ensureNotCancelled();
        log("There are " + imagesToDownload.size() + " images in the current structure", false);
        final Set<String> imagesAlreadyOnDisc = offlineContentHelper.getImageIds();
        log("There are " + imagesAlreadyOnDisc.size() + " images on disc", false);
        int deleteCount = 0;
        // A stored image is identified as id_type_size. A match drops it from the download list,
        // since stored images are never refetched, which is why the update count logged below is
        // always 0; a stored image not in the list is deleted.
        for (final String onDisc : imagesAlreadyOnDisc) {
            boolean shouldDelete = true;
            for (final JSONObject fromNewStruture : imagesToDownload) {
                final String id = fromNewStruture.optString("id");
                final String type = fromNewStruture.optString("type");
                final String size = fromNewStruture.optString("size");
                final String imageId = id + "_" + type + "_" + size;
                if (onDisc.equals(imageId)) {
                    imagesToDownload.remove(fromNewStruture);
                    shouldDelete = false;
                }
            }
            if (shouldDelete) {
                deleteCount++;
                offlineContentHelper.deleteImage(onDisc);
            }
        }
        log("Deleted " + deleteCount + " images no longer in the current edition", false);
        log("There are " + imagesToDownload.size() + " new images to download", false);
        log("including " + 0 + " which need(s) updating", false);
        Uri.Builder baseUriBuilder;
        // Prefers the API end point plus images/v3 and otherwise uses the base URL plus
        // api/v1/images/v3; compression=70 is added in both cases.
        try {
            baseUriBuilder = Uri.parse(EnvironmentSelectorManager.getDefaultManager(getContext()).getApiEndPoint()).buildUpon();
            baseUriBuilder.appendPath("images").appendPath("v3").appendQueryParameter("v", "3").appendQueryParameter("icb", String.valueOf(System.currentTimeMillis()));
        } catch (final EnvironmentSelectorManager.ApiEndPointNotSetException exception) {
            Log.w(TAG, exception);
            baseUriBuilder = Uri.parse(EnvironmentSelectorManager.getDefaultManager(getContext()).getBaseUrl()).buildUpon();
            baseUriBuilder.appendPath("api").appendPath("v1").appendPath("images").appendPath("v3").appendQueryParameter("v", "3").appendQueryParameter("icb", String.valueOf(System.currentTimeMillis()));
        }
        baseUriBuilder.appendQueryParameter("compression", "70");
        // Shuffle the images with a fixed seed so the batches are mixed but deterministic
        Collections.shuffle(imagesToDownload, new Random(0));
        final List<List<JSONObject>> batches = Lists.partition(imagesToDownload, IMAGE_DOWNLOADS_BATCH_SIZE);
        final AtomicInteger processedBatches = new AtomicInteger(0);
        log("Downloading images in " + batches.size() + " batch(s) of up to " + IMAGE_DOWNLOADS_BATCH_SIZE + " images", false);
        updateNotification(true, NOTIFICATION_TICKER_IN_PORGRESS, NOTIFICATION_MESSAGE_DOWNLOADING_IMAGES, NOTIFICATION_CONTENT_TEXT_TOUCH_TO_LAUNCH, R.drawable.ic_notification_arrow, true, true, 0, 0, true, true);
        final DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        ensureNotCancelled();
        // Image responses are JSON objects keyed by image id, and each value is stored under its
        // key through insertImage.
        class Callback implements Response.Listener<JSONObject>, Response.ErrorListener {
            private final int mBatchId;

            public Callback(final int id) {
                mBatchId = id;
                log("Created image batch: " + mBatchId, false);
            }

            @Override
            public void onErrorResponse(final VolleyError error) {
                log(error.getMessage(), true);
                if (error instanceof TimeoutError) {
                    syncResult.stats.numIoExceptions++;
                } else {
                    syncResult.stats.numParseExceptions++;
                }
                postEveryResponse();
            }

            @Override
            public void onResponse(final JSONObject response) {
                Assert.assertNotNull(response);
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        for (final Iterator<String> keys = response.keys(); keys.hasNext(); ) {
                            final String k = keys.next();
                            final JSONObject image = response.optJSONObject(k);
                            Assert.assertNotNull(image);
                            try {
                                offlineContentHelper.insertImage(k, image);
                                syncResult.stats.numInserts++;
                            } catch (final DiscAccessException exception) {
                                Log.w(TAG, "Failed to save an image for offline reading", exception);
                            }
                        }
                        postEveryResponse();
                    }
                });
            }

            public void postEveryResponse() {
                if (!mCancelled) {
                    updateNotification(true, NOTIFICATION_TICKER_IN_PORGRESS, NOTIFICATION_MESSAGE_DOWNLOADING_IMAGES, NOTIFICATION_CONTENT_TEXT_TOUCH_TO_LAUNCH, R.drawable.ic_notification_arrow, true, false, processedBatches.get(), batches.size(), true, true);
                }
                processedBatches.incrementAndGet();
                log("Finished image batch: " + mBatchId, false);
            }
        }
        int batchId = 0;
        for (final List<JSONObject> b : batches) {
            final Uri.Builder batchUriBuilder = baseUriBuilder.build().buildUpon();
            for (final JSONObject img : b) {
                // Width is the listed w scaled by screen density, floored and capped at 1280: w
                // 600 gives 1200 at density 2.0, and 1800 at density 3.0 is capped to 1280.
                final int requestWidth = Math.min((int) Math.floor(img.optInt("w") * metrics.density), 1280);
                // 's' is not supported by methode providers
                String param = img.optString("id") + ";sx:_" + img.optString("type") + "_" + img.optString("size") + ",w:" + requestWidth;
                if (!img.optString("type").equals("methode")) {
                    param += ",s:" + img.optString("type");
                }
                batchUriBuilder.appendQueryParameter("image[]", param);
            }
            final Callback callback = new Callback(batchId++);
            final JsonObjectRequest request = new FruitcakeJsonObjectRequest(getContext(), Request.Method.GET, batchUriBuilder.build().toString(), null, callback, callback);
            request.setTag(this);
            request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
            ensureNotCancelled();
            getRequestQueue().add(request);
        }
        // Same 2-second polling and cancel checkpoint as the article wait.
        for (int i = 0; batches.size() != processedBatches.get(); i++) {
            ensureNotCancelled();
            log("Waiting for batches to be processed (attempt " + i + ")", false);
            SystemClock.sleep(2000);
        }
    }

    /**
     * Synchronized because the sync thread and pool threads call it concurrently and share
     * mNotificationBuilder. With show true it updates the builder, posts under NOTIFICATION_ID and
     * returns the Notification, which onPerformSync hands to startForeground. With show false it
     * cancels the notification and returns null.
     */
    private synchronized Notification updateNotification(final boolean show, final String ticker, final String title, final String subtitle, final int smallIconResId, final boolean showProgress, final boolean indeterminate, final int progress, final int max, final boolean ongoing, final boolean persistOnClick) {
        final NotificationManager manager = (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = null;
        if (show) {
            PendingIntent pendingIntent = PendingIntent.getActivity(getContext(), 0, new Intent(getContext(), MainActivity.class), Intent.FLAG_ACTIVITY_NEW_TASK);
            if (mNotificationBuilder == null) {
                mNotificationBuilder = new NotificationCompat.Builder(getContext());
            }
            // With showProgress false the bar is set to zero and determinate, which removes it
            // from the notification.
            if (showProgress) {
                mNotificationBuilder.setProgress(max, progress, indeterminate);
            } else {
                mNotificationBuilder.setProgress(0, 0, false);
            }
            // An ongoing notification must also persist on click; an ongoing one that would
            // auto-cancel fails the assertion.
            if (ongoing) {
                Assert.assertTrue(persistOnClick);
            }
            // Auto-cancel is the inverse of persistOnClick, so final statuses disappear when
            // touched; only-alert-once keeps repeated progress updates from alerting again.
            mNotificationBuilder.setOngoing(ongoing).setContentTitle(title).setContentText(subtitle).setTicker(ticker).setSmallIcon(smallIconResId).setContentIntent(pendingIntent).setOnlyAlertOnce(true).setAutoCancel(!persistOnClick);
            mNotificationBuilder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
            mNotificationBuilder.setWhen(0);
            notification = mNotificationBuilder.build();
            manager.notify(NOTIFICATION_ID, notification);
        } else {
            manager.cancel(NOTIFICATION_ID);
        }
        return notification;
    }

    /**
     * Blocks while the structure manager fetches the edition, and on success counts one update and
     * returns whether a structure is now on disc. Each caught failure is mapped to a SyncResult
     * counter and the method returns false; CancelledException passes through to onPerformSync.
     */
    private boolean updateStructure(final SyncResult syncResult, final boolean manual) throws CancelledException {
        StructureManager structureManager = StructureManager.getSingletonInstance(getContext());
        try {
            structureManager.updateStructureFromNetwrokOrThrowBlocking(manual);
            syncResult.stats.numUpdates++;
            return structureManager.isStructureAvailableOnDisc();
        } catch (final DownloadException downloadException) {
            // Sub-divide the network errors into IO and parse errors
            log("Network error!", true);
            // Cause chains are inspected two levels deep. A server, timeout or network Volley
            // error under the cause, or a TimeoutException as the direct cause, counts as IO, and
            // a ParseError counts as parse. Any other cause is counted nowhere but still returns
            // false.
            if (downloadException.getCause().getCause() instanceof ServerError || downloadException.getCause().getCause() instanceof TimeoutError || downloadException.getCause().getCause() instanceof NetworkError || downloadException.getCause() instanceof TimeoutException) {
                syncResult.stats.numIoExceptions++;
            } else if (downloadException.getCause().getCause() instanceof ParseError) {
                syncResult.stats.numParseExceptions++;
            }
        } catch (final DiscAccessException e) {
            syncResult.stats.numIoExceptions++;
            log("Disc error!", true);
        } catch (final InvalidStructureException e) {
            log("Invalid structure (but valid JSON) returned from server", true);
            syncResult.stats.numParseExceptions++;
        } catch (final StructureParametersNotSetException e) {
            log("Structure parameters not set", true);
            syncResult.stats.numParseExceptions++;
        }
        return false;
    }
}

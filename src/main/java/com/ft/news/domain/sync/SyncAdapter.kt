/*
 * Runs the Android content sync. onPerformSync injects its dependencies and may skip the run for a
 * recent push, an inactive user or a download-option preference. Otherwise it binds EmptyService
 * and waits for it, then syncs the edition and policies and waits for any structure update. It
 * then syncs one article, or all articles followed by either image sync or image removal.
 * onSyncCanceled sets the shared mCancelled flag, which the article and image syncs also receive,
 * and cancels structure updates. Spoor started and completed events are built from one mutable
 * property map that gathers ignore reasons, durations and times along the way.
 */
package com.ft.news.domain.sync

import android.accounts.Account
import android.app.Application
import android.content.AbstractThreadedSyncAdapter
import android.content.ComponentName
import android.content.ContentProviderClient
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.SyncResult
import android.os.Bundle
import android.os.IBinder
import android.os.SystemClock
import androidx.preference.PreferenceManager
import com.ft.news.app.App
import com.ft.news.data.dagger.qualifier.MainDispatcher
import com.ft.news.data.endpoint.ApiEndPointNotSetException
import com.ft.news.data.endpoint.HostsManager
import com.ft.news.domain.content.article.ArticleHandler
import com.ft.news.domain.content.image.ImageSource
import com.ft.news.domain.notifications.push.PushedContentHistoryHelper
import com.ft.news.domain.structure.StructureManager
import com.ft.news.shared.dagger.AppScope
import com.ft.news.shared.misc.CancelledException
import com.ft.news.shared.misc.EmptyService
import com.ft.news.shared.misc.MutableBoolean
import com.ft.news.shared.utils.ConnectivityUtils
import com.ft.news.shared.utils.Log
import com.ft.spoor.client.Spoor
import com.ft.spoor.client.event.NonUIEvent
import com.google.common.base.Preconditions
import dagger.Lazy
import java.util.UUID
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.joda.time.Instant

/**
 * Used to update the content of the app. Includes downloading the edition structure and article content. Also takes
 * care of [com.ft.news.domain.content.image.ImageSource] syncing.
 *
 * Note: an instance of the [CancelledException] should be thrown if a sync is cancelled.
 */
class SyncAdapter(
    context: Context,
    autoInitialize: Boolean,
    val application: Application
) : AbstractThreadedSyncAdapter(context, autoInitialize) {

    /**
     * Coroutine scope used only to launch the Spoor tracking calls on mainDispatcher, so tracking
     * does not run on the sync thread.
     */
    @Inject
    @AppScope
    lateinit var scope: CoroutineScope

    @Inject
    @MainDispatcher
    lateinit var mainDispatcher: CoroutineDispatcher

    /**
     * The bound [EmptyService], or null while it is not bound.
     */
    private var mService: EmptyService? = null

    /**
     * Replaced with a fresh false flag on each run that passes the push check. The same instance
     * is passed to the article and image syncs, so setting it from onSyncCanceled reaches them.
     */
    private lateinit var mCancelled: MutableBoolean

    /**
     * Set by Dagger.
     */
    @Inject
    @JvmField
    var mEditionSyncer: EditionSyncer? = null

    /**
     * Set by Dagger.
     */
    @Inject
    @JvmField
    var mPoliciesSyncer: Lazy<PoliciesSyncer>? = null

    /**
     * Set by Dagger.
     */
    @Inject
    @JvmField
    var mStructureManager: StructureManager? = null

    /**
     * Set by Dagger.
     */
    @Inject
    lateinit var imageSource: ImageSource

    /**
     * Set by Dagger.
     */
    @Inject
    lateinit var articleHandler: ArticleHandler

    /**
     * Set by Dagger.
     */
    @Inject
    @JvmField
    var mHostsManager: HostsManager? = null

    @Inject
    @JvmField
    var pushedContentHistoryHelper: PushedContentHistoryHelper? = null

    /**
     * Newest timestamp among pushed-content history entries, taken from the third destructured
     * component of each entry. It is 0 when the helper or its history is null or empty.
     */
    private val lastPushTimestamp: Long
        get() {
            val pushed = pushedContentHistoryHelper?.get()
            var recent: Long = 0
            if (pushed != null) {
                for ((_, _, timeStamp) in pushed) {
                    if (timeStamp > recent) {
                        recent = timeStamp
                    }
                }
            }
            return recent
        }

    /**
     * For example, a push recorded 120000 ms ago gives 120000 < 300000, which is true. With no
     * recorded push the timestamp is 0, so the difference is the whole epoch time and the result
     * is false.
     */
    private fun recentlyGotPush(): Boolean {
        return (
                Instant.now().millis - lastPushTimestamp < FIVE_MINUTES
                )
    }

    /**
     * Only the presence of the key matters; its value is not checked here.
     */
    private fun isSingleArticleDownload(extras: Bundle): Boolean {
        return extras.getString("SingleArticleUUID") != null
    }

    private fun isManualDownload(extras: Bundle): Boolean {
        return extras.getBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, false)
    }

    private fun trackSyncStartedEvent(properties: MutableMap<String, Any>) {
        // toMap copies the map here, so changes onPerformSync makes after this call do not alter
        // the event sent later on the main dispatcher.
        val eventProperties = properties.toMap()
        this@SyncAdapter.scope.launch(this@SyncAdapter.mainDispatcher) {
            Spoor.track(NonUIEvent("android-sync", "started", eventProperties))
        }
    }

    private fun trackSyncCompletedEvent(properties: MutableMap<String, Any>) {
        val eventProperties = properties.toMap()
        this@SyncAdapter.scope.launch(this@SyncAdapter.mainDispatcher) {
            Spoor.track(NonUIEvent("android-sync", "completed", eventProperties))
        }
    }

    /**
     * Keeps track of the [EmptyService] while it is bound.
     */
    private val mConnection: ServiceConnection =
        object : ServiceConnection {

            override fun onServiceConnected(componentName: ComponentName, binder: IBinder) {
                Log.v(TAG) { "onServiceConnected" }

                // Setting mService ends the polling loop in onPerformSync. The cast throws if the
                // binder is not an EmptyService.EmptyBinder.
                this@SyncAdapter.mService = (binder as EmptyService.EmptyBinder).service
            }

            override fun onServiceDisconnected(componentName: ComponentName) {
                // On disconnect the service is asked to stop and the reference is cleared, so
                // later reads see null.
                this@SyncAdapter.mService?.stopSelf()
                this@SyncAdapter.mService = null

                Log.v(TAG) { "onServiceDisconnected" }
            }
        }

    override fun onPerformSync(
        account: Account,
        extras: Bundle,
        authority: String,
        provider: ContentProviderClient,
        syncResult: SyncResult
    ) {

        // Injection runs at the start of every sync, before any injected field is read. Reading a
        // lateinit field such as scope or articleHandler before this would throw.
        Log.v(TAG) { "Injecting sync adapter..." }

        (this@SyncAdapter.application as App).appComponent.inject(this@SyncAdapter)

        // One random id per run ties the started event to its completed event.
        val syncGuid = UUID.randomUUID().toString()
        val manual = extras.getBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, false)
        // If no SyncType extra is given, the run is recorded as a background sync.
        val trigger = extras.getString("SyncType") ?: SyncType.BG.value
        // elapsedRealtime gives the durations, unaffected by wall-clock changes, while
        // currentTimeMillis supplies the start and end times.
        val timeStarted = SystemClock.elapsedRealtime()
        val startTime = System.currentTimeMillis()

        val properties: MutableMap<String, Any> = mutableMapOf(
            "id" to syncGuid,
            "trigger" to trigger,
            "background" to (!manual).toString(),
            "start-time" to startTime.toString()
        )

        trackSyncStartedEvent(properties)

        // The recent-push skip applies only to automatic syncs for all content. Manual and
        // single-article requests always continue past this check.
        if (!isManualDownload(extras)) {
            if (!isSingleArticleDownload(extras)) {
                if (recentlyGotPush()) {
                    properties["ignored"] = true.toString()
                    properties["ignored-reason"] = "recent-push"
                    trackSyncCompletedEvent(properties)
                    return
                }
            }
        }

        properties["ignored"] = false.toString()

        Log.v(TAG) { "Starting background update" }

        // A new flag each run keeps a cancel from an earlier run from stopping this one.
        this.mCancelled = MutableBoolean(false)

        val serverLoadReductionHelper = ServerLoadReductionHelper.getInstance(context)

        // The inactivity skip applies only to non-manual syncs.
        if (!serverLoadReductionHelper.shouldContinueSync() &&
            !extras.getBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, false)
        ) {
            Log.i(TAG) { "Skipping sync to due to user inactivity to reduce load on servers" }
            properties["ignored"] = true.toString()
            properties["ignored-reason"] = "inactive-user"
            properties["trigger"] = trigger
            trackSyncCompletedEvent(properties)

            return
        }

        // Recorded once the sync goes ahead, so an inactive user's first sync of a day runs.
        serverLoadReductionHelper.updateLastSyncTime()

        // This return comes before the try, so the finally block does not run: no completed event
        // is sent and nothing is unbound.
        if (!ensureUserPreferencesPermitsThisUpdate(extras)) {
            return
        }

        try {
            Log.v(TAG) { "Initiating empty service connection..." }

            // BIND_AUTO_CREATE starts EmptyService if needed. Binding uses the application
            // context, matching the unbindService call in finally.
            context.applicationContext.bindService(
                Intent(context, EmptyService::class.java),
                mConnection, Context.BIND_AUTO_CREATE
            )

            run {
                // The single-element array serves only as a counter for the log. The loop polls
                // every 250 ms with no upper limit until onServiceConnected sets mService.
                val attempt = intArrayOf(1)
                while (this@SyncAdapter.mService == null) {
                    Log.v(TAG) { "Waiting for service (attempt: ${attempt[0]})" }

                    SystemClock.sleep(250)

                    attempt[0]++
                }
            }

            // Returning inside try still runs finally, so the completed event is sent and the
            // service is unbound.
            if (!ensureEnvironmentIsSet(syncResult)) {
                return
            }

            Log.v(TAG) { "This is " + (if (manual) "a manual" else "an automatic") + " update" }

            // When the articles-only extra is true, both the edition sync and the policy refresh
            // are skipped.
            if (extras.getBoolean(SYNC_EXTRAS_ARTICLES_ONLY, false)) {
                Log.v(TAG) { "Skipping edition as this is a content only sync request" }
            } else {
                val editionTimeStarted = SystemClock.elapsedRealtime()

                Log.v(TAG) { "Updating edition..." }

                // Only an explicit false result aborts. A null syncer makes the comparison false,
                // so the run continues.
                if (this@SyncAdapter.mEditionSyncer?.syncEdition(
                        syncResult, manual
                    ) == false
                ) {
                    Log.e(TAG) { "There was an issue updating the edition or it was manually cancelled" }

                    return
                }

                val millisecondsToUpdateEdition =
                    (SystemClock.elapsedRealtime() - editionTimeStarted).toInt()

                properties["structure-duration"] = millisecondsToUpdateEdition.toString()

                Log.v(TAG) { "Finished updating the edition in ${millisecondsToUpdateEdition / 1000} seconds" }

                // Policies are refreshed only after the edition has synced successfully.
                updatePolicies()
            }

            // Wait for any structure updater to finish:
            while ((this@SyncAdapter.mStructureManager?.isStructureUpdating == true) &&
                !this@SyncAdapter.mCancelled.value
            ) {
                // Polls every 250 ms until the structure update ends or the run is cancelled.
                SystemClock.sleep(250)
            }

            // With a null structure manager, the disc check compares null to false and does not
            // return.
            if (this@SyncAdapter.mCancelled.value ||
                this@SyncAdapter.mStructureManager?.isStructureAvailableOnDisc() == false
            ) {
                return
            }

            val structureManager = this@SyncAdapter.mStructureManager

            if (structureManager != null) {
                // The check above returns unless the structure is on disc, so this throws
                // IllegalStateException only if that changes between the two calls.
                Preconditions.checkState(structureManager.isStructureAvailableOnDisc())
            }

            properties["trigger"] = trigger

            val singleArticleUuid: String? = extras.getString("SingleArticleUUID")

            // A single-article request needs a cache key. Without one nothing is synced, yet the
            // finish message is still logged.
            if (singleArticleUuid != null) {
                Log.v(TAG) { "Updating single article $singleArticleUuid..." }

                val singleArticleCacheKey = extras.getString("SingleArticleCacheKey")
                // getLong returns 0 when the extra is missing.
                val singleArticleLastUpdated = extras.getLong("SingleArticleLastUpdated")

                if (singleArticleCacheKey != null) {
                    this@SyncAdapter.articleHandler.syncArticle(
                            singleArticleUuid,
                            singleArticleLastUpdated,
                            singleArticleCacheKey,
                            mCancelled,
                            properties
                    )
                }

                Log.v(TAG) { "Finished updating single article $singleArticleUuid" }
            } else {
                Log.v(TAG) { "Updating articles..." }

                this@SyncAdapter.articleHandler.syncArticles(syncResult, this@SyncAdapter.mCancelled, trigger, properties)

                Log.v(TAG) { "Finished updating articles" }

                // The preference defaults to false, so unless the user enabled images, stored
                // images are removed on each full sync.
                if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
                        "PREF_INCLUDE_IMAGES_V2",
                        false
                    )
                ) {
                    Log.v(TAG) { "Updating images..." }

                    this@SyncAdapter.imageSource.syncImages(syncResult, this@SyncAdapter.mCancelled, trigger, properties)

                    Log.v(TAG) { "Finished updating images" }
                } else {
                    Log.v(TAG) { "Removing images..." }

                    this@SyncAdapter.imageSource.removeImages()

                    Log.v(TAG) { "Finished removing images" }
                }
            }
        } catch (cancelledException: CancelledException) {
            // A cancelled sync still reports its results below.
        } finally {
            // Runs after any normal finish, early return, cancellation or other exception once the
            // try has begun.
            Log.v(TAG) { syncResult.toString() }

            // Added only for a manual run that had errors and made no progress, so its value is
            // always "true" when present.
            if (syncResult.hasError() && !syncResult.madeSomeProgress() && manual) {
                properties["background-has-error"] = syncResult.hasError().toString()
            }

            properties["end-time"] = System.currentTimeMillis().toString()
            val duration = SystemClock.elapsedRealtime() - timeStarted
            properties["duration"] = duration.toString()
            trackSyncCompletedEvent(properties)

            Log.v(TAG) { "Initiating empty service unbind..." }

            context.applicationContext.unbindService(this@SyncAdapter.mConnection)

            Log.v(TAG) { "Finished background update in: ${duration / 1000} seconds" }

            // Clearing after logging means the framework receives zeroed counters, including the
            // auth exception that ensureEnvironmentIsSet may have counted.
            syncResult.stats.clear()
        }
    }


    /**
     * Asks the [PoliciesSyncer] to refresh the saved policies if the last refresh was more than 24 hours ago.
     */
    private fun updatePolicies() {
        // For example, a stored timestamp of 0 (never refreshed) always exceeds 24 hours, so the
        // first run refreshes. The new timestamp is saved even when the syncer is null.
        val defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
        val now = System.currentTimeMillis()
        val lastUpdateTime = defaultSharedPreferences.getLong(LAST_POLICY_UPDATE_TS, 0)

        if (now - lastUpdateTime > TWENTY_FOUR_HOURS) {
            this@SyncAdapter.mPoliciesSyncer?.get()?.syncPolicies()
            val editor = defaultSharedPreferences.edit()
            editor.putLong(LAST_POLICY_UPDATE_TS, now)
            editor.apply()
        }
    }

    /**
     * A manual sync always passes. Otherwise "WIFI_OR_DATA" passes, and "WIFI_ONLY", the default,
     * passes only on Wi-Fi. Any other stored value fails.
     */
    private fun ensureUserPreferencesPermitsThisUpdate(extras: Bundle): Boolean {
        val manual = extras.getBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, false)
        val download: String? = PreferenceManager.getDefaultSharedPreferences(context)
            .getString(
                "PREF_OFFLINE_READING_DOWNLOAD_OPTIONS",
                "WIFI_ONLY"
            )

        return (manual
                || "WIFI_OR_DATA" == download
                || ("WIFI_ONLY" == download &&
                ConnectivityUtils.isConnectedWifi(context)))
    }

    /**
     * With a null hosts manager, both checks are skipped and the method returns true. Reading
     * apiEndPoint can throw ApiEndPointNotSetException, which gives false without counting an auth
     * exception.
     */
    private fun ensureEnvironmentIsSet(syncResult: SyncResult): Boolean {
        if (this@SyncAdapter.mHostsManager?.isEnvironmentSet() == false) {
            Log.e(TAG) { "Can't update content with no environment selected" }

            syncResult.stats.numAuthExceptions++

            return false
        }
        try {
            val apiEndPoint = this@SyncAdapter.mHostsManager?.apiEndPoint

            Log.v(TAG) { "Using endpoint: $apiEndPoint" }

            return true
        } catch (e: ApiEndPointNotSetException) {
            return false
        }
    }

    /**
     * Cancels the sync process.
     *
     * @param thread Only logged.
     */
    override fun onSyncCanceled(thread: Thread) {
        // Passes on to the no-argument overload, so both cancel paths behave the same.
        Log.v(TAG) { "onSyncCanceled for thread: $thread" }

        onSyncCanceled()
    }

    /**
     * Cancels the sync process.
     */
    override fun onSyncCanceled() {
        // A cancel can arrive before any run has created the flag, so the flag is set only after
        // an isInitialized check.
        Log.v(TAG) { "onSyncCanceled" }

        // Signal the running sync to stop:
        if (this@SyncAdapter::mCancelled.isInitialized) this@SyncAdapter.mCancelled.value = true

        // Cancelling the structure update also ends the wait loop in onPerformSync sooner, along
        // with the flag.
        this@SyncAdapter.mStructureManager?.cancelUpdate()

        super.onSyncCanceled()
    }

    /**
     * The time limits are in milliseconds and are compared against epoch-millisecond differences.
     * SYNC_EXTRAS_ARTICLES_ONLY is a Bundle key built from the class name and read with a default
     * of false.
     */
    companion object {

        private const val TAG = "SyncAdapter"

        /**
         * The number of milliseconds in five minutes.
         */
        const val FIVE_MINUTES = 300000L

        /**
         * The number of milliseconds in twenty-four hours.
         */
        const val TWENTY_FOUR_HOURS = (24 * 60 * 60 * 1000).toLong()

        /**
         * The preference key used to store the last policy update time stamp.
         */
        const val LAST_POLICY_UPDATE_TS =
            "com.ft.news.domain.sync.SyncAdapter.LAST_POLICY_UPDATE_TS"

        /**
         * Used to indicate (in the parameters) that only the articles should be updated, not the edition as well.
         */
        @JvmField
        val SYNC_EXTRAS_ARTICLES_ONLY = SyncAdapter::class.java.name + ".articles_only"
    }
}

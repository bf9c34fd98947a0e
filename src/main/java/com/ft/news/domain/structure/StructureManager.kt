/*
 * Keeps the app's structure JSON up to date. It downloads the structure through
 * StructureDownloader using a URL from StructureUrlBuilder, checks that it has a version, writes
 * it to disc, replaces the widget article rows and hands it to the election widget bridge. Readers
 * go through savedStructureOrNull, which serves an in-memory copy, reads the file when there is no
 * copy, or downloads when the file can't be read. Network updates are serialised by a fair lock
 * whose held state doubles as the "updating" flag, and a volatile flag checked between steps
 * handles cancellation. Listener callbacks, widget refreshes and user notifications are posted to
 * the main dispatcher, while disc and network work must run off the UI thread.
 */
package com.ft.news.domain.structure

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.SystemClock
import android.text.TextUtils

import androidx.annotation.UiThread
import androidx.preference.PreferenceManager

import com.ft.news.R
import com.ft.news.data.dagger.qualifier.IoDispatcher
import com.ft.news.data.dagger.qualifier.MainDispatcher
import com.ft.news.data.endpoint.ApiEndPointNotSetException
import com.ft.news.data.endpoint.HostsManager
import com.ft.news.data.local.dao.WidgetArticleDao
import com.ft.news.data.networking.CookiesHelper
import com.ft.news.domain.network.DownloadException
import com.ft.news.domain.policyengine.PolicyEngineHelper
import com.ft.news.presentation.main.ErrorRequiringUserNotificationEvent
import com.ft.news.presentation.main.EventBusFactory
import com.ft.news.presentation.widget.WidgetUiProvider
import com.ft.news.shared.dagger.AppScope
import com.ft.news.shared.disc.DiscAccessException
import com.ft.news.shared.disc.ReadFromDisc
import com.ft.news.shared.disc.WriteToDisc
import com.ft.news.shared.misc.CancelledException
import com.ft.news.shared.threading.ThreadingUtils
import com.ft.news.shared.utils.Log
import com.ft.spoor.client.Spoor
import com.ft.spoor.client.event.NonUIEvent
import com.google.common.base.Preconditions

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.util.HashSet
import java.util.concurrent.locks.ReentrantLock

import javax.inject.Inject

import kotlin.math.max

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

import org.json.JSONException
import org.json.JSONObject

@AppScope
class StructureManager @Inject constructor(
    context: Context,
    hostsManager: HostsManager,
    private val structureDownloader: StructureDownloader,
    private val policyEngineHelper: PolicyEngineHelper,
    private val widgetArticleDao: WidgetArticleDao,
    private val electionWidgetConfigBridge: ElectionWidgetConfigBridge,
    @AppScope private val coroutineScope: CoroutineScope,
    @MainDispatcher private val mainDispatcher: CoroutineDispatcher,
    @IoDispatcher private val ioDispatcher: CoroutineDispatcher
) {

    /**
     * All three callbacks are delivered on the main dispatcher, and isUpdating is read when the
     * callback runs, not when it was posted.
     */
    interface StructureUpdatesListener {
        fun onStructureUpdatingStatusChanged(isUpdating: Boolean, manual: Boolean)
        fun onStructureUpdateFinished()
        fun onStructureFullyDownloaded()
    }

    /**
     * Set only while an update holds the lock, so a listener registered mid-update learns whether
     * that update was started by the user.
     */
    @Volatile
    private var activeUpdateIsManual = false
    /**
     * Copy served by savedStructureOrNull. saveStructureToDisc sets it to null so the next read
     * reloads the file together with its new modification date.
     */
    private var mCachedStructure: JSONObject? = null
    /**
     * Set by cancelUpdate and checked between update steps. Each update resets it when it ends,
     * whether it succeeded or failed.
     */
    @Volatile
    private var mCancelled = false

    @Inject
    lateinit var mCookiesHelper: CookiesHelper

    /**
     * Null until parameters are set in memory or loaded from the persisted file. Writes happen
     * under structureParametersLock, but reads of this volatile field don't take the lock.
     */
    @Volatile
    private var mStructureParameters: Map<String, String>? = null
    private val mUpdateListeners: MutableSet<StructureUpdatesListener> = HashSet()
    /**
     * Fair lock whose locked state is what isStructureUpdating reports, so every exit from an
     * update must release it.
     */
    private val structureUpdateLock = ReentrantLock(true)
    /**
     * Mirrors the lock for flow collectors: it is set to true right after tryLock succeeds and to
     * false just before unlock.
     */
    private val _structureUpdating = MutableStateFlow(false)
    fun getStructureUpdating(): StateFlow<Boolean> = _structureUpdating.asStateFlow()

    private val structureParametersLock = Any()

    internal val mContext: Context = Preconditions.checkNotNull(context)
    private val mHostsManager: HostsManager = Preconditions.checkNotNull(hostsManager)

    private val defaultStructureVersion = 14

    /**
     * Takes the first run of digits in the stored path. For example "structure/6" gives 6, while a
     * null path, a path without digits or digits too large for Int give 14.
     */
    fun getVersion(): Int =
        Regex("\\d+")
            .find(input = structurePath ?: "", startIndex = 0)
            ?.value
            ?.toIntOrNull() ?: defaultStructureVersion

    /**
     * The result includes the region pair that augmentParametersWithRegionParameter appends.
     */
    fun getParameters(): Map<String, String> =
        httpRequestParameters.filterNotNull().associate { it.first to it.second }

    /**
     * Only raises the flag. Work already under way, such as the download, runs to its end, and the
     * next ensureNotCancelledOrThrow throws. When no thread holds the update lock, the flag is
     * left unchanged.
     */
    fun cancelUpdate() {
        Log.v(TAG) { "cancelUpdate" }
        if (isStructureUpdating) {
            mCancelled = true
        }
    }

    /**
     * isLocked is a monitoring query, so the value can be stale by the time a caller acts on it.
     */
    val isStructureUpdating: Boolean
        // use lock as a flag to indicate update state
        get() = structureUpdateLock.isLocked

    /**
     * Must run off the UI thread. It returns the cached copy if there is one. Otherwise it reads
     * and validates the file and adds last_modified_date. If the file can't be read, it downloads
     * through fetchStructure, whose download errors propagate. A stored file that is invalid is
     * deleted and reported as a RuntimeException.
     */
    val savedStructureOrNull: JSONObject?
        get() {
            Log.v(TAG) { "getSavedStructureOrNull" }

            ThreadingUtils.ensureNotOnUiThreadOrThrow()

            try {
                // The lock is reentrant, which lets fetchStructure, running while this lock is
                // held, save the file and call this getter again without deadlocking.
                STRUCTURE_DISC_MODIFY_LOCK.lock()

                if (mCachedStructure != null) {
                    return mCachedStructure
                }
                try {
                    val read = ReadFromDisc(STRUCTURE_FILE_NAME, mContext).read()
                    val jsonObject = JSONObject(read)

                    validateStructureOrThrow(jsonObject)

                    // The timestamp is the file's modification time. It is added to the in-memory
                    // object only, not to the stored file.
                    jsonObject.put("last_modified_date", structureLastModifiedDate)

                    mCachedStructure = jsonObject

                    Log.i(TAG) {"Structure read from disc" }
                } catch (e: DiscAccessException) {
                    Log.i(TAG) {"No structure" }
                    // Runs while the disc lock is still held, so other readers wait for this
                    // download instead of starting another one.
                    fetchStructure()
                    trackFetchStructure()

                } catch (e: InvalidStructureException) {
                    // Deletes the bad file so that the same content isn't read again.
                    mContext.deleteFile(STRUCTURE_FILE_NAME)
                    throw RuntimeException("There should never be an invalid stored structure")
                } catch (e: JSONException) {
                    mContext.deleteFile(STRUCTURE_FILE_NAME)
                    throw RuntimeException("There should never be an invalid stored structure")
                }

                return mCachedStructure
            } finally {
                STRUCTURE_DISC_MODIFY_LOCK.unlock()

                // Runs on every exit, including cache hits and thrown errors. A fetch through this
                // getter therefore posts two onStructureFullyDownloaded rounds, one from the
                // nested call in fetchStructure.
                coroutineScope.launch(mainDispatcher) {
                    notifyStructureReadyToUse()
                }
            }
        }

    /**
     * Follows the same steps as the network update, but without the update lock, the listener
     * status posts or the minimum duration. It runs while savedStructureOrNull holds the disc
     * lock, and it checks for cancellation only once, before saving.
     */
    private fun fetchStructure() {
        Log.d(TAG) { "Starting to download structure..." }
        val structureJsonObject: JSONObject = downloadStructureFromServer()
        Log.d(TAG) { "Structure downloaded" }

        validateStructureOrThrow(structureJsonObject)
        ensureNotCancelledOrThrow()
        saveStructureToDisc(structureJsonObject)
        replaceWidgetArticles(structureJsonObject)
        electionWidgetConfigBridge.updateFromAcceptedStructure(structureJsonObject.toString())
        // Set after saveStructureToDisc, which clears the cache, so the nested getter call below
        // returns this object instead of re-reading the file.
        structureJsonObject.put("last_modified_date", structureLastModifiedDate)
        mCachedStructure = structureJsonObject
        Log.i(TAG) { "Fetch structure done" }

        // Goes through the getter again so that listeners are told the structure is ready to use.
        savedStructureOrNull
    }

    /**
     * File.lastModified gives milliseconds since the epoch, or 0 when the file does not exist.
     */
    val structureLastModifiedDate: Long
        get() {
            ThreadingUtils.ensureNotOnUiThreadOrThrow()
            val streamPath = mContext.getFileStreamPath(STRUCTURE_FILE_NAME)
            return streamPath.lastModified()
        }

    /**
     * Takes the disc lock so the check can't interleave with a write or delete done under that
     * lock.
     */
    fun isStructureAvailableOnDisc(): Boolean {
        return try {
            STRUCTURE_DISC_MODIFY_LOCK.lock()
            File(mContext.filesDir, STRUCTURE_FILE_NAME).exists()
        } finally {
            STRUCTURE_DISC_MODIFY_LOCK.unlock()
        }
    }

    /**
     * UI thread only, and registering the same listener twice throws. The new listener is told the
     * current status at once, with manual reported as true only while an update is running.
     */
    fun registerUpdateListener(listener: StructureUpdatesListener?) {
        require(listener != null) { "Listener can not be null" }
        ThreadingUtils.ensureOnUiThreadOrThrow()
        synchronized(mUpdateListeners) {
            if (!mUpdateListeners.add(listener)) {
                throw IllegalStateException("Listener: " + listener + "already registered")
            }
        }

        listener.onStructureUpdatingStatusChanged(
            isUpdating = isStructureUpdating,
            manual = isStructureUpdating && activeUpdateIsManual
        )
    }

    /**
     * UI thread only. Removing a listener that isn't registered throws IllegalStateException.
     */
    fun unregisterUpdateListener(listener: StructureUpdatesListener?) {
        require(listener != null) { "Listener can not be null" }
        ThreadingUtils.ensureOnUiThreadOrThrow()
        synchronized(mUpdateListeners) {
            if (!mUpdateListeners.remove(listener)) {
                throw IllegalStateException("Listener: " + listener + "not registered")
            }
        }
    }

    /**
     * @param manual indicates whether the update was triggered by the user
     */
    fun updateStructureFromNetworkAsync(manual: Boolean) {
        // Only the listed exceptions are logged. Others, such as the IllegalStateException or
        // RuntimeException from the state check, propagate to the coroutine scope.
        coroutineScope.launch(ioDispatcher) {
            try {
                ThreadingUtils.ensureNotOnUiThreadOrThrow()
                updateStructureFromNetworkOrThrowBlocking(manual)
            } catch (e: DownloadException) {
                Log.w(TAG, e)
            } catch (e: DiscAccessException) {
                Log.w(TAG, e)
            } catch (e: StructureParametersNotSetException) {
                Log.w(TAG, e)
            } catch (e: InvalidStructureException) {
                Log.w(TAG, e)
            } catch (e: CancelledException) {
                Log.w(TAG, e)
            }
        }
    }

    /**
     * Blocking method to update the structure from the network. Additional callers wait until the
     * running update is done and then return without updating again.
     *
     * @param manual indicates whether the update was triggered by the user
     * @throws DownloadException             if the structure could not be downloaded
     * @throws DiscAccessException           if problem writing the structure to disc
     * @throws StructureParametersNotSetException if the structure parameters are not set
     * @throws IllegalStateException         if no environment is set
     * @throws InvalidStructureException     if the downloaded structure has no version
     * @throws CancelledException            If the operation was cancelled
     */
    @Throws(
        DownloadException::class,
        DiscAccessException::class,
        CancelledException::class,
        InvalidStructureException::class,
        StructureParametersNotSetException::class
    )
    fun updateStructureFromNetworkOrThrowBlocking(manual: Boolean) {
        checkStateAndEnsureOutsideUiThread()

        // A caller that loses tryLock polls every 100 ms until the lock is free. It then returns
        // with no result and no exception, whether the other update succeeded or failed.
        if (!structureUpdateLock.tryLock()) {
            do {
                SystemClock.sleep(100)
            } while (structureUpdateLock.isLocked)
            return
        }

        // The lock is already held at this point, so the posted callbacks normally report
        // isUpdating as true.
        _structureUpdating.value = true
        activeUpdateIsManual = manual
        coroutineScope.launch(mainDispatcher) {
            notifyListenersOfStructureUpdateChange(manual)
            refreshWidgetsUi()
        }

        try {
            var structureJsonObject: JSONObject?
            val cpuTimeBeforeRunningMs = SystemClock.currentThreadTimeMillis()
            // currentThreadTimeMillis counts only the CPU time this thread uses, which a blocking
            // network wait barely adds to.
            structureJsonObject = downloadStructureFromServer()
            val cpuDurationMs = SystemClock.currentThreadTimeMillis() - cpuTimeBeforeRunningMs

            // Wait out the remainder of at least one second, measured in this thread's CPU time.
            val minimumDurationMs = 1000L
            // For example, 120 ms of CPU time gives an 880 ms sleep, and 1500 ms gives max(0,
            // -500) = 0.
            SystemClock.sleep(max(0L, minimumDurationMs - cpuDurationMs))

            // The cancel flag is checked after the sleep, before saving and after the widget and
            // election updates. A cancel that lands after saveStructureToDisc leaves the new file
            // and widget rows in place but still reports failure.
            ensureNotCancelledOrThrow()
            validateStructureOrThrow(structureJsonObject)
            ensureNotCancelledOrThrow()
            saveStructureToDisc(structureJsonObject)
            replaceWidgetArticles(structureJsonObject)
            electionWidgetConfigBridge.updateFromAcceptedStructure(structureJsonObject.toString())
            ensureNotCancelledOrThrow()
        } catch (e: Throwable) {
            // The flag is captured before it is reset, so a user-cancelled update isn't reported
            // to the user as a connection error.
            val wasCancelled = mCancelled
            mCancelled = false
            activeUpdateIsManual = false
            _structureUpdating.value = false
            // Unlocking before the post means the callbacks read isStructureUpdating as false.
            structureUpdateLock.unlock()
            coroutineScope.launch(mainDispatcher) {
                notifyListenersOfStructureUpdateChange(manual)
                notifyListenersOfStructureUpdateFinished()
                refreshWidgetsUi()
                informUserOfUpdateCompletionIfRequired(
                    isSuccess = false,
                    isManual = manual,
                    wasCancelled = wasCancelled
                )
            }
            throw e
        }

        // Same teardown as the failure path, but with isSuccess set to true. A cancel requested
        // after the last check is simply cleared here.
        val wasCancelled = mCancelled
        mCancelled = false
        activeUpdateIsManual = false
        _structureUpdating.value = false
        structureUpdateLock.unlock()
        coroutineScope.launch(mainDispatcher) {
            notifyListenersOfStructureUpdateChange(manual)
            notifyListenersOfStructureUpdateFinished()
            refreshWidgetsUi()
            informUserOfUpdateCompletionIfRequired(
                isSuccess = true,
                isManual = manual,
                wasCancelled = wasCancelled
            )
        }
    }

    /**
     * Memory is updated at once so the next URL uses the new values. The file write follows on the
     * IO dispatcher.
     */
    fun updateStructureParameters(parameters: Map<String, String>) {
        setStructureParametersInMemory(parameters)
        coroutineScope.launch(ioDispatcher) {
            persistStructureParameters(parameters)
        }
    }

    private fun setStructureParametersInMemory(structureParameters: Map<String, String>) {
        synchronized(structureParametersLock) {
            // toMap copies the map, so later changes to the caller's map don't reach the stored
            // parameters.
            mStructureParameters = structureParameters.toMap()
        }
        val regionParameter = structureParameters["region"]
        if (regionParameter != null) {
            Spoor.setContextProperty("region", regionParameter)
        }
    }

    /**
     * Serialises the map object with Java serialization, and loadPersistedStructureParameters
     * reads it back with readObject. Any IOException becomes a RuntimeException.
     */
    private fun persistStructureParameters(structureParameters: Map<String, String>) {
        ThreadingUtils.ensureNotOnUiThreadOrThrow()

        var fos: FileOutputStream? = null
        var oos: ObjectOutputStream? = null
        try {
            fos = mContext.openFileOutput(PERSISTED_STRUCTURE_PARAMETERS_FILE_NAME, Context.MODE_PRIVATE)
            oos = ObjectOutputStream(fos)
            oos.writeObject(structureParameters)
            oos.close()
        } catch (e: IOException) {
            throw RuntimeException("It's unusual that we can't serialize a valid map object")
        } finally {
            try {
                fos?.close()
                oos?.close()
            } catch (e: IOException) {
                throw RuntimeException("unable to close file stream!", e)
            }
        }
    }

    /**
     * Expects a leading slash, as in "/structure/6", and stores "structure/6" for getVersion and
     * the URL. The first character is dropped whatever it is, and apply() writes the preference
     * asynchronously.
     */
    fun updateStructurePath(path: String) {
        Preconditions.checkArgument(path.isNotEmpty())
        Spoor.setContextProperty("structurePath", path)

        // the Structure path starts with a "/": /structure/6
        val pathWithoutTheLeadingSlash = path.substring(1)
        ThreadingUtils.ensureNotOnUiThreadOrThrow()
        PreferenceManager.getDefaultSharedPreferences(mContext)
            .edit()
            .putString(PERSISTED_STRUCTURE_PATH_KEY, pathWithoutTheLeadingSlash)
            .apply()
    }

    /**
     * Removes any region pairs and appends one from getRegion, so the result ends with exactly one
     * region pair. For example, [(edition, x), (region, us)] with the preference set to
     * "automatic" and no policies on disc gives [(edition, x), (region, uk)].
     */
    internal fun augmentParametersWithRegionParameter(
        parameters: Array<out Pair<String, String>?>
    ): Array<Pair<String, String>?> {
        val resultParams = parameters.filterNot { it?.first == "region" }.toMutableList()
        val region = getRegion("uk")
        resultParams.add("region" to region)
        return resultParams.toTypedArray()
    }

    @Throws(StructureParametersNotSetException::class)
    private fun checkStateAndEnsureOutsideUiThread() {
        ThreadingUtils.ensureNotOnUiThreadOrThrow()

        if (!mHostsManager.isEnvironmentSet) {
            throw IllegalStateException("Make sure you pick a sandbox before attempting to update the structure")
        }

        try {
            mHostsManager.apiEndPoint
        } catch (e: ApiEndPointNotSetException) {
            throw RuntimeException(e)
        }
    }

    @Throws(CancelledException::class, DownloadException::class)
    private fun downloadStructureFromServer(): JSONObject {
        val parameters = httpRequestParameters
        val versionPath = structurePath

        ThreadingUtils.ensureNotOnUiThreadOrThrow()

        val baseUrl: String
        try {
            baseUrl = mHostsManager.apiEndPoint
        } catch (e: ApiEndPointNotSetException) {
            throw RuntimeException(e)
        }

        val structureUrl = StructureUrlBuilder.build(baseUrl, versionPath, parameters, System.currentTimeMillis())

        Log.d(TAG) { "Downloading structure from $structureUrl..." }
        return structureDownloader.download(structureUrl)
    }

    @Throws(CancelledException::class)
    private fun ensureNotCancelledOrThrow() {
        if (mCancelled) {
            throw CancelledException("Structure update has been manually cancelled")
        }
    }

    /**
     * Uses the in-memory map, or else the persisted one, then appends the region pair.
     */
    private val httpRequestParameters: Array<Pair<String, String>?>
        get() {
            val structureParameters = mStructureParameters ?: loadPersistedStructureParameters()
            val extracted = structureParameters.entries
                .mapNotNull { (key, value) -> value?.let { key to it } }
                .toTypedArray()
            return augmentParametersWithRegionParameter(extracted)
        }

    /**
     * Checks again under the lock so that only one thread reads the file. Any read error,
     * including a missing file, produces an empty map that is cached, so the file isn't read again
     * until parameters are set.
     */
    private fun loadPersistedStructureParameters(): Map<String, String> {
        synchronized(structureParametersLock) {
            if (mStructureParameters != null) {
                return mStructureParameters!!
            }

            val parsedParams = try {
                ObjectInputStream(
                    mContext.openFileInput(PERSISTED_STRUCTURE_PARAMETERS_FILE_NAME)
                ).use { persistedParameters ->
                    val extractedParameters = extractStructureParameters(persistedParameters.readObject())
                    extractedParameters.associate { (key, value) -> key to value }
                }
            } catch (e: Exception) {
                Log.w(TAG, e)
                // Fall back to no parameters if the persisted ones can't be read.
                emptyMap()
            }

            mStructureParameters = parsedParams
            return parsedParams
        }
    }

    /**
     * Accepts any deserialised object. A non-map gives no pairs, null keys and values are skipped,
     * and everything else is converted with toString.
     */
    private fun extractStructureParameters(structure: Any): Array<Pair<String, String>> {
        val extractedParameters = mutableListOf<Pair<String, String>>()
        if (structure is Map<*, *>) {
            for ((key, value) in structure) {
                if (key != null && value != null) {
                    extractedParameters.add(key.toString() to value.toString())
                }
            }
        }
        return extractedParameters.toTypedArray()
    }

    /**
     * Geographic region that this app is operating within: the region picked in the app settings,
     * otherwise the geo IP region from the policies on disc, otherwise [fallback].
     */
    fun getRegion(fallback: String): String {
        val prefs = PreferenceManager.getDefaultSharedPreferences(mContext)
        val regionPref = prefs.getString("PREF_UPDATE_REGION", "automatic")

        // An empty stored preference is treated the same as "automatic".
        if (!TextUtils.isEmpty(regionPref) && regionPref != "automatic") {
            return regionPref!!
        }
        val pickRegionPopUpDetails = policyEngineHelper.optionalPoliciesFromDisk()
        if (pickRegionPopUpDetails.isPresent) {
            val policyEngineFromCache = pickRegionPopUpDetails.get()
            // optString returns the fallback when the geoipregion key is missing.
            return policyEngineFromCache.optString("geoipregion", fallback)
        }
        return fallback
    }

    /**
     * Stored without a leading slash, and the default is "structure/14".
     */
    private val structurePath: String?
        get() = PreferenceManager.getDefaultSharedPreferences(mContext)
            .getString(PERSISTED_STRUCTURE_PATH_KEY, "structure/" + defaultStructureVersion)

    /**
     * A manual failure that wasn't cancelled posts a no-connection event, and any success
     * broadcasts a force refresh carrying the manual flag. Separately, a failed background update
     * with no structure file broadcasts the no-connection intent. A cancelled manual update
     * therefore triggers none of these.
     */
    @UiThread
    private fun informUserOfUpdateCompletionIfRequired(
        isSuccess: Boolean,
        isManual: Boolean,
        wasCancelled: Boolean
    ) {
        ThreadingUtils.ensureOnUiThreadOrThrow()
        if (!wasCancelled && isManual && !isSuccess) {
            EventBusFactory.getInstance().post(
                ErrorRequiringUserNotificationEvent( R.string.no_connection)
            )
        } else if (isSuccess) {
            // Broadcast within the app's package telling all subscribers to refresh
            val forceRefreshIntent = Intent("com.ft.new.intents.ACTION_FORCE_REFRESH_EDITION")
            // setPackage limits delivery to receivers inside this app.
            forceRefreshIntent.setPackage(mContext.packageName)
            forceRefreshIntent.putExtra("com.ft.new.intents.EXTRA_NEW_EDITION_MANUAL_UPDATE_FLAG", isManual)
            mContext.sendBroadcast(forceRefreshIntent)
        }

        coroutineScope.launch(ioDispatcher) {
            if (!isManual && !isSuccess && !isStructureAvailableOnDisc()) {
                // A background update has failed or got cancelled and there's currently no structure
                // on disc. Let's notify the user.
                val cannotLoadIntent = Intent("com.ft.new.intents.ACTION_INFORM_USER_OF_NO_CONNECTION_ERROR")
                cannotLoadIntent.setPackage(mContext.packageName)
                mContext.sendBroadcast(cannotLoadIntent)
            }
        }
    }

    @UiThread
    private fun notifyListenersOfStructureUpdateChange(manual: Boolean) {
        ThreadingUtils.ensureOnUiThreadOrThrow()
        synchronized(mUpdateListeners) {
            for (listener in mUpdateListeners) {
                listener.onStructureUpdatingStatusChanged(isStructureUpdating, manual)
            }
        }
    }

    @UiThread
    private fun notifyListenersOfStructureUpdateFinished() {
        ThreadingUtils.ensureOnUiThreadOrThrow()
        synchronized(mUpdateListeners) {
            for (listener in mUpdateListeners) {
                listener.onStructureUpdateFinished()
            }
        }
    }

    @UiThread
    private fun notifyStructureReadyToUse() {
        ThreadingUtils.ensureOnUiThreadOrThrow()
        synchronized(mUpdateListeners) {
            for (listener in mUpdateListeners) {
                listener.onStructureFullyDownloaded()
            }
        }
    }

    /**
     * Sends the standard widget update broadcast to WidgetUiProvider with all of its current
     * widget ids, even when there are none.
     */
    private fun refreshWidgetsUi() {
        val appWidgetManager = AppWidgetManager.getInstance(mContext)
        val widgetComponent = ComponentName(mContext, WidgetUiProvider::class.java)
        val widgetIds = appWidgetManager.getAppWidgetIds(widgetComponent)

        val widgetUpdateIntent = Intent(mContext.applicationContext, WidgetUiProvider::class.java)
        widgetUpdateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, widgetIds)
        widgetUpdateIntent.action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
        mContext.sendBroadcast(widgetUpdateIntent)
    }

    @Throws(DiscAccessException::class)
    private fun saveStructureToDisc(structureJsonObject: JSONObject) {
        STRUCTURE_DISC_MODIFY_LOCK.lock()
        try {
            WriteToDisc(structureJsonObject.toString(), STRUCTURE_FILE_NAME, mContext).write()
        } finally {
            STRUCTURE_DISC_MODIFY_LOCK.unlock()
        }
        // Make sure we re-read it at next getSavedStructureOrNull():
        mCachedStructure = null
    }

    /**
     * A structure without a widget array throws JSONException, which is rethrown here as a
     * RuntimeException after the file has already been saved.
     */
    private fun replaceWidgetArticles(structureJsonObject: JSONObject) {
        try {
            val rows = structureJsonObject.toWidgetArticleEntities()
            widgetArticleDao.replaceAll(rows)
        } catch (e: JSONException) {
            throw RuntimeException(e)
        }
    }

    private fun trackFetchStructure() {
        coroutineScope.launch(mainDispatcher) {
            Spoor.track(
                NonUIEvent("fetch-structure-when-disk-and-cache-null", "fetch-structure")
            )
        }
    }

    companion object {
        /**
         * Kept in the companion object, so every StructureManager instance shares it.
         */
        private val STRUCTURE_DISC_MODIFY_LOCK = ReentrantLock(true)
        private const val STRUCTURE_FILE_NAME = "fruit-structure.json"
        private const val PERSISTED_STRUCTURE_PARAMETERS_FILE_NAME =
            "PREFS_KEY_STRUCTURE_PARAMTERS.data"
        private const val PERSISTED_STRUCTURE_PATH_KEY = "com.ft.news.core.structure.StructureManager.PREFS_KEY_STRUCTURE_PATH_KEY"
        private val TAG = "StructureManager"
        private const val REQUEST_TIMEOUT_MILLIS = 180000

        /**
         * Only the presence of a "version" key is checked. Numbers also pass, because getString
         * converts them.
         */
        @Throws(InvalidStructureException::class)
        private fun validateStructureOrThrow(structureJsonObject: JSONObject) {
            try {
                structureJsonObject.getString("version")
            } catch (e: JSONException) {
                throw InvalidStructureException(e)
            }
        }
    }
}

/*
 * Records each event through up to two paths chosen by policy flags. The legacy path rewrites
 * parameters with a "context." prefix, adds offline state, appends the event to a JSON queue in
 * default shared preferences and posts a bus notification. The other path sends the event straight
 * to Spoor. pullQueuedEvents drains the stored queue. The webapp page context is kept here and
 * copied into builders on request.
 */
package com.ft.news.domain.tracking

import android.content.Context
import androidx.annotation.MainThread
import androidx.preference.PreferenceManager
import com.ft.news.app.App
import com.ft.news.domain.policyengine.PolicyEngineHelper
import com.ft.news.domain.policyengine.isKmpTrackerEnabled
import com.ft.news.domain.policyengine.isLegacyTrackerEnabled
import com.ft.news.presentation.main.EventBusFactory
import com.ft.news.shared.threading.ThreadingUtils
import com.ft.news.shared.utils.ConnectivityUtils
import com.ft.spoor.client.Spoor
import com.ft.spoor.client.event.NonUIEvent
import com.ft.spoor.client.event.UIEvent
import com.ft.spoor.client.event.ViewEvent
import com.google.common.base.Optional
import com.google.common.base.Preconditions
import com.google.common.base.Supplier
import com.google.common.base.Suppliers
import com.google.common.collect.Lists
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.util.HashMap
import java.util.UUID
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * Only the "userPreferences" value is decoded from JSON into a generic Gson object; every other
 * value stays a string.
 */
internal fun Map<String, String>.parse(): Map<String, Any> = mapValues { (key, value) ->
    if (key == "userPreferences") Gson().fromJson(value, Any::class.java) else value
}

/**
 * A null event is skipped. Action "view" always gives a ViewEvent; otherwise, a page gives a
 * UIEvent and no page a NonUIEvent.
 */
internal fun trackSpoorEvent(event: TrackingEvent?, properties: Map<String, Any>) {
    val spoorEvent = when {
        event == null -> return
        event.action == "view" -> ViewEvent(event.category, properties)
        event.page != null -> UIEvent(event.category, event.action, properties)
        else -> NonUIEvent(event.category, event.action, properties)
    }
    Spoor.track(spoorEvent)
}

class TrackerImpl(
    context: Context,
) : Tracker {

    private val mContext: Context = context

    /**
     * Connectivity is checked at most once per two seconds, and calls inside that window reuse the
     * cached answer.
     */
    private val mIsOnlineSupplier: Supplier<Boolean> =
        Suppliers.memoizeWithExpiration(
            { ConnectivityUtils.isConnected(mContext) },
            2,
            TimeUnit.SECONDS
        )

    private var mCurrentWebAppStringContext: Optional<String> = Optional.absent()

    private val mDataStore: TrackingDataStore =
        SharedPreferencesTrackingDataStore(
            PreferenceManager.getDefaultSharedPreferences(
                Preconditions.checkNotNull(context)
            )
        )

    @Inject
    lateinit var policyEngineHelper: PolicyEngineHelper

    private val mGson: Gson = GsonBuilder()
        .registerTypeAdapterFactory(AutoValueAdapterFactory())
        .create()

    init {
        // Fills policyEngineHelper, which track needs, from the App's component; the application
        // context must be App.
        mContext.inject(trackerImpl = this)
    }

    @MainThread
    override fun track(event: TrackingEvent?) {
        ThreadingUtils.ensureOnUiThreadOrThrow()

        val eventParams = event?.parameters
        // Writing into the event's own map lets the legacy copy and the Spoor properties share one
        // id.
        if (policyEngineHelper.isLegacyTrackerEnabled() && policyEngineHelper.isKmpTrackerEnabled() && eventParams != null ) {
            // Tag the event with a shared id when both trackers are enabled
            eventParams.put("sharedId", UUID.randomUUID().toString())
        }

        if (policyEngineHelper.isLegacyTrackerEnabled()) {
            // Prefixes each key, so {"foo": "1"} becomes {"context.foo": "1"}; stays null when the
            // event has no parameters.
            val newMap: HashMap<String, String?>? = eventParams?.let { HashMap(it.size) }

            eventParams
                ?.keys
                ?.forEach { s ->
                    val value = eventParams[s]
                    newMap?.put("context.$s", value)
                }

            // The rebuilt event carries only the prefixed parameters.
            val newEvent: TrackingEvent? = event?.let {
                TrackingEvent.builder()
                    .category(it.category)
                    .action(it.action)
                    .page(it.page)
                    .eventTime(it.eventTime)
                    .offline(!mIsOnlineSupplier.get())
                    .parameters(newMap)
                    .build()
            }

            // Reads the queue without clearing it, appends the event and rewrites the whole list,
            // so two stored entries become three.
            val list: MutableList<TrackingEvent?> = Lists.newArrayList(Preconditions.checkNotNull(pullQueuedEvents(false)))
            if (newEvent != null) list.add(newEvent)

            val eventAsJsonStrings = list.map { mGson.toJson(it) }

            mDataStore.saveTrackingEvents(eventAsJsonStrings)

            // Posted only after the save, so a handler that pulls events sees the new one.
            EventBusFactory.getInstance().post(OnNewTrackingEvent())
        }

        // Send events to the KMP tracker
        if (policyEngineHelper.isKmpTrackerEnabled()) {
            // An event without parameters is sent with empty properties.
            trackSpoorEvent(event, properties = eventParams?.parse() ?: emptyMap())
        }
    }

    private fun pullQueuedEvents(clear: Boolean): List<TrackingEvent> {
        ThreadingUtils.ensureOnUiThreadOrThrow()

        var allTrackingEventsJson: List<String>? = mDataStore.getTrackingEvents()

        if (allTrackingEventsJson == null) {
            allTrackingEventsJson = ArrayList(0)
        }

        // Clearing stores an empty list, so later reads return empty rather than null.
        if (clear) {
            mDataStore.saveTrackingEvents(emptyList())
        }

        val allTrackingEventsJsonCopy = Lists.newArrayList(allTrackingEventsJson)

        // Lists.transform gives a lazy view, so each element is decoded again whenever it is read.
        return Lists.transform(
            allTrackingEventsJsonCopy
        ) { json -> mGson.fromJson(json, TrackingEvent::class.java) }
    }

    @MainThread
    override fun pullQueuedEvents(): List<TrackingEvent> =
        pullQueuedEvents(clear = true)

    @MainThread
    override fun withCurrentWebappPageContextIfAvailable(builder: TrackingEvent.Builder?): TrackingEvent.Builder? {
        val path = mCurrentWebAppStringContext.orNull()
        if (path != null && builder != null) {
            builder.page(path)
        }
        return builder
    }

    @MainThread
    override fun setWebappPageContext(page: String?) {
        // Null and empty strings both clear the context, leaving builders untouched.
        mCurrentWebAppStringContext = Optional.fromNullable(
            if (page.isNullOrEmpty()) null
            else page
        )
    }

    private fun Context.inject(trackerImpl: TrackerImpl) =
        (applicationContext as App).appComponent.inject(trackerImpl = trackerImpl)
}

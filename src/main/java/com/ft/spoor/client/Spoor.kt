package com.ft.spoor.client

import co.touchlab.kermit.Logger
import co.touchlab.kermit.Severity
import co.touchlab.kermit.crashlytics.CrashlyticsLogWriter
import com.ft.spoor.client.di.TrackingModule
import com.ft.spoor.client.event.Event
import com.ft.spoor.client.manager.TrackingManager
import com.ft.spoor.client.properties.SystemProperties
import com.ft.spoor.client.properties.UserIdentifier
import com.ft.spoor.client.properties.WebAppProperties
import org.koin.core.KoinApplication
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.context.startKoin

/**
 * This is the single access point to the Spoor platform.
 */
object Spoor {
    /**
     * Set only after TrackingManager initializes, and checked by every public call.
     */
    private var isInitialized = false

    /**
     * Gives this object access to the global Koin context started in initialize.
     */
    private val di = object : KoinComponent {}

    /**
     * Resolved lazily on first access, which must come after startKoin has loaded the modules.
     */
    private val trackingManager: TrackingManager by di.inject()

    /**
     * Initializes dependency injection for the Spoor library.
     *
     * This function should be called once per application lifecycle.
     *
     * @param enableCrashlytics Whether to enable [CrashlyticsLogWriter] for error logging.
     * @param beforeInternalDependencies Optional hook invoked before internal Spoor dependencies
     *        are registered.
     * @param afterInternalDeclaration Optional hook invoked after internal Spoor dependencies
     *        are registered, but before [TrackingManager] is initialized.
     */
    internal fun initialize(
        enableCrashlytics: Boolean = false,
        beforeInternalDependencies: (KoinApplication.() -> Unit)? = null,
        afterInternalDeclaration: (KoinApplication.() -> Unit)? = null,
    ) {
        if (enableCrashlytics) {
            // Adds a writer each time, so repeated calls would log to Crashlytics more than once.
            Logger.addLogWriter(CrashlyticsLogWriter())
        }
        // Koin allows one global start, so a second initialize call fails here.
        startKoin {
            // The before hook supplies platform dependencies, such as the Android Context, ahead
            // of the internal module.
            beforeInternalDependencies?.invoke(this)
            modules(TrackingModule.module)
            afterInternalDeclaration?.invoke(this)
        }.also {
            // The first access to trackingManager is here, after all modules are registered.
            trackingManager.initialize()
            isInitialized = true
        }
    }

    /**
     * Specification of the technical properties of the system, which hosts the application.
     */
    fun setSystemProperties(properties: SystemProperties) {
        ensureInitialized()
        // The minimum severity is global to Logger and is never lowered back afterwards.
        if (!properties.isDebugBuild()) {
            Logger.setMinSeverity(Severity.Error)
        }
        trackingManager.setSystemProperties(properties)
    }

    /**
     * Web App properties are specifications of the external web application (if any) this application is referencing
     */
    fun updateWebAppProperties(block: WebAppProperties.() -> WebAppProperties) {
        ensureInitialized()
        trackingManager.updateWebAppProperties { (it ?: WebAppProperties(null, null, null)).block() }
    }

    /**
     * Sets the feature flags
     */
    fun setFeatureFlags(flags: Map<String, Any>) {
        ensureInitialized()
        trackingManager.setFeatureFlags(flags)
    }

    /**
     * Sets a property into the context
     */
    fun setContextProperty(key: String, value: Any?) {
        ensureInitialized()
        trackingManager.setContextProperty(key, value)
    }

    /**
     * Identifies the user with the given identifiers.
     */
    fun identify(identifier: UserIdentifier) {
        ensureInitialized()
        trackingManager.identify(identifier)
    }

    /**
     * Tracks the given event
     */
    fun track(event: Event) {
        ensureInitialized()
        trackingManager.track(event)
    }

    /**
     * Sets the root id of the web app's page context, which later UI events without their own
     * root id carry.
     */
    fun setRootId(rootId: String) {
        ensureInitialized()
        trackingManager.setRootId(rootId)
    }

    /**
     * Resets the tracked identity.
     */
    fun reset() {
        ensureInitialized()
        trackingManager.reset()
    }

    private fun ensureInitialized() {
        // Throws IllegalArgumentException when any public call comes before initialize.
        require(isInitialized) {
            "Spoor is not initialized yet! Make sure to call initialize() before any other function"
        }
    }
}

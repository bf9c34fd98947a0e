/*
 * Provides one entry point to shared app services: it sets up logging and dependency injection,
 * then hands out objects taken from the container. Every property uses DI.inject(), so each value
 * is looked up on first read, and initialize must have started the container before then. Election
 * calls pass straight to the push processor and the two repositories and read their current state
 * values.
 */
package com.ft.app

import co.touchlab.kermit.Logger
import co.touchlab.kermit.Severity
import co.touchlab.kermit.crashlytics.CrashlyticsLogWriter
import com.ft.app.data.di.dataModule
import com.ft.app.data.diagnostics.StorageDiagnostics
import com.ft.app.data.local.environment.EnvironmentProvider
import com.ft.app.di.DI
import com.ft.app.di.appModule
import com.ft.app.di.startDI
import com.ft.content.di.contentModule
import com.ft.content.di.contentPlatformModule
import com.ft.content.manager.ContentManager
import com.ft.content.manager.SharedAssetManager
import com.ft.elections.data.remote.ElectionPushProcessor
import com.ft.elections.di.electionsModule
import com.ft.elections.domain.ElectionRepository
import com.ft.elections.domain.ElectionWidgetConfigRepository
import com.ft.elections.model.NationalElectionResults
import com.ft.elections.presentation.MidtermsViewModel
import com.ft.monitoring.MemoryMonitor
import com.ft.monitoring.MemoryStats
import com.ft.monitoring.monitoringModule
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.koin.core.KoinApplication
import org.koin.core.component.inject

object SharedModule {

    /**
     * These private dependencies back the public election, environment and diagnostics calls and
     * are not exposed themselves.
     */
    private val environmentProvider: EnvironmentProvider by DI.inject()
    private val memoryStats: MemoryStats by DI.inject()
    private val storageDiagnostics: StorageDiagnostics by DI.inject()
    private val electionPushProcessor: ElectionPushProcessor by DI.inject()
    private val electionRepository: ElectionRepository by DI.inject()
    private val electionWidgetConfigRepository: ElectionWidgetConfigRepository by DI.inject()

    // Public getters
    val contentManager: ContentManager by DI.inject()
    /**
     * Each of these is resolved from the container when first read, not when the object is loaded.
     */
    val sharedAssetManager: SharedAssetManager by DI.inject()
    val memoryMonitor: MemoryMonitor by DI.inject()
    val midtermsViewModel: MidtermsViewModel by DI.inject()

    // Public API
    var environment: FTEnvironment?
        get() = environmentProvider.getEnvironment()
        set(newValue) {
            // Assigning null throws IllegalArgumentException instead of clearing the environment,
            // but the getter can still return null if the provider has none.
            environmentProvider.setEnvironment(requireNotNull(newValue))
        }

    /**
     * Process election results received from push notification.
     */
    fun updateElectionResultsFromPush(resultsJson: String): Boolean =
        electionPushProcessor.process(resultsJson)

    /**
     * Get the latest election results held by the repository.
     */
    fun getLatestElectionResults(): NationalElectionResults? =
        electionRepository.elections.value

    /**
     * Check if the election widget is enabled based on the structure data.
     */
    fun isElectionWidgetEnabledByStructure(): Boolean =
        electionWidgetConfigRepository.isEnabled.value

    /**
     * Update the election widget enabled state from content structure JSON.
     */
    fun updateElectionWidgetConfigFromStructure(structureJson: String): Boolean =
        electionWidgetConfigRepository.updateFromStructure(structureJson)

    /**
     * Configures logging and starts dependency injection with the shared modules.
     */
    internal fun initialize(
        buildType: String,
        enableCrashlytics: Boolean = false,
        beforeInternalDependencies: (KoinApplication.() -> Unit)? = null,
        afterInternalDeclaration: (KoinApplication.() -> Unit)? = null,
    ) {
        // Any build type other than exactly "debug" (for example "release" or "Debug") keeps only
        // Warn and higher messages.
        if (!buildType.isDebug()) {
            Logger.setMinSeverity(Severity.Warn)
        }
        if (enableCrashlytics) {
            // This adds a writer next to the existing ones, so local logging continues alongside
            // Crashlytics.
            Logger.addLogWriter(CrashlyticsLogWriter())
        }

        // The order matters: the first hook registers its declarations before the shared modules
        // and the second after them.
        startDI {
            beforeInternalDependencies?.invoke(this)
            // The debug flag given to appModule comes from the same exact-match check used for the
            // log level above.
            modules(appModule(buildType.isDebug()), contentModule, monitoringModule, contentPlatformModule, dataModule, electionsModule())
            afterInternalDeclaration?.invoke(this)
        }
    }

    /**
     * Each call builds a new monitor with its own Default-dispatcher scope, separate from the
     * injected memoryMonitor, and nothing here cancels that scope.
     */
    fun createMemoryMonitor(): MemoryMonitor {
        return MemoryMonitor(memoryStats, CoroutineScope(Dispatchers.Default))
    }

    /**
     * The annotation makes IOException visible to callers outside Kotlin.
     */
    @Throws(IOException::class)
    fun storageDiagnosticsSnapshot(): Map<String, Double> = storageDiagnostics.snapshot()
}

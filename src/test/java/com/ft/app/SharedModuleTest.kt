/*
 * Tests starting the shared module and its process-wide state, and provides helpers that other
 * tests use to reach the running graph. sharedModuleContext starts the graph only while
 * FTNativeContext.koinApp is null. inNextStart builds a second graph for the length of one block.
 * The tests check logging and graph setup, that the environment is stored and read back, and the
 * sizes in the storage snapshot.
 */
package com.ft.app

import android.app.Application
import android.content.Context
import co.touchlab.kermit.Logger
import co.touchlab.kermit.Severity
import co.touchlab.kermit.crashlytics.CrashlyticsLogWriter
import com.ft.app.data.local.environment.EnvironmentProviderImpl
import com.ft.app.data.local.environment.EnvironmentSettingsProvider
import com.ft.app.di.DI
import com.ft.app.di.FTNativeContext
import com.ft.content.manager.ContentManager
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.component.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The process keeps one shared-module graph, as the app does: it is started once, with the first test's context. */
fun sharedModuleContext(): Context {
    if (FTNativeContext.koinApp == null) {
        initializeSharedModule("release", true, RuntimeEnvironment.getApplication())
    }
    // Returns the Context held by the graph, which is the context the first start received.
    return DI.get()
}

/**
 * Runs [block] in the next start of the app, a new graph over the same files, then puts the running graph back.
 * Koin keeps a single's value in its module, which both graphs load: closing one would drop the other's too.
 */
fun <T> inNextStart(block: (Context) -> T): T {
    val context = sharedModuleContext()
    val running = FTNativeContext.koinApp
    // Clearing the field is what lets initializeSharedModule run again. While a graph is set it
    // throws IllegalStateException, as the first test checks.
    FTNativeContext.koinApp = null
    initializeSharedModule("release", true, context)
    try {
        return block(context)
    } finally {
        // Restoring in finally means a failing block still leaves later tests on the original
        // graph.
        FTNativeContext.koinApp = running
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SharedModuleTest {

    @Test
    fun startSetsUpLoggingAndTheModulesOwnGraph() {
        inNextStart { context ->
            assertEquals(Severity.Warn, Logger.config.minSeverity)
            assertTrue(Logger.config.logWriterList.any { it is CrashlyticsLogWriter })
            assertSame(context, DI.get<Context>())
            DI.get<ContentManager>()
            assertThrows(IllegalStateException::class.java) { initializeSharedModule("release", true, context) }
        }
    }

    @Test
    fun environmentIsSetPersistedAndReadBack() {
        val context = sharedModuleContext()
        val development = FTEnvironment.Development("http://127.0.0.1:1/api/", "http://127.0.0.1:1/app/", null)

        SharedModule.environment = development
        assertEquals(development, SharedModule.environment)
        // A new EnvironmentProviderImpl reads its settings from the context. An equal value here
        // shows the environment was stored, not only kept in memory.
        assertEquals(development, EnvironmentProviderImpl(EnvironmentSettingsProvider(context).provide()).getEnvironment())

        SharedModule.environment = FTEnvironment.Staging
        assertEquals(FTEnvironment.Staging, SharedModule.environment)
    }

    @Test
    fun storageDiagnosticsSizeTheContentDirectory() {
        val context = sharedModuleContext()
        val before = SharedModule.storageDiagnosticsSnapshot()
        val probe = File(context.filesDir, "content").apply { mkdirs() }.resolve("probe")
        // The probe is exactly 1024 × 1024 bytes, so the content figure must grow by 1.0; each Mb
        // unit counts 1,048,576 bytes.
        probe.writeBytes(ByteArray(1024 * 1024))

        val after = SharedModule.storageDiagnosticsSnapshot()
        // The probe is deleted before the assertions, so a failed assertion does not leave it in
        // the content directory for later tests.
        probe.delete()

        assertEquals(1.0, after.getValue("appKmpContentMb") - before.getValue("appKmpContentMb"), 1e-9)
        // The content directory lies under filesDir, so the files figure includes the probe and is
        // at least 1.0.
        assertTrue(after.getValue("appAndroidFilesDirMb") >= 1.0)
        assertEquals(
            setOf("appKmpContentMb", "appKmpDatabaseMb", "appAndroidDataDirMb", "appAndroidFilesDirMb", "appAndroidCacheDirMb",
                "appAndroidCodeCacheDirMb", "appAndroidDatabasesDirMb", "appAndroidWebViewDirMb"),
            after.keys,
        )
    }
}

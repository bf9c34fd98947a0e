/*
 * Starts the App class under AppTestRunner and checks what its onCreate left behind: the shared
 * module's environment and Koin's global context, the AppsFlyer SDK's key and conversion listener,
 * the default settings, the Scheduler's unique work and the lifecycle tracker. The work is looked
 * up by the Scheduler class name, which must serve as both the unique-work name and a tag. The
 * tracker check drives one Activity through setup and pause. It must count the app as foreground
 * only between those two steps.
 */
package com.ft.news.app

import android.app.Activity
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.appsflyer.AppsFlyerLib
import com.ft.app.FTEnvironment
import com.ft.app.SharedModule
import com.ft.news.domain.settings.DefaultSettingsInitializer
import com.ft.news.domain.sync.Scheduler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import com.ft.news.start.AppTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(AppTestRunner::class)
@Config(application = App::class)
class AppStartTest {
    @Test
    fun appOnCreateStartsTheSharedModuleSpoorAppsFlyerDefaultSettingsSyncScheduleAndLifecycleTracker() {
        // App is created and its onCreate run after the manifest's providers, as Android does.
        val app = RuntimeEnvironment.getApplication() as App

        // The shared module holds the environment that the DataComponent's HostsManager chose.
        assertEquals(FTEnvironment.Production, SharedModule.environment)
        // getOrNull is non-null only once a Koin graph has been started.
        assertTrue(GlobalContext.getOrNull() != null)
        // The dev key must match exactly the string the app configures.
        assertEquals("YOUR_APPSFLYER_DEV_KEY", AppsFlyerLib.getInstance().devKey)
        // assertSame requires the app's own appsFlyerSdk object as the listener, not an equal
        // copy.
        assertSame(app.appsFlyerSdk, AppsFlyerLib.getInstance().conversionListener)
        assertTrue(DefaultSettingsInitializer.isInitialized())
        // single fails if there is no work under the name or more than one item, so a duplicate
        // enqueue would fail here.
        val work = WorkManager.getInstance(app).getWorkInfosForUniqueWork(Scheduler::class.java.name).get().single()
        assertEquals(WorkInfo.State.ENQUEUED, work.state)
        assertTrue(work.tags.contains(Scheduler::class.java.name))

        val tracker = app.appLifecycleTracker!!
        assertFalse(tracker.inForeground())
        // setup takes the activity through create, start and resume, which the tracker must see as
        // entering the foreground.
        val activity = Robolectric.buildActivity(Activity::class.java).setup()
        assertTrue(tracker.inForeground())
        activity.pause()
        assertFalse(tracker.inForeground())
    }
}

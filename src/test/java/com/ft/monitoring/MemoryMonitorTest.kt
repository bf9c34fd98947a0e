/*
 * Checks that the monitoring module gives one shared MemoryMonitor and that stop() reports a peak
 * at least as large as the memory held during the run.
 */
package com.ft.monitoring

import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.dsl.koinApplication
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MemoryMonitorTest {
    @Test
    fun sharedMonitorReportsThePeakSampledDuringARun() {
        val koin = koinApplication { modules(monitoringModule) }.koin
        val monitor = koin.get<MemoryMonitor>()
        assertSame(monitor, koin.get<MemoryMonitor>())

        monitor.start()
        val held = ByteArray(64 * 1024 * 1024)
        Thread.sleep(600)
        val peak = monitor.stop()

        // Reading held here keeps the 64 MiB array reachable until after stop().
        assertTrue("peak $peak", peak >= held.size)
    }
}

/*
 * Samples process CPU load, heap use, PSS and frame count once a second and publishes them
 * together as one Stats value. start posts a self-reposting frame callback and launches the loop
 * on the Default dispatcher. The frame thread and the loop share frameCount, so both touch it only
 * under this collector's lock. stop cancels the loop and removes the callback.
 */
package com.ft.news.presentation.debuginspector

import android.app.ActivityManager
import android.content.Context
import android.os.Debug
import android.os.Process
import android.view.Choreographer
import java.io.RandomAccessFile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Polls CPU, heap, PSS and frame rate every second.
 */
class DeviceStatsCollector(private val context: Context) {

    data class Stats(
        val cpuPercent: Int = 0,
        val heapPercent: Int = 0,
        val pssMb: Int = 0,
        val fps: Int = 0,
    )

    private val _stats = MutableStateFlow(Stats())
    val stats: StateFlow<Stats> = _stats.asStateFlow()

    private val scope = CoroutineScope(Dispatchers.Default)
    private var job: Job? = null
    private var frameCount = 0
    /**
     * Re-posts itself on every frame, adding one per frame, until stop removes it.
     */
    private val frameCallback = object : Choreographer.FrameCallback {
        override fun doFrame(frameTimeNanos: Long) {
            synchronized(this@DeviceStatsCollector) { frameCount++ }
            Choreographer.getInstance().postFrameCallback(this)
        }
    }

    fun start() {
        // A repeated start while the loop runs adds no second loop or callback.
        if (job?.isActive == true) return
        try {
            // Choreographer.getInstance needs a Looper thread; otherwise the exception is
            // swallowed and fps stays 0.
            Choreographer.getInstance().postFrameCallback(frameCallback)
        } catch (_: Exception) {}
        job = scope.launch {
            var prevCpuTicks = readProcessCpuTicks()
            var prevWallNs = System.nanoTime()
            while (isActive) {
                delay(1000)
                val cpuTicks = readProcessCpuTicks()
                val wallNs = System.nanoTime()
                val elapsedSec = (wallNs - prevWallNs) / 1_000_000_000.0
                // Assumes 100 ticks per second: 50 ticks over 1.0 s gives 50 / 100 * 100 = 50;
                // multi-core totals above 100 are clamped.
                val cpuPercent = if (elapsedSec > 0) {
                    ((cpuTicks - prevCpuTicks) / (elapsedSec * 100.0) * 100).toInt()
                        .coerceIn(0, 100)
                } else 0
                prevCpuTicks = cpuTicks
                prevWallNs = wallNs

                val runtime = Runtime.getRuntime()
                val usedMemory = runtime.totalMemory() - runtime.freeMemory()
                val maxMemory = runtime.maxMemory()
                // Multiplies in Long before dividing, e.g. 64 MB used of 256 MB max gives 25.
                val heapPercent = if (maxMemory > 0) (usedMemory * 100L / maxMemory).toInt() else 0
                val pss = readPssMb()
                val fps = synchronized(this@DeviceStatsCollector) {
                    // Frames counted since the last pass stand for fps because passes are about
                    // one second apart.
                    frameCount.also { frameCount = 0 }
                }
                _stats.value = Stats(cpuPercent, heapPercent, pss, fps)
            }
        }
    }

    fun stop() {
        job?.cancel()
        job = null
        try { Choreographer.getInstance().removeFrameCallback(frameCallback) } catch (_: Exception) {}
    }

    // utime + stime of this process, in clock ticks, from /proc/<pid>/stat
    private fun readProcessCpuTicks(): Long = try {
        // Skipping past ") " drops pid and the bracketed name, so indices 11 and 12 are stat
        // fields 14 and 15; failures give 0.
        RandomAccessFile("/proc/${Process.myPid()}/stat", "r").use { raf ->
            raf.readLine()!!
                .substringAfter(") ")
                .split(" ")
                .let { (it[11].toLongOrNull() ?: 0L) +
                        (it[12].toLongOrNull() ?: 0L) }
        }
    } catch (_: Exception) { 0L }

    private fun readPssMb(): Int = try {
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // totalPss is in KB and integer division truncates, so 1,500 KB reports 1.
        am.getProcessMemoryInfo(intArrayOf(Process.myPid()))[0].totalPss / 1024
    } catch (_: Exception) { 0 }

    companion object {
        private const val CLOCK_TICKS_PER_SEC = 100.0
    }
}

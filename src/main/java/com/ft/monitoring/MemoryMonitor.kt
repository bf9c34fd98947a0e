package com.ft.monitoring

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * A platform-agnostic class to monitor peak memory usage during a specific operation.
 * It samples the memory usage at a regular interval on a background thread.
 */
class MemoryMonitor(
    private val memoryStats: MemoryStats,
    private val coroutineScope: CoroutineScope,
    private val sampleIntervalMs: Long = 200
) {
    private var monitoringJob: Job? = null
    @Volatile
    private var peakUsage: Long = 0

    /**
     * Starts monitoring the memory usage. Should be called right before a memory-intensive operation.
     * Resets the peak usage value.
     */
    fun start() {
        monitoringJob?.cancel()
        // Reset first so a previous run's peak doesn't carry into this one.
        peakUsage = 0
        monitoringJob = coroutineScope.launch {
            while (isActive) {
                val currentUsage = memoryStats.currentUsage()
                // Peak only rises: samples 10, 30, 20 report 30.
                if (currentUsage > peakUsage) {
                    peakUsage = currentUsage
                }
                // Memory is sampled at most once per interval, so spikes between samples go
                // unseen.
                delay(sampleIntervalMs)
            }
        }
    }

    /**
     * Stops the memory monitoring.
     * @return The highest memory usage in bytes that was observed since start() was called.
     */
    fun stop(): Long {
        // Cancel doesn't wait for the job. If start() was never called, this returns 0.
        monitoringJob?.cancel()
        return peakUsage
    }
}

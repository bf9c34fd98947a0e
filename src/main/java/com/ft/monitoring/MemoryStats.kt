package com.ft.monitoring

/**
 * Keeps MemoryMonitor free of platform APIs; each platform supplies a binding.
 */
interface MemoryStats {
    /**
     * Returns the current memory usage in bytes.
     */
    fun currentUsage(): Long
}

/*
 * Reports current memory usage as the native heap's allocated bytes, via android.os.Debug.
 */
package com.ft.monitoring

import android.os.Debug

class AndroidMemoryStats : MemoryStats {
    override fun currentUsage(): Long {
        return Debug.getNativeHeapAllocatedSize()
    }
}

package com.ft.app

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * Provides appropriate dispatchers for use in shared modules, respecting platform limitations.
 */
object DispatcherProvider {

    /**
     * Twice the processor count, kept within 4 to 32. For example, 2 cores give 4 and 24 cores
     * give 32.
     */
    val limitedIO: CoroutineDispatcher by lazy {
        Dispatchers.IO.limitedParallelism((availableProcessors() * 2).coerceIn(4, 32))
    }
}

/*
 * Step that fires at 90 percent, then forwards calls to the 95 step.
 */
package com.ft.news.presentation.main.audioProgress.strategies.impl

import com.ft.news.presentation.main.audioProgress.strategies.AbstractProgressStrategy
import com.ft.news.presentation.main.audioProgress.strategies.ProgressStrategy

internal class NinetyProgressStrategy: AbstractProgressStrategy() {
    /**
     * Kept as a field so its done state persists between calls.
     */
    private val next = NinetyFiveProgressStrategy()

    override fun next(): ProgressStrategy {
        return next
    }

    override fun progress(): Int {
        return 90
    }
}

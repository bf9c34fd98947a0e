/*
 * Step that fires at 75 percent, then forwards to 85; the chain has no 80 step.
 */
package com.ft.news.presentation.main.audioProgress.strategies.impl

import com.ft.news.presentation.main.audioProgress.strategies.AbstractProgressStrategy
import com.ft.news.presentation.main.audioProgress.strategies.ProgressStrategy

internal class SeventyFiveProgressStrategy: AbstractProgressStrategy() {
    private val next = EightyFiveProgressStrategy()

    override fun next(): ProgressStrategy {
        // Returns the same 85 instance every time.
        return next
    }

    override fun progress(): Int {
        return 75
    }
}

/*
 * Step that fires at 25 percent; each call reports at most one step, so jumping to 30 percent
 * yields 10, then 25 on the next call.
 */
package com.ft.news.presentation.main.audioProgress.strategies.impl

import com.ft.news.presentation.main.audioProgress.strategies.AbstractProgressStrategy
import com.ft.news.presentation.main.audioProgress.strategies.ProgressStrategy

internal class TwentyFiveProgressStrategy: AbstractProgressStrategy() {
    private val next = FiftyProgressStrategy()

    override fun next(): ProgressStrategy {
        return next
    }

    override fun progress(): Int {
        return 25
    }
}

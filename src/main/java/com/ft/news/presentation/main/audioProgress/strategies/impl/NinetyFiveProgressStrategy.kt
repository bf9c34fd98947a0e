/*
 * Step that fires at 95 percent, then forwards calls to the 100 step.
 */
package com.ft.news.presentation.main.audioProgress.strategies.impl

import com.ft.news.presentation.main.audioProgress.strategies.AbstractProgressStrategy
import com.ft.news.presentation.main.audioProgress.strategies.ProgressStrategy

internal class NinetyFiveProgressStrategy: AbstractProgressStrategy() {
    private val next = HundredProgressStrategy()

    /**
     * Returns the same instance each call, so forwarding reuses one step's state.
     */
    override fun next(): ProgressStrategy {
        return next
    }

    override fun progress(): Int {
        return 95
    }
}

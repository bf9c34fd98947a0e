/*
 * Step that fires at 50 percent; once it has fired, later calls pass to the 75 step.
 */
package com.ft.news.presentation.main.audioProgress.strategies.impl

import com.ft.news.presentation.main.audioProgress.strategies.AbstractProgressStrategy
import com.ft.news.presentation.main.audioProgress.strategies.ProgressStrategy

internal class FiftyProgressStrategy: AbstractProgressStrategy() {
    /**
     * Constructing this step also constructs every later step.
     */
    private val next = SeventyFiveProgressStrategy()

    override fun next(): ProgressStrategy {
        return next
    }

    override fun progress(): Int {
        return 50
    }
}

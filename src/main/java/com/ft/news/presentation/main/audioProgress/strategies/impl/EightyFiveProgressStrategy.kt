/*
 * Step that fires at 85 percent; once it has fired, later calls pass to the 90 step.
 */
package com.ft.news.presentation.main.audioProgress.strategies.impl

import com.ft.news.presentation.main.audioProgress.strategies.AbstractProgressStrategy
import com.ft.news.presentation.main.audioProgress.strategies.ProgressStrategy

internal class EightyFiveProgressStrategy: AbstractProgressStrategy() {
    /**
     * Created along with this instance, so each chain owns separate steps.
     */
    private val next = NinetyProgressStrategy()

    override fun next(): ProgressStrategy {
        return next
    }

    override fun progress(): Int {
        return 85
    }
}

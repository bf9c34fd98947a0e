/*
 * Terminal step: shouldTrack always returns NoProgressResult, so nothing is reported after 100
 * percent.
 */
package com.ft.news.presentation.main.audioProgress.strategies.impl

import com.ft.news.presentation.main.audioProgress.results.NoProgressResult
import com.ft.news.presentation.main.audioProgress.results.ProgressResult
import com.ft.news.presentation.main.audioProgress.strategies.AbstractProgressStrategy
import com.ft.news.presentation.main.audioProgress.strategies.ProgressStrategy

internal class FinalProgressStrategy: AbstractProgressStrategy() {

    /**
     * Replaces the base check entirely, so neither the done flag nor the value 100 is used here.
     */
    override fun shouldTrack(currentPosition: Long, duration: Long): ProgressResult {
        return NoProgressResult()
    }

    override fun next(): ProgressStrategy {
        return this
    }

    override fun progress(): Int {
        return 100
    }
}

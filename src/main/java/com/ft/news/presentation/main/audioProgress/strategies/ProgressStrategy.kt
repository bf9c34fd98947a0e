package com.ft.news.presentation.main.audioProgress.strategies

import com.ft.news.presentation.main.audioProgress.results.ProgressResult

internal interface ProgressStrategy {

    /**
     * currentPosition is a Long. EG: 60000L -> 1 minute (10^3 ms and more)
     */
    fun shouldTrack(currentPosition: Long, duration: Long): ProgressResult
    /**
     * Milestone percentage, 0 to 100, at which this strategy fires.
     */
    fun progress(): Int
}

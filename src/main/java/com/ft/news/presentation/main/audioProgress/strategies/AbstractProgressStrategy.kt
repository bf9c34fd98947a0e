package com.ft.news.presentation.main.audioProgress.strategies

import com.ft.news.presentation.main.audioProgress.results.NoProgressResult
import com.ft.news.presentation.main.audioProgress.results.PositiveProgressResult
import com.ft.news.presentation.main.audioProgress.results.ProgressResult

internal abstract class AbstractProgressStrategy: ProgressStrategy {
    /*
    * done.
    * Firing an event every time position updates on exoplayer
    * exceeds the strategy's threshold is wrong.
    * EG: event will fire on 11, 12, 13, 14, 15% alongside 10%
    * done will be set to true once this strategy's progress has been met.
    * This will allow the next strategy to do its work.
    * */
    private var done = false

    override fun shouldTrack(currentPosition: Long, duration: Long): ProgressResult {
        if (done) {
            // Once passed, calls are delegated down the chain, so each milestone fires once.
            return next().shouldTrack(currentPosition, duration)
        }

        // Rounds up, e.g. 5001 of 100000 gives 6%. Zero duration yields NaN or Infinity, not an
        // exception.
        val progress = Math.ceil(currentPosition.toFloat() / duration * 100.0)
        return if (progress >= progress()) {
            done = true
            // Reports the threshold, not the measured percentage: 10 even at 13%.
            PositiveProgressResult(progress())
        } else {
            NoProgressResult()
        }
    }

    /*
    * next strategy to be executed.
    * If there is no next strategy, this strategy will return itself instead.
    * */
    abstract fun next(): ProgressStrategy
}

/*
 * Head of the chain; its 0 threshold fires as PositiveProgressResult(0) on the first call with a
 * non-negative position and positive duration, then the 10 step takes over.
 */
package com.ft.news.presentation.main.audioProgress.strategies.impl

import com.ft.news.presentation.main.audioProgress.strategies.AbstractProgressStrategy
import com.ft.news.presentation.main.audioProgress.strategies.ProgressStrategy

internal class InitialProgressStrategy: AbstractProgressStrategy() {
    private val next = TenProgressStrategy()

    override fun next(): ProgressStrategy {
        return next
    }

    override fun progress(): Int {
        return 0
    }
}

/*
 * Step that fires at 10 percent; ceil rounds up, so 9,001 of 100,000 ms gives 9.001, ceiling 10,
 * and fires.
 */
package com.ft.news.presentation.main.audioProgress.strategies.impl

import com.ft.news.presentation.main.audioProgress.strategies.AbstractProgressStrategy
import com.ft.news.presentation.main.audioProgress.strategies.ProgressStrategy

internal class TenProgressStrategy: AbstractProgressStrategy() {
    private val next = TwentyFiveProgressStrategy()

    override fun next(): ProgressStrategy {
        return next
    }

    override fun progress(): Int {
        return 10
    }
}

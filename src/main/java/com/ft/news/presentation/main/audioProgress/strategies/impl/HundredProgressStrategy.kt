/*
 * Step that fires at 100 percent, which ceil reaches above 99, e.g. 99,001 of 100,000 ms.
 */
package com.ft.news.presentation.main.audioProgress.strategies.impl

import com.ft.news.presentation.main.audioProgress.strategies.AbstractProgressStrategy
import com.ft.news.presentation.main.audioProgress.strategies.ProgressStrategy

internal class HundredProgressStrategy: AbstractProgressStrategy() {

    override fun next(): ProgressStrategy {
        // Each call builds a new, stateless Final step.
        return FinalProgressStrategy()
    }

    override fun progress(): Int {
        return 100
    }
}

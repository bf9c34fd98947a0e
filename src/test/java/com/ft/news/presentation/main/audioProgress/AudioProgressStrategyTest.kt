package com.ft.news.presentation.main.audioProgress

import com.ft.news.presentation.main.audioProgress.strategies.impl.InitialProgressStrategy
import org.junit.Assert.assertEquals
import org.junit.Test

class AudioProgressStrategyTest {
    @Test
    fun eachMilestoneIsTrackedOnceInOrderOnePerCheckRoundingUp() {
        val strategy = InitialProgressStrategy()
        // Positions (s) of a 1000 s item, one check a second: a jump past several milestones reports them one a check.
        val tracked = listOf(0L, 50, 100, 600, 601, 602, 960, 961, 962, 963, 964, 991, 1000)
            .map { strategy.shouldTrack(it, 1000).progress() }
        assertEquals(listOf(0, -1, 10, 25, 50, -1, 75, 85, 90, 95, -1, 100, -1), tracked)
    }
}

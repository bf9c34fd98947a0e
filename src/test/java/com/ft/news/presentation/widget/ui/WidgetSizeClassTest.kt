package com.ft.news.presentation.widget.ui

import androidx.compose.ui.unit.dp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class WidgetSizeClassTest {
    @Test
    fun theWidgetSizeChoosesItsLayoutCardHeightAndWhetherElectionBarsFit() {
        // Width decides first: wide is regular whatever the height; then tall is narrow, else compact.
        assertEquals(WidgetSizeClass.REGULAR, WidgetSizeClass.from(250.dp, 100.dp))
        assertEquals(WidgetSizeClass.NARROW, WidgetSizeClass.from(249.dp, 250.dp))
        assertEquals(WidgetSizeClass.COMPACT, WidgetSizeClass.from(249.dp, 249.dp))
        // The bars need both 320 dp of width and 318 dp of height.
        assertTrue(supportsElectionWidget(320.dp, 318.dp))
        assertFalse(supportsElectionWidget(400.dp, 317.dp))
        assertFalse(supportsElectionWidget(319.dp, 400.dp))
        // A regular card at least 1.5 times as wide as high is capped at 214 dp.
        assertEquals(214.dp, regularCardHeight(450.dp, 300.dp))
        assertEquals(300.dp, regularCardHeight(449.dp, 300.dp))
        // The compact card: one line a story when short, three with spacing split in thirds, then fixed.
        assertEquals(1, CompactArticleLayout.from(155.dp).articleMaxLines)
        assertEquals(CompactArticleLayout(12.dp, 6.dp, 8.dp, 3), CompactArticleLayout.from(166.dp))
        assertEquals(CompactArticleLayout(28.dp, 14.dp, 8.dp, 3), CompactArticleLayout.from(400.dp))
    }
}

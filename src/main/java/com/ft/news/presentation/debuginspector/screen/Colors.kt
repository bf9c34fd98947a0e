/*
 * A fixed palette for the inspector screen, with one colour each for network, bridge and log rows
 * plus off states for chips and tabs. Every value is opaque 0xAARRGGBB.
 */
package com.ft.news.presentation.debuginspector.screen

import androidx.compose.ui.graphics.Color

internal object Colors {
    val bg = Color(0xFFF2F2F7)
    val card = Color.White
    val text1 = Color(0xFF1C1C1E)
    val text2 = Color(0xFF8E8E93)
    val codeBg = Color(0xFFF5F5F5)
    val network = Color(0xFF007AFF)
    val bridge = Color(0xFFE8772E)
    val logs = Color(0xFF34C759)
    val chipOff = Color(0xFFF2F1ED)
    val chipOffBorder = Color(0xFFE5E5EA)
    val tabOff = Color(0xFFE8E8ED)
    val bannerStart = Color(0xFF1760AA)
    val bannerEnd = Color(0xFF1F7DD0)
    val btnBg = Color(0xFF1C1C1E)
}

/*
 * Holds a percentage; any value above -1 means it should be reported.
 */
package com.ft.news.presentation.main.audioProgress.results

internal abstract class ProgressResult(val result: Int) {
    fun shouldTrack(): Boolean = result > -1
    fun progress(): Int = result
}

/*
 * Carries a reached threshold percentage; shouldTrack is true from 0 upward.
 */
package com.ft.news.presentation.main.audioProgress.results

internal class PositiveProgressResult(result: Int): ProgressResult(result)

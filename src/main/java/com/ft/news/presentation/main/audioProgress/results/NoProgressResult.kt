/*
 * Result meaning no threshold was reached; its -1 makes shouldTrack false.
 */
package com.ft.news.presentation.main.audioProgress.results

internal class NoProgressResult: ProgressResult(-1)

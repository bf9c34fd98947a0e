package com.ft.news.presentation.main

/**
 * see also ShowPushSettingsEvent
 */
class ShowIABBarrierEvent

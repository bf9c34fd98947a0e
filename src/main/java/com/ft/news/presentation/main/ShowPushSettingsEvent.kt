package com.ft.news.presentation.main

/**
 * see also ShowIABBarrierEvent
 */
class ShowPushSettingsEvent

@file:JvmName("AppKt")

package com.ft.news.app

/** Preferences key for sandbox selection. */
private const val PREFS_SANDBOX_KEY = "SandboxSelectorUtility.SAVED_SANDBOX_PREFERENCE_TAG"

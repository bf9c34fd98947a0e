/*
 * Names the shared preferences file that holds the environment selection and endpoints.
 */
@file:JvmName("EnvironmentSettingsProviderKt")

package com.ft.app.data.local.environment

internal const val ENVIRONMENT_SETTINGS_NAME = "shared_environment_settings"

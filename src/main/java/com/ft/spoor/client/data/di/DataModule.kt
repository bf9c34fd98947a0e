package com.ft.spoor.client.data.di

/**
 * Each store needs its own file name, because two sharing one would overwrite each other.
 */
private const val CONTEXT_PROPERTIES_FILE_NAME = "context_properties.json"

private const val FEATURE_FLAGS_FILE_NAME = "feature_flags.json"

private const val INTERNAL_PROPERTIES_FILE_NAME = "internal_properties.json"

private const val PENDING_EVENTS_FILE_NAME = "pending_events.json"

private const val SYSTEM_PROPERTIES_FILE_NAME = "system_properties.json"

private const val USER_IDENTIFIER_FILE_NAME = "user_identifier.json"

private const val WEB_APP_PROPERTIES_FILE_NAME = "web_app_properties.json"

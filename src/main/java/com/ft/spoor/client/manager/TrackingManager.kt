package com.ft.spoor.client.manager

import co.touchlab.kermit.Logger

/**
 * Package-wide Kermit logger; internal keeps it out of the public API.
 */
internal val logger = Logger.withTag("TrackingManager")

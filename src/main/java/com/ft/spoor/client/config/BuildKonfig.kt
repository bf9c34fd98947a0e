/*
 * Holds the client version that EventDecorator reports in each event's system block.
 */
package com.ft.spoor.client.config

internal object BuildKonfig {
    val clientVersion = "0.2.13"
}

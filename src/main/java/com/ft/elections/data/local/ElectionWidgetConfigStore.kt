/*
 * Contract for reading and persisting one on/off flag for the election widget.
 */
package com.ft.elections.data.local

interface ElectionWidgetConfigStore {
    fun readEnabled(): Boolean
    fun writeEnabled(enabled: Boolean)
}

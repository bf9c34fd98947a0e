/*
 * Shorthands for a View's visibility and enabled state. setVisible(false) sets GONE rather than
 * INVISIBLE.
 */
package com.ft.news.util.extensions

import android.view.View

fun View.setVisible() {
    visibility = View.VISIBLE
}

fun View.setVisible(isVisible: Boolean) {
    visibility = if (isVisible) View.VISIBLE else View.GONE
}

fun View.setInvisible() {
    visibility = View.INVISIBLE
}

fun View.setGone() {
    visibility = View.GONE
}

fun View.setEnable() {
    isEnabled = true
}

fun View.setDisable() {
    isEnabled = false
}

/*
 * Reads a TextView's text as a four-digit year and checks its format, its age against the current
 * year, or a 1900 floor.
 */
package com.ft.news.util.extensions

import android.widget.TextView
import java.time.Year

fun TextView.fourDigitsYearValid(): Boolean = this.text.toString()
    .let {
        it.length == 4 && it.all(Character::isDigit)
    }

fun TextView.isAtLeast16YearsAgo(): Boolean = this.text
    .toString()
    .takeIf { it.length == 4 }
    ?.toIntOrNull()
    ?.let {
        // In 2024, the text "2008" passes because 2024 - 2008 = 16. Text that is not four digits
        // returns false.
        Year.now().value - it >= 16
    } ?: false

fun TextView.isAtLeast1900(): Boolean = this.text
    .toString()
    .takeIf { it.length == 4 }
    ?.toIntOrNull()
    ?.let {
        it >= 1900
    } ?: false

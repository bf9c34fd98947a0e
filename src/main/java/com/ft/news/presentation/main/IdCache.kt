/*
 * Bounded, insertion-ordered set of IDs that evicts its oldest entry to make room for a new one.
 */
package com.ft.news.presentation.main

import java.util.LinkedHashSet

class IdCache(private val maxSize: Int) : LinkedHashSet<String>() {

    override fun add(element: String): Boolean {
        // Duplicates return false and keep their original position.
        if (contains(element)) return false
        // Drop the oldest entry once the cache is full
        if (size >= maxSize) {
            val iterator = iterator()
            if (iterator.hasNext()) {
                iterator.next()
                iterator.remove()
            }
        }
        return super.add(element)
    }
}

/*
 * Sorts tags by enum declaration order, so a card shows its tags in the same order whatever order
 * its set yields.
 */
package com.ft.news.presentation.debuginspector.screen

import com.ft.news.presentation.debuginspector.models.InspectorEventTag

class EventCardTagComparator : Comparator<InspectorEventTag> {
    override fun compare(a: InspectorEventTag, b: InspectorEventTag): Int {
        return compareValues(a.ordinal, b.ordinal)
    }
}

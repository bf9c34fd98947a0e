/*
 * Models a closed set of barrier tabs, each tied to one fixed string name.
 */
package com.ft.news.presentation.billing.model

/** Barrier tab, identified by its name. */
sealed class BarrierTab(val name: String) {
    sealed class Known(name: String) : BarrierTab(name) {
        object Trial : Known("trial")
        object Premium : Known("premium")
        object Digital : Known("digital")
    }
    /**
     * Sits outside Known, so a `when` over Known alone never reaches it.
     */
    object Unknown : BarrierTab("unknown")
}

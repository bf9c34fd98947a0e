package com.ft.news.presentation.debuginspector.screen

/** Item lambda that always yields `null`. */
object EventListDefaultKey : (Any?) -> Nothing? {
    /**
     * The Nothing? return type means every item gets null.
     */
    override fun invoke(item: Any?): Nothing? = null
}

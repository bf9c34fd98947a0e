/*
 * Fluent builder for AppsFlyerSdkEvent; each setter returns the builder via apply, so calls chain
 * into build().
 */
package com.ft.news.presentation.appsflyersdk

@Suppress("RedundantModalityModifier")
final class AppsFlyerSdkEventBuilder {
    private var category: String = ""
    private var parameters: MutableMap<String, Any> = mutableMapOf()

    fun setCategory(category: String) = apply {
        this.category = category
    }

    fun setParameters(params: Map<String, Any>) = apply {
        // Merges rather than replaces, so repeated calls accumulate keys and later values win.
        this.parameters.putAll(params)
    }

    fun build(): AppsFlyerSdkEvent {
        return AppsFlyerSdkEvent(category, parameters)
    }
}

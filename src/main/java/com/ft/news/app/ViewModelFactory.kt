/*
 * Creates ViewModels from a Dagger-built map of providers keyed by ViewModel class, so
 * ViewModelProvider can construct ViewModels that need injection.
 */
package com.ft.news.app

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import javax.inject.Inject
import javax.inject.Provider

class ViewModelFactory @Inject constructor(
    private val viewModelsMap: @JvmSuppressWildcards Map<Class<out ViewModel>, Provider<ViewModel>>
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // An exact class match is tried first; otherwise the first entry whose key is a subclass
        // of modelClass wins, so asking for ViewModel itself returns whichever entry the map
        // iterates first.
        val creator: Provider<ViewModel> = viewModelsMap[modelClass]
                ?: viewModelsMap.entries.asSequence()
                        .firstOrNull { (key, _) -> modelClass.isAssignableFrom(key) }?.value
                ?: throw IllegalArgumentException("unknown model class $modelClass")
        try {
            return creator.get() as T
        } catch (e: Exception) {
            throw RuntimeException(e)
        }
    }


}

/*
 * Dagger module that puts FruitWebViewViewModel into the multibound ViewModel map, keyed by its
 * class.
 */
package com.ft.news.presentation.webview.di

import androidx.lifecycle.ViewModel

import com.ft.news.app.ViewModelKey
import com.ft.news.presentation.webview.FruitWebViewViewModel

import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoMap

@Module
internal abstract class FruitWebViewViewModelModule {

    /**
     * The map entry's provider builds a FruitWebViewViewModel through its own injectable
     * constructor each time it is requested.
     */
    @Binds
    @IntoMap
    @ViewModelKey(FruitWebViewViewModel::class)
    abstract fun bindFruitWebViewViewModel(viewModel: FruitWebViewViewModel): ViewModel
}

/*
 * Always returns the fragment it was built with, wherever a Fragment-yielding lambda is expected.
 */
package com.ft.news.presentation.webview

import androidx.fragment.app.Fragment

internal class ThisFragmentProducer(private val thisViewModels: Fragment) : () -> Fragment {
    override fun invoke(): Fragment = thisViewModels
}

/*
 * Builds a Koin module exposing the debug flag as a named singleton.
 */
package com.ft.app.di

import org.koin.core.qualifier.named
import org.koin.dsl.module

fun appModule(isDebug: Boolean) = module {
    single(named("isDebug")) { isDebug }
}

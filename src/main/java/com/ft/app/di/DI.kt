/*
 * startDI creates a KoinApplication, stores it in FTNativeContext and runs the declaration, and DI
 * resolves dependencies from that stored instance.
 */
package com.ft.app.di

import org.koin.core.Koin
import org.koin.core.KoinApplication
import org.koin.core.component.KoinComponent
import org.koin.dsl.KoinAppDeclaration

object DI : KoinComponent {
    override fun getKoin(): Koin = FTNativeContext.getKoin()
}

fun startDI(appDeclaration: KoinAppDeclaration) {
    val newKoin = KoinApplication.init()
    // A second call throws IllegalStateException, and the first application stays registered.
    if (FTNativeContext.koinApp != null) {
        error("FTAppContext has already been started")
    }
    FTNativeContext.koinApp = newKoin
    appDeclaration(newKoin)
}

package com.ft.news.app.startup

import android.content.Context

import androidx.startup.Initializer

import kotlin.Unit

/**
 * AppInitializer is executed after the init of dependencies defined in the `dependencies ()` method
 */
class AppInitializer : Initializer<Unit> {
    /**
     * The body is empty because its role is the dependency list, which forces both initializers to
     * run before it.
     */
    override fun create(context: Context) {}

    override fun dependencies(): List<Class<out Initializer<*>>> {
        // Declares that AppInitializer depends on SpoorClientInitializer and KmpAppInitializer
        // AppInitializer will only be executed after KmpAppInitializer and SpoorClientInitializer is finished
        return listOf(SpoorClientInitializer::class.java, KmpAppInitializer::class.java)
    }
}

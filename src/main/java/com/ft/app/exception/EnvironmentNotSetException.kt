/*
 * A single shared IllegalArgumentException signalling that the environment was never configured.
 */
package com.ft.app.exception

object EnvironmentNotSetException :
    IllegalArgumentException("Environment not set, please call SharedModule.setEnvironment() first")

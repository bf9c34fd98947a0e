/*
 * Wraps the cause of a database failure as a StorageException subtype.
 */
package com.ft.app.exception

class DatabaseException(cause: Throwable) : StorageException(cause)

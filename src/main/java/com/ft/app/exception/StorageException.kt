/*
 * Closed hierarchy of storage failures. It has singleton objects for known conditions, Unknown for
 * any other throwable, and DatabaseException and FileSystemException in this package, which carry
 * their own cause.
 */
package com.ft.app.exception

sealed class StorageException(cause: Throwable) : RuntimeException(cause) {
    /**
     * Because only a cause is passed, the message comes from the cause's toString, for example
     * java.lang.Throwable: Invalid storage path.
     */
    object InvalidPath : StorageException(Throwable("Invalid storage path"))

    object PermissionDenied : StorageException(Throwable("Permission denied to access storage"))

    object NoSpaceLeft : StorageException(Throwable("No space left on device"))

    object ReadFailed : StorageException(Throwable("Failed to read from storage"))

    object TempFileCreationFailed : StorageException(Throwable("Failed to create temporary file"))

    object TempDirCreationFailed : StorageException(Throwable("Failed to create temporary directory"))

    data class Unknown(val rawError: Throwable) : StorageException(rawError)
}

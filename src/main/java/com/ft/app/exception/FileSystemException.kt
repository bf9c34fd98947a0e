/*
 * Wraps the cause of a file-system failure as a StorageException subtype.
 */
package com.ft.app.exception

class FileSystemException(cause: Throwable) : StorageException(cause)

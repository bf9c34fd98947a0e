package com.ft.app.data.local.filesystem

/**
 * A class for managing content storage on the device
 */
interface FileSystemManager {
    /**
     * Null means the file does not exist; other failures throw.
     */
    suspend fun retrieveFile(filepath: String): ByteArray?
    suspend fun storeFile(filepath: String, tempPath: String): Int
    suspend fun deleteFile(filepath: String)

    fun reset(path: String)

    fun fileExists(filepath: String): Boolean

    fun getNumberOfFilesInDirectory(contentDir: String) : Int
}

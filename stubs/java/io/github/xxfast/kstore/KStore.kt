// Stand-in for KStore (io.github.xxfast:kstore, kstore-file), which no registry here serves: a value
// kept as JSON in one file, with the members that Spoor's TrackingStore and DataModule call.
package io.github.xxfast.kstore

import java.io.File
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer

/** A store of one [T] in [file]; null (no file) until a value is set. */
inline fun <reified T : Any> storeOf(file: File): KStore<T> = KStore(file, serializer<T>())

class KStore<T : Any>(
    private val file: File,
    private val serializer: KSerializer<T>,
) {
    private val lock = Mutex()
    private val value = MutableStateFlow<T?>(null)
    private var loaded = false

    /** The stored value, then each new one; fails with a SerializationException if the file can't be read. */
    val updates: Flow<T?>
        get() = flow {
            get()
            emitAll(value)
        }

    suspend fun get(): T? = lock.withLock { load() }

    suspend fun set(value: T?) = lock.withLock { write(value) }

    suspend fun update(block: (T?) -> T?) = lock.withLock { write(block(load())) }

    /** Deletes the file: the value is null again. */
    suspend fun reset() = lock.withLock { write(null) }

    private fun load(): T? {
        if (!loaded) {
            value.value = if (file.exists()) Json.decodeFromString(serializer, file.readText()) else null
            loaded = true
        }
        return value.value
    }

    private fun write(newValue: T?) {
        if (newValue == null) {
            file.delete()
        } else {
            file.parentFile?.mkdirs()
            file.writeText(Json.encodeToString(serializer, newValue))
        }
        value.value = newValue
        loaded = true
    }
}

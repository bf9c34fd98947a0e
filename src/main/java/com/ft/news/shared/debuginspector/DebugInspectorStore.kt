/*
 * Keeps three newest-first, in-memory lists of network, bridge and log entries, exposed as
 * read-only StateFlows. Nothing is recorded until enable() is called, and nothing here turns
 * recording off again. Each add stamps an id from one shared counter, so ids are unique across all
 * three lists, and then goes through prepend, which caps each list.
 */
package com.ft.news.shared.debuginspector

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * Thread-safe, in-memory store for debug inspector entries.
 *
 * Uses compare-and-set updates on StateFlow for lock-free writes,
 * suitable for concurrent writes from multiple threads.
 */
object DebugInspectorStore {

    /**
     * With 500 entries held, adding one more drops the oldest.
     */
    private const val MAX_ENTRIES = 500
    /**
     * A 3000-char payload keeps its first 1024 chars plus a truncation marker.
     */
    private const val MAX_PAYLOAD_PREVIEW_CHARS = 1024

    /**
     * The first id handed out is 1, and clearAll does not reset it.
     */
    private val idGenerator = AtomicLong(0L)
    private val _isEnabled = AtomicBoolean(false)

    val isEnabled: Boolean get() = _isEnabled.get()

    fun enable() {
        _isEnabled.set(true)
    }

    private val _networkEntries = MutableStateFlow<List<NetworkEntry>>(emptyList())
    val networkEntries: StateFlow<List<NetworkEntry>> = _networkEntries.asStateFlow()

    private val _bridgeEntries = MutableStateFlow<List<BridgeEntry>>(emptyList())
    val bridgeEntries: StateFlow<List<BridgeEntry>> = _bridgeEntries.asStateFlow()

    private val _logEntries = MutableStateFlow<List<LogEntry>>(emptyList())
    val logEntries: StateFlow<List<LogEntry>> = _logEntries.asStateFlow()

    fun addNetworkEntry(entry: NetworkEntry) {
        // Entries that arrive before enable() are discarded, not buffered.
        if (!isEnabled) return
        prepend(_networkEntries, entry.copy(id = idGenerator.incrementAndGet()))
    }

    fun addBridgeEntry(entry: BridgeEntry) {
        if (!isEnabled) return
        val withId = entry.copy(id = idGenerator.incrementAndGet())
        // copy keeps the sizeBytes computed from the full payload, so a truncated entry still
        // reports its original byte size.
        val truncated = if (withId.payload.length > MAX_PAYLOAD_PREVIEW_CHARS) {
            withId.copy(payload = withId.payload.take(MAX_PAYLOAD_PREVIEW_CHARS) + "\n… (truncated)")
        } else {
            withId
        }
        prepend(_bridgeEntries, truncated)
    }

    private fun addLogEntry(entry: LogEntry) {
        if (!isEnabled) return
        prepend(_logEntries, entry.copy(id = idGenerator.incrementAndGet()))
    }

    private fun <T> prepend(flow: MutableStateFlow<List<T>>, entry: T) {
        // update may rerun the lambda when another thread wrote first, so it stays free of side
        // effects; the id was taken beforehand and is not consumed twice.
        flow.update { current ->
            (listOf(entry) + current).take(MAX_ENTRIES)
        }
    }


    /**
     * Captures a log entry for the inspector.
     */
    @JvmStatic
    fun addLogEntry(tag: String, level: LogLevel, message: String, throwable: String?) {
        // The id 0 is a placeholder that the private overload replaces.
        addLogEntry(
            LogEntry(
                id = 0, // will be set by addLogEntry()
                tag = tag,
                level = level,
                message = message,
                throwable = throwable
            )
        )
    }

    /**
     * Clears all entries.
     */
    fun clearAll() {
        // The three writes are separate, so a reader may briefly see only some lists cleared.
        _networkEntries.value = emptyList()
        _bridgeEntries.value = emptyList()
        _logEntries.value = emptyList()
    }
}

/*
 * Keeps a stored list of pushed story uuids with their update and push times, and drops entries
 * older than MAX_DAYS. Each operation locks the helper and reads the whole list from Storage;
 * writes save the whole list back. Construction runs decay() first. FileStorage keeps the array as
 * one Java-serialized object in a file in the app's files directory.
 */
package com.ft.news.domain.notifications.push

import android.content.Context
import android.util.AtomicFile
import com.ft.news.shared.dagger.AppScope
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable
import javax.inject.Inject
import org.joda.time.Duration
import org.joda.time.Instant

@AppScope
class PushedContentHistoryHelper(private val storage: Storage) {
    init {
        decay()
    }

    @Inject
    constructor(context: Context) : this(FileStorage(context))

    /**
     * pushTime defaults to the moment the record is created, and decay() checks a record's age
     * against it.
     */
    data class Record(
        val uuid: String,
        val updateTime: Long,
        val pushTime: Long = Instant.now().millis
    ) : Serializable

    /**
     * Any record with the same uuid is removed first, so each uuid appears once, at the end of the
     * list, with a fresh pushTime.
     */
    fun put(uuid: String, updateTime: Long) {
        synchronized(this) {
            val currentList = storage.retrieveList()
                .filterNot { it.uuid == uuid }
                .toMutableList()

            currentList.add(
                Record(
                    uuid,
                    updateTime
                )
            )
            storage.saveList(currentList.toTypedArray())
        }
    }

    fun get(): Array<Record> {
        synchronized(this) {
            return storage.retrieveList()
        }
    }

    /**
     * Keeps only records pushed after now minus MAX_DAYS; with MAX_DAYS at 7, a record pushed
     * eight days ago is dropped and the shorter list is saved.
     */
    fun decay() {
        synchronized(this) {
            val currentList = storage.retrieveList().toMutableList()
            storage.saveList(
                currentList.filter {
                    Instant.ofEpochMilli(
                        it.pushTime
                    )
                        .isAfter(Instant.now().minus(Duration.standardDays(MAX_DAYS)))
                }.toTypedArray()
            )
        }
    }

    interface Storage {
        fun retrieveList(): Array<Record>
        fun saveList(records: Array<Record>)
    }

    @AppScope
    class FileStorage @Inject constructor(private val context: Context) : Storage {
        private val fileName = "pushedContentHistory"

        /**
         * The new contents replace the old only on finishWrite; on an IOException, failWrite
         * discards the partial write, the previous list stays, and no error reaches the caller.
         */
        override fun saveList(records: Array<Record>) {
            var f: File? = null
            var fos: FileOutputStream? = null
            var atomicFile: AtomicFile? = null
            try {
                f = File(context.filesDir, fileName)
                if (!f.exists()) {
                    f.createNewFile()
                }
                atomicFile = AtomicFile(f)
                fos = atomicFile.startWrite()
                val oos = ObjectOutputStream(fos)
                oos.writeObject(records)
                atomicFile.finishWrite(fos)
            } catch (e: IOException) {
                atomicFile?.failWrite(fos)
            }
        }

        /**
         * A missing or unreadable file throws IOException here, and that gives an empty list.
         */
        override fun retrieveList(): Array<Record> {
            return try {
                val readFrom = AtomicFile(File(context.filesDir, fileName))
                readFrom.openRead()
                    .use { ObjectInputStream(it).readObject() as Array<Record> }
            } catch (e: IOException) {
                emptyArray()
            }

        }
    }
}

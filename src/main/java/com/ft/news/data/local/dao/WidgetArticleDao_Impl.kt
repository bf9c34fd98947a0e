/*
 * Implements WidgetArticleDao on Room for the _widget_items table, whose rows carry a uuid, a sort
 * index, a title, a body, an optional image URL and optional image bytes. Its methods call
 * performBlocking and so hold the calling thread until the database work ends. getAll, observeAll
 * and getMissingImages repeat the same column lookup and row mapping, and observeAll wraps it in a
 * Flow that reruns when the table changes. Writes run inside write transactions, and reads close
 * their statement in finally.
 */
package com.ft.news.`data`.local.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import com.ft.news.`data`.local.entity.WidgetArticleEntity
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class WidgetArticleDao_Impl(
  __db: RoomDatabase,
) : WidgetArticleDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfWidgetArticleEntity: EntityInsertAdapter<WidgetArticleEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfWidgetArticleEntity = WidgetArticleInsertAdapter()
  }

  /**
   * The whole list is inserted inside one write transaction, so a failure partway through rolls
   * back every row of it.
   */
  public override fun insertAll(articles: List<WidgetArticleEntity>): Unit = performBlocking(__db,
      false, true) { _connection ->
    __insertAdapterOfWidgetArticleEntity.insert(_connection, articles)
  }

  /**
   * The interface's own default body runs inside one write transaction here, so the writes it
   * makes commit together or not at all.
   */
  public override fun replaceAll(articles: List<WidgetArticleEntity>): Unit = performBlocking(__db,
      false, true) { _ ->
    super@WidgetArticleDao_Impl.replaceAll(articles)
  }

  public override fun getAll(): List<WidgetArticleEntity> {
    // Rows come back sorted by _index ascending.
    val _sql: String = "SELECT * FROM _widget_items ORDER BY _index ASC"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfUuid: Int = getColumnIndexOrThrow(_stmt, "_uuid")
        val _columnIndexOfIndex: Int = getColumnIndexOrThrow(_stmt, "_index")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "_title")
        val _columnIndexOfBody: Int = getColumnIndexOrThrow(_stmt, "_body")
        val _columnIndexOfImageUrl: Int = getColumnIndexOrThrow(_stmt, "_image_url")
        // Columns are found by name because the query selects *; a missing column throws before
        // any row is read.
        val _columnIndexOfImage: Int = getColumnIndexOrThrow(_stmt, "_image")
        val _result: MutableList<WidgetArticleEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: WidgetArticleEntity
          val _tmpUuid: String
          _tmpUuid = _stmt.getText(_columnIndexOfUuid)
          val _tmpIndex: Long
          _tmpIndex = _stmt.getLong(_columnIndexOfIndex)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpBody: String
          _tmpBody = _stmt.getText(_columnIndexOfBody)
          val _tmpImageUrl: String?
          if (_stmt.isNull(_columnIndexOfImageUrl)) {
            _tmpImageUrl = null
          } else {
            _tmpImageUrl = _stmt.getText(_columnIndexOfImageUrl)
          }
          val _tmpImage: ByteArray?
          if (_stmt.isNull(_columnIndexOfImage)) {
            _tmpImage = null
          } else {
            _tmpImage = _stmt.getBlob(_columnIndexOfImage)
          }
          _item = WidgetArticleEntity(_tmpUuid,_tmpIndex,_tmpTitle,_tmpBody,_tmpImageUrl,_tmpImage)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun observeAll(): Flow<List<WidgetArticleEntity>> {
    val _sql: String = "SELECT * FROM _widget_items ORDER BY _index ASC"
    // The false argument keeps the query out of a transaction; the Flow runs this block again
    // whenever _widget_items is written through Room, emitting the whole ordered list each time.
    return createFlow(__db, false, arrayOf("_widget_items")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfUuid: Int = getColumnIndexOrThrow(_stmt, "_uuid")
        val _columnIndexOfIndex: Int = getColumnIndexOrThrow(_stmt, "_index")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "_title")
        val _columnIndexOfBody: Int = getColumnIndexOrThrow(_stmt, "_body")
        val _columnIndexOfImageUrl: Int = getColumnIndexOrThrow(_stmt, "_image_url")
        val _columnIndexOfImage: Int = getColumnIndexOrThrow(_stmt, "_image")
        val _result: MutableList<WidgetArticleEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: WidgetArticleEntity
          val _tmpUuid: String
          _tmpUuid = _stmt.getText(_columnIndexOfUuid)
          val _tmpIndex: Long
          _tmpIndex = _stmt.getLong(_columnIndexOfIndex)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpBody: String
          _tmpBody = _stmt.getText(_columnIndexOfBody)
          val _tmpImageUrl: String?
          if (_stmt.isNull(_columnIndexOfImageUrl)) {
            _tmpImageUrl = null
          } else {
            _tmpImageUrl = _stmt.getText(_columnIndexOfImageUrl)
          }
          val _tmpImage: ByteArray?
          if (_stmt.isNull(_columnIndexOfImage)) {
            _tmpImage = null
          } else {
            _tmpImage = _stmt.getBlob(_columnIndexOfImage)
          }
          _item = WidgetArticleEntity(_tmpUuid,_tmpIndex,_tmpTitle,_tmpBody,_tmpImageUrl,_tmpImage)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun getMissingImages(): List<WidgetArticleEntity> {
    // There is no ORDER BY here, so unlike getAll the rows come in whatever order SQLite returns
    // them.
    val _sql: String = "SELECT * FROM _widget_items WHERE _image IS NULL"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfUuid: Int = getColumnIndexOrThrow(_stmt, "_uuid")
        val _columnIndexOfIndex: Int = getColumnIndexOrThrow(_stmt, "_index")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "_title")
        val _columnIndexOfBody: Int = getColumnIndexOrThrow(_stmt, "_body")
        val _columnIndexOfImageUrl: Int = getColumnIndexOrThrow(_stmt, "_image_url")
        val _columnIndexOfImage: Int = getColumnIndexOrThrow(_stmt, "_image")
        val _result: MutableList<WidgetArticleEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: WidgetArticleEntity
          val _tmpUuid: String
          _tmpUuid = _stmt.getText(_columnIndexOfUuid)
          val _tmpIndex: Long
          _tmpIndex = _stmt.getLong(_columnIndexOfIndex)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpBody: String
          _tmpBody = _stmt.getText(_columnIndexOfBody)
          val _tmpImageUrl: String?
          if (_stmt.isNull(_columnIndexOfImageUrl)) {
            _tmpImageUrl = null
          } else {
            _tmpImageUrl = _stmt.getText(_columnIndexOfImageUrl)
          }
          val _tmpImage: ByteArray?
          if (_stmt.isNull(_columnIndexOfImage)) {
            _tmpImage = null
          } else {
            _tmpImage = _stmt.getBlob(_columnIndexOfImage)
          }
          _item = WidgetArticleEntity(_tmpUuid,_tmpIndex,_tmpTitle,_tmpBody,_tmpImageUrl,_tmpImage)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Parameters bind in placeholder order, the image at 1 and the uuid at 2; if no row has that
   * uuid, nothing changes and no error is raised.
   */
  public override fun updateImage(uuid: String, image: ByteArray) {
    val _sql: String = "UPDATE _widget_items SET _image = ? WHERE _uuid = ?"
    return performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindBlob(_argIndex, image)
        _argIndex = 2
        _stmt.bindText(_argIndex, uuid)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Removes every row; on an empty table it affects nothing.
   */
  public override fun deleteAll() {
    val _sql: String = "DELETE FROM _widget_items"
    return performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * No type converters are required, since the image is read as a raw blob.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}

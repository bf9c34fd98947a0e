/*
 * Implements SubscribedTopicDao on Room for two tables: subscribed topic names and a per-user
 * top-stories subscription flag. The three insert or delete adapters are built once in init, each
 * pairing its SQL with a bind function, and the suspend methods run them on a connection from
 * performSuspending. Writes pass isReadOnly false and inTransaction true, so each runs in its own
 * write transaction. Reads are read-only without a transaction and close their statement in
 * finally, even when reading throws.
 */
package com.ft.news.`data`.local.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.ft.news.`data`.local.entity.SubscribedTopicEntity
import com.ft.news.`data`.local.entity.TopStorySubscriptionStatusEntity
import kotlin.reflect.KClass

@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class SubscribedTopicDao_Impl(
  __db: RoomDatabase,
) : SubscribedTopicDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfSubscribedTopicEntity: EntityInsertAdapter<SubscribedTopicEntity>

  private val __insertAdapterOfTopStorySubscriptionStatusEntity:
      EntityInsertAdapter<TopStorySubscriptionStatusEntity>

  private val __deleteAdapterOfSubscribedTopicEntity:
      EntityDeleteOrUpdateAdapter<SubscribedTopicEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfSubscribedTopicEntity = object :
        EntityInsertAdapter<SubscribedTopicEntity>() {
      // INSERT OR REPLACE means that a row clashing on a unique or primary key is replaced instead
      // of making the insert fail.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `subscribed_topics_table` (`topicName`) VALUES (?)"

      protected override fun bind(statement: SQLiteStatement, entity: SubscribedTopicEntity) {
        // Statement parameters are 1-based, so index 1 is the single placeholder.
        statement.bindText(1, entity.topicName)
      }
    }
    this.__insertAdapterOfTopStorySubscriptionStatusEntity = object :
        EntityInsertAdapter<TopStorySubscriptionStatusEntity>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `top_stories_subscription_status` (`user_uuid`,`is_subscribed`) VALUES (?,?)"

      protected override fun bind(statement: SQLiteStatement,
          entity: TopStorySubscriptionStatusEntity) {
        statement.bindText(1, entity.userUuid)
        // The flag is stored as an integer: true becomes 1 and false becomes 0, the values
        // isSubscribed reads back.
        val _tmp: Int = if (entity.isSubscribed) 1 else 0
        statement.bindLong(2, _tmp.toLong())
      }
    }
    this.__deleteAdapterOfSubscribedTopicEntity = object :
        EntityDeleteOrUpdateAdapter<SubscribedTopicEntity>() {
      protected override fun createQuery(): String =
          "DELETE FROM `subscribed_topics_table` WHERE `topicName` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: SubscribedTopicEntity) {
        statement.bindText(1, entity.topicName)
      }
    }
  }

  public override suspend fun insert(topic: SubscribedTopicEntity): Unit =
      performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfSubscribedTopicEntity.insert(_connection, topic)
  }

  /**
   * The delete matches on topicName alone; deleting a topic that is not stored changes nothing and
   * raises no error.
   */
  public override suspend fun delete(topic: SubscribedTopicEntity): Unit =
      performSuspending(__db, false, true) { _connection ->
    __deleteAdapterOfSubscribedTopicEntity.handle(_connection, topic)
  }

  public override suspend fun insertOrUpdate(preference: TopStorySubscriptionStatusEntity): Unit =
      performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfTopStorySubscriptionStatusEntity.insert(_connection, preference)
  }

  /**
   * Returns null both when the user has no row and when the stored flag is NULL; any nonzero value
   * reads as true and only 0 reads as false.
   */
  public override suspend fun isSubscribed(userUuid: String): Boolean? {
    val _sql: String =
        "SELECT is_subscribed from top_stories_subscription_status WHERE user_uuid = ? LIMIT 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Bind indexes start at 1, while the column index read below starts at 0.
        _stmt.bindText(_argIndex, userUuid)
        val _result: Boolean?
        if (_stmt.step()) {
          val _tmp: Int?
          if (_stmt.isNull(0)) {
            _tmp = null
          } else {
            _tmp = _stmt.getLong(0).toInt()
          }
          _result = _tmp?.let { it != 0 }
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getAllTopics(): List<SubscribedTopicEntity> {
    val _sql: String = "SELECT * from subscribed_topics_table"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // The column is found by name because the query selects *, and the lookup throws if it is
        // missing; an empty table yields an empty list.
        val _columnIndexOfTopicName: Int = getColumnIndexOrThrow(_stmt, "topicName")
        val _result: MutableList<SubscribedTopicEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: SubscribedTopicEntity
          val _tmpTopicName: String
          _tmpTopicName = _stmt.getText(_columnIndexOfTopicName)
          _item = SubscribedTopicEntity(_tmpTopicName)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * No type converters are needed because each column maps directly to text or an integer.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}

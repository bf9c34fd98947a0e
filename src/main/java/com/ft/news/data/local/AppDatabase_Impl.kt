/*
 * Implements AppDatabase for Room, which drives it through the open delegate: createAllTables on a
 * new file, the migrate hooks on a version change, onValidateSchema to compare the live tables
 * with the expected ones, and onOpen after each open. The same two table names appear in the
 * create, drop, validate, tracker and clear steps, so a schema change must touch each of them.
 */
package com.ft.news.data.local

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import com.ft.news.data.local.dao.SubscribedTopicDao
import com.ft.news.data.local.dao.SubscribedTopicDao_Impl
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "DEPRECATION")
public class AppDatabase_Impl : AppDatabase() {
  /**
   * Built on the first subscribedTopicDao call against this database and reused after that;
   * Kotlin's default lazy mode is synchronized, so concurrent first calls still get one DAO.
   */
  private val _subscribedTopicDao: Lazy<SubscribedTopicDao> = lazy {
    SubscribedTopicDao_Impl(this)
  }

  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // Version 1 is compared with the version stored in the file; the first hash equals the
    // identity value createAllTables writes, which Room checks on open to catch a schema change
    // made without a version bump.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(1,
        "33a981289cc0200a3d3241234eab1a6c", "bbe283c933b9b47e4dbfbee5bbcfbc56") {
      public override fun createAllTables(connection: SQLiteConnection) {
        // topicName is the only primary key column, so each name is stored at most once.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `subscribed_topics_table` (`topicName` TEXT NOT NULL, PRIMARY KEY(`topicName`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `top_stories_subscription_status` (`user_uuid` TEXT NOT NULL, `is_subscribed` INTEGER NOT NULL, PRIMARY KEY(`user_uuid`))")
        // room_master_table keeps a single row, id 42, holding the identity hash; INSERT OR
        // REPLACE overwrites that row rather than failing.
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '33a981289cc0200a3d3241234eab1a6c')")
      }

      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `subscribed_topics_table`")
        connection.execSQL("DROP TABLE IF EXISTS `top_stories_subscription_status`")
      }

      public override fun onCreate(connection: SQLiteConnection) {
      }

      public override fun onOpen(connection: SQLiteConnection) {
        // Starts the invalidation tracker on each open so that writes to the tracked tables reach
        // observers.
        internalInitInvalidationTracker(connection)
      }

      public override fun onPreMigrate(connection: SQLiteConnection) {
        dropFtsSyncTriggers(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      // Returns failure at the first table whose expected TableInfo differs from what read finds
      // in the file, so the second table is not checked once the first fails.
      public override fun onValidateSchema(connection: SQLiteConnection):
          RoomOpenDelegate.ValidationResult {
        val _columnsSubscribedTopicsTable: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // Column arguments are name, type, not-null, key position and default; position 1 makes
        // topicName the first key column, and 0 (as for is_subscribed) means the column is not in
        // the key.
        _columnsSubscribedTopicsTable.put("topicName", TableInfo.Column("topicName", "TEXT", true, 1,
            null, TableInfo.CREATED_FROM_ENTITY))
        // The empty foreign-key and index sets are part of the comparison, so the live table must
        // match them too.
        val _foreignKeysSubscribedTopicsTable: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesSubscribedTopicsTable: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoSubscribedTopicsTable: TableInfo = TableInfo("subscribed_topics_table",
            _columnsSubscribedTopicsTable, _foreignKeysSubscribedTopicsTable, _indicesSubscribedTopicsTable)
        val _existingSubscribedTopicsTable: TableInfo =
            read(connection, "subscribed_topics_table")
        // trimMargin cuts each line up to its |, which gives a message of table and entity, then
        // the Expected and Found blocks.
        if (!_infoSubscribedTopicsTable.equals(_existingSubscribedTopicsTable)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |subscribed_topics_table(com.ft.news.data.local.entity.SubscribedTopicEntity).
              | Expected:
              |""".trimMargin() + _infoSubscribedTopicsTable + """
              |
              | Found:
              |""".trimMargin() + _existingSubscribedTopicsTable)
        }
        val _columnsTopStoriesSubscriptionStatus: MutableMap<String, TableInfo.Column> =
            mutableMapOf()
        _columnsTopStoriesSubscriptionStatus.put("user_uuid", TableInfo.Column("user_uuid",
            "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTopStoriesSubscriptionStatus.put("is_subscribed",
            TableInfo.Column("is_subscribed", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysTopStoriesSubscriptionStatus: MutableSet<TableInfo.ForeignKey> =
            mutableSetOf()
        val _indicesTopStoriesSubscriptionStatus: MutableSet<TableInfo.Index> =
            mutableSetOf()
        val _infoTopStoriesSubscriptionStatus: TableInfo = TableInfo("top_stories_subscription_status",
            _columnsTopStoriesSubscriptionStatus,
            _foreignKeysTopStoriesSubscriptionStatus,
            _indicesTopStoriesSubscriptionStatus)
        val _existingTopStoriesSubscriptionStatus: TableInfo =
            read(connection, "top_stories_subscription_status")
        if (!_infoTopStoriesSubscriptionStatus.equals(_existingTopStoriesSubscriptionStatus)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |top_stories_subscription_status(com.ft.news.data.local.entity.TopStorySubscriptionStatusEntity).
              | Expected:
              |""".trimMargin() + _infoTopStoriesSubscriptionStatus + """
              |
              | Found:
              |""".trimMargin() + _existingTopStoriesSubscriptionStatus)
        }
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, MutableSet<String>> = mutableMapOf()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "subscribed_topics_table",
        "top_stories_subscription_status")
  }

  /**
   * Deletes rows from both tables; false matches the absence of foreign keys declared above.
   */
  public override fun clearAllTables() {
    super.performClear(false, "subscribed_topics_table", "top_stories_subscription_status")
  }

  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    _typeConvertersMap.put(SubscribedTopicDao::class, SubscribedTopicDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * No auto-migrations exist, so upgrades can only come from migrations registered on the builder.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  public override
      fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>):
      List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  public override fun subscribedTopicDao(): SubscribedTopicDao = _subscribedTopicDao.value
}

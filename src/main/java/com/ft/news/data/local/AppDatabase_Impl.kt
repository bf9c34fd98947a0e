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
   * Built on first use and then reused, so every call to subscribedTopicDao() returns the same
   * DAO.
   */
  private val _subscribedTopicDao: Lazy<SubscribedTopicDao> = lazy {
    SubscribedTopicDao_Impl(this)
  }

  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // Schema version 1. The first hash must match the one createAllTables writes into
    // room_master_table, because Room compares them when the file is opened.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(1,
        "f407147d6da9854a7e51999d8c8ffc5b", "4ea951ad366adf6876f2c36e4dc4cec4") {
      public override fun createAllTables(connection: SQLiteConnection) {
        // topicName is the primary key, so a topic can be stored at most once.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `subscribed_topics` (`topicName` TEXT NOT NULL, PRIMARY KEY(`topicName`))")
        // One row per userUuid; isSubscribed is kept as an INTEGER column.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `user_subscription_top_story_preferences` (`userUuid` TEXT NOT NULL, `isSubscribed` INTEGER NOT NULL, PRIMARY KEY(`userUuid`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // Row id 42 holds the identity hash. INSERT OR REPLACE keeps it a single row on every
        // create.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f407147d6da9854a7e51999d8c8ffc5b')")
      }

      public override fun dropAllTables(connection: SQLiteConnection) {
        // Only the entity tables are dropped; room_master_table is left in place.
        connection.execSQL("DROP TABLE IF EXISTS `subscribed_topics`")
        connection.execSQL("DROP TABLE IF EXISTS `user_subscription_top_story_preferences`")
      }

      public override fun onCreate(connection: SQLiteConnection) {
      }

      public override fun onOpen(connection: SQLiteConnection) {
        internalInitInvalidationTracker(connection)
      }

      public override fun onPreMigrate(connection: SQLiteConnection) {
        // Runs before any migration. No FTS tables are declared here, so no triggers are expected
        // to be found.
        dropFtsSyncTriggers(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      // Tables are checked in order, and the first mismatch returns false with an Expected/Found
      // message, so later tables are not compared.
      public override fun onValidateSchema(connection: SQLiteConnection):
          RoomOpenDelegate.ValidationResult {
        val _columnsSubscribedTopics: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // Column arguments are name, type, notNull, primary-key position (1 is the first key
        // column, 0 is not a key), default value and origin.
        _columnsSubscribedTopics.put("topicName", TableInfo.Column("topicName", "TEXT", true, 1,
            null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysSubscribedTopics: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesSubscribedTopics: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoSubscribedTopics: TableInfo = TableInfo("subscribed_topics",
            _columnsSubscribedTopics, _foreignKeysSubscribedTopics, _indicesSubscribedTopics)
        val _existingSubscribedTopics: TableInfo =
            read(connection, "subscribed_topics")
        if (!_infoSubscribedTopics.equals(_existingSubscribedTopics)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |subscribed_topics(com.ft.news.data.local.entity.SubscribedTopicEntity).
              | Expected:
              |""".trimMargin() + _infoSubscribedTopics + """
              |
              | Found:
              |""".trimMargin() + _existingSubscribedTopics)
        }
        val _columnsUserSubscriptionTopStoryPreferences: MutableMap<String, TableInfo.Column> =
            mutableMapOf()
        _columnsUserSubscriptionTopStoryPreferences.put("userUuid", TableInfo.Column("userUuid",
            "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUserSubscriptionTopStoryPreferences.put("isSubscribed",
            TableInfo.Column("isSubscribed", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysUserSubscriptionTopStoryPreferences: MutableSet<TableInfo.ForeignKey> =
            mutableSetOf()
        val _indicesUserSubscriptionTopStoryPreferences: MutableSet<TableInfo.Index> =
            mutableSetOf()
        val _infoUserSubscriptionTopStoryPreferences: TableInfo = TableInfo("user_subscription_top_story_preferences",
            _columnsUserSubscriptionTopStoryPreferences,
            _foreignKeysUserSubscriptionTopStoryPreferences,
            _indicesUserSubscriptionTopStoryPreferences)
        val _existingUserSubscriptionTopStoryPreferences: TableInfo =
            read(connection, "user_subscription_top_story_preferences")
        // A mismatch here means topicName matched but this table did not.
        if (!_infoUserSubscriptionTopStoryPreferences.equals(_existingUserSubscriptionTopStoryPreferences)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |user_subscription_top_story_preferences(com.ft.news.data.local.entity.TopStorySubscriptionStatusEntity).
              | Expected:
              |""".trimMargin() + _infoUserSubscriptionTopStoryPreferences + """
              |
              | Found:
              |""".trimMargin() + _existingUserSubscriptionTopStoryPreferences)
        }
        // Both tables matched the entity definitions.
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, MutableSet<String>> = mutableMapOf()
    // Writes to either table notify observers. The maps are empty because no FTS shadow tables or
    // views exist.
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "subscribed_topics",
        "user_subscription_top_story_preferences")
  }

  public override fun clearAllTables() {
    // false: no foreign keys are declared, so clearing does not need to defer foreign-key checks.
    super.performClear(false, "subscribed_topics", "user_subscription_top_story_preferences")
  }

  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    // Converter classes the DAO needs, keyed by its interface.
    _typeConvertersMap.put(SubscribedTopicDao::class, SubscribedTopicDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * No auto-migration specs or auto-migrations are declared, so both methods return empty
   * collections.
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

/*
 * Implements WidgetDatabase for Room around the single _widget_items table. Room calls
 * createAllTables for a new file, or runs MIGRATION_3_4 between onPreMigrate and onPostMigrate for
 * a version 3 file, and then onValidateSchema checks the table against the expected columns.
 * Because that check follows the migration, the table the migration builds must match the columns
 * created here exactly.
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
import com.ft.news.data.local.dao.WidgetArticleDao
import com.ft.news.data.local.dao.WidgetArticleDao_Impl
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "DEPRECATION")
public class WidgetDatabase_Impl : WidgetDatabase() {
  /**
   * Created once on the first widgetArticleDao call and bound to this database.
   */
  private val _widgetArticleDao: Lazy<WidgetArticleDao> = lazy {
    WidgetArticleDao_Impl(this)
  }

  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // Version 4 matches WidgetDatabase.VERSION and is the target of MIGRATION_3_4; the first hash
    // is the same value written into room_master_table below.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(4,
        "20f3daea8011810b9fde32c857ac3da3", "4216080cb31b4dbf8f55da925a7f50f9") {
      public override fun createAllTables(connection: SQLiteConnection) {
        // _uuid is the primary key, _image_url and _image are the only nullable columns, and
        // MIGRATION_3_4 creates its temporary table with this same spec.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `_widget_items` (`_uuid` TEXT NOT NULL, `_index` INTEGER NOT NULL, `_title` TEXT NOT NULL, `_body` TEXT NOT NULL, `_image_url` TEXT, `_image` BLOB, PRIMARY KEY(`_uuid`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '20f3daea8011810b9fde32c857ac3da3')")
      }

      public override fun dropAllTables(connection: SQLiteConnection) {
        // Drops only the widget table and leaves room_master_table in place.
        connection.execSQL("DROP TABLE IF EXISTS `_widget_items`")
      }

      public override fun onCreate(connection: SQLiteConnection) {
      }

      public override fun onOpen(connection: SQLiteConnection) {
        // Needed on each open so that observers of _widget_items are told of writes.
        internalInitInvalidationTracker(connection)
      }

      public override fun onPreMigrate(connection: SQLiteConnection) {
        // Runs before MIGRATION_3_4 and clears FTS sync triggers first.
        dropFtsSyncTriggers(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      public override fun onValidateSchema(connection: SQLiteConnection):
          RoomOpenDelegate.ValidationResult {
        val _columnsWidgetItemsRoom: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // Arguments are name, type, not-null, key position and default: _uuid is key column 1 and
        // NOT NULL, while _image_url and _image are nullable, so a file where _image were NOT NULL
        // would fail validation.
        _columnsWidgetItemsRoom.put("_uuid", TableInfo.Column("_uuid", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsWidgetItemsRoom.put("_index", TableInfo.Column("_index", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsWidgetItemsRoom.put("_title", TableInfo.Column("_title", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsWidgetItemsRoom.put("_body", TableInfo.Column("_body", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsWidgetItemsRoom.put("_image_url", TableInfo.Column("_image_url", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWidgetItemsRoom.put("_image", TableInfo.Column("_image", "BLOB", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysWidgetItemsRoom: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesWidgetItemsRoom: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoWidgetItemsRoom: TableInfo = TableInfo("_widget_items", _columnsWidgetItemsRoom,
            _foreignKeysWidgetItemsRoom, _indicesWidgetItemsRoom)
        val _existingWidgetItemsRoom: TableInfo = read(connection, "_widget_items")
        // On a mismatch the failure lists the expected and found table descriptions, and Room
        // raises an error instead of opening the file.
        if (!_infoWidgetItemsRoom.equals(_existingWidgetItemsRoom)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |_widget_items(com.ft.news.data.local.entity.WidgetArticleEntity).
              | Expected:
              |""".trimMargin() + _infoWidgetItemsRoom + """
              |
              | Found:
              |""".trimMargin() + _existingWidgetItemsRoom)
        }
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, MutableSet<String>> = mutableMapOf()
    // _widget_items is the only observed table; no FTS shadow tables or views are mapped.
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "_widget_items")
  }

  public override fun clearAllTables() {
    // Empties _widget_items but keeps its schema.
    super.performClear(false, "_widget_items")
  }

  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    // Lists the converters WidgetArticleDao_Impl reports, so Room can pair them with the ones
    // supplied to the builder.
    _typeConvertersMap.put(WidgetArticleDao::class, WidgetArticleDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  public override
      fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>):
      List<Migration> {
    // There are no auto-migrations, so the only upgrade path is 3 to 4 through MIGRATION_3_4,
    // which is added in WidgetDatabase.create.
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  public override fun widgetArticleDao(): WidgetArticleDao = _widgetArticleDao.value
}

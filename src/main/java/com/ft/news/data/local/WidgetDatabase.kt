package com.ft.news.data.local

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.ft.news.data.local.dao.WidgetArticleDao

/**
 * Room database holding the widget article table (`_widget_items`).
 */
abstract class WidgetDatabase : RoomDatabase() {

    abstract fun widgetArticleDao(): WidgetArticleDao

    companion object {
        /**
         * Default file for [create]. A different file can be opened through its databaseName
         * parameter.
         */
        const val DATABASE_NAME = "widget.db"
        /**
         * Must equal the version passed to the open delegate (4). Only the 3→4 step is registered.
         */
        const val VERSION = 4

        /**
         * Migration from version 3 to 4.
         *
         * Rebuilds the widget table while keeping its rows:
         *   1. Create a temporary table with the entity's column spec.
         *   2. Copy all rows from the old table into the new one.
         *   3. Drop the old table and rename the new one to the canonical name.
         */
        val MIGRATION_3_4: Migration = object : Migration(3, 4) {
            // Order matters: the copy needs both tables to exist, and the rename needs the old
            // name to be free.
            override fun migrate(db: SupportSQLiteDatabase) {
                // 1. Temporary table with the entity's column spec.
                db.execSQL(
                    """
                    CREATE TABLE IF NOT EXISTS `_widget_items_room` (
                        `_uuid` TEXT NOT NULL,
                        `_index` INTEGER NOT NULL,
                        `_title` TEXT NOT NULL,
                        `_body` TEXT NOT NULL,
                        `_image_url` TEXT,
                        `_image` BLOB,
                        PRIMARY KEY(`_uuid`)
                    )
                    """.trimIndent()
                )
                // 2. Preserve existing widget rows.
                db.execSQL(
                    """
                    INSERT OR REPLACE INTO `_widget_items_room`
                        (`_uuid`, `_index`, `_title`, `_body`, `_image_url`, `_image`)
                    SELECT `_uuid`, `_index`, `_title`, `_body`, `_image_url`, `_image`
                    FROM `_widget_items`
                    """.trimIndent()
                )
                // 3. Swap: remove old table, rename new table to canonical name.
                db.execSQL("DROP TABLE `_widget_items`")
                // After the rename the table has the name that schema validation reads.
                db.execSQL("ALTER TABLE `_widget_items_room` RENAME TO `_widget_items`")
            }
        }

        /**
         * Registers MIGRATION_3_4 so that a version-3 file is upgraded in place instead of failing
         * to open.
         */
        fun create(context: Context, databaseName: String = DATABASE_NAME): WidgetDatabase =
            Room.databaseBuilder(context, WidgetDatabase::class.java, databaseName)
                .addMigrations(MIGRATION_3_4)
                .build()
    }
}

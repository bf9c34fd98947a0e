/*
 * Creates and migrates the SQLite file behind the articles and images tables, at schema version 3.
 * Each table has a UNIQUE key column with ON CONFLICT REPLACE, so inserting an existing UUID or
 * image id replaces the old row instead of failing. Creation and every upgrade run inside a
 * transaction, so a failing statement leaves the schema as it was.
 */
package com.ft.news.data.api

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.ft.news.data.api.FtContentContract.ArticleProperties
import com.ft.news.data.api.FtContentContract.ImageProperties
import com.google.common.base.Preconditions

class DatabaseOpenHelper(context: Context) : SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {
    companion object {
        private const val DATABASE_NAME = "articles.sqlite"
        /**
         * Raising this number makes SQLiteOpenHelper call onUpgrade, and onUpgrade accepts only
         * this exact value as newVersion.
         */
        private const val DATABASE_VERSION = 3
        private const val CREATE_ARTICLES_TABLE_COMMAND : String = ("CREATE TABLE articles (_id integer primary key autoincrement , "
                + ArticleProperties.ARTICLE_UUID + " text not null , "
                + ArticleProperties.LAST_MODIFIED + " integer not null, UNIQUE("
                + ArticleProperties.ARTICLE_UUID + ") ON CONFLICT REPLACE" + ")" +
                ";")

        private const val CREATE_IMAGES_TABLE_COMMAND : String = ("CREATE TABLE images (_id integer primary key autoincrement , "
                + ImageProperties.IMAGE_ID + " text not null, UNIQUE("
                + ImageProperties.IMAGE_ID + ") ON CONFLICT REPLACE" + ")" +
                ";")
    }

    /**
     * Both tables are created in one transaction, so neither exists unless both statements
     * succeed.
     */
    override fun onCreate(db: SQLiteDatabase) {
        db.beginTransaction()
        try {
            db.execSQL(CREATE_ARTICLES_TABLE_COMMAND)
            db.execSQL(CREATE_IMAGES_TABLE_COMMAND)
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    /**
     * From version 1, both tables are dropped and rebuilt, and their rows are lost. From version
     * 2, only the images table is added and article rows are kept. Any other old version throws.
     * The call to onCreate opens a transaction nested inside this one.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        Preconditions.checkState(newVersion == DATABASE_VERSION)

        db.beginTransaction()
        try {
            when(oldVersion) {
                1 ->{
                    db.execSQL("DROP TABLE IF EXISTS 'articles'")

                    // The images table is dropped as well, and the tables are recreated with the new schema.
                    db.execSQL("DROP TABLE IF EXISTS 'images'")

                    onCreate(db)
                }
                2 ->
                {
                    db.execSQL(CREATE_IMAGES_TABLE_COMMAND)
                }
                else -> throw AssertionError("Unknown older database version")
            }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }
}

/*
 * Creates and migrates the local SQLite file holding the articles and images tables, whose names
 * and columns come from FtContentContract. SQLiteOpenHelper calls onCreate when the file does not
 * exist yet and onUpgrade when its stored version is below DATABASE_VERSION. Both tables give each
 * row an autoincrement _id and a unique key column that replaces an existing row on conflict.
 */
package com.ft.news.data.content;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import junit.framework.Assert;

class DatabaseOpenHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "articles.sqlite";
    /**
     * Raising this number makes onUpgrade run on existing installs; onUpgrade asserts the target
     * equals this value and handles only old versions 1 and 2.
     */
    private static final int DATABASE_VERSION = 3;

    /**
     * ON CONFLICT REPLACE means inserting a row whose uuid already exists deletes the old row and
     * inserts the new one, which gets a new _id.
     */
    private static final String CREATE_ARTICLES_TABLE_COMMAND =
            "CREATE TABLE " + FtContentContract.ARTICLES_PATH + " (" +
                    FtContentContract.ARTICLE_PROPERTIES._ID + " integer primary key autoincrement , " +
                    FtContentContract.ARTICLE_PROPERTIES._UUID + " text not null " + ", " +
                    FtContentContract.ARTICLE_PROPERTIES._LAST_MODIFIED + " integer not null" + ", " +
                    "UNIQUE(" + FtContentContract.ARTICLE_PROPERTIES._UUID + ") ON CONFLICT REPLACE" +
                    ");";

    private static final String CREATE_IMAGES_TABLE_COMMAND =
            "CREATE TABLE " + FtContentContract.IMAGES_PATH + " (" +
                    FtContentContract.IMAGE_PROPERTIES._ID + " integer primary key autoincrement , " +
                    FtContentContract.IMAGE_PROPERTIES._IMAGE_ID + " text not null" + ", " +
                    "UNIQUE(" + FtContentContract.IMAGE_PROPERTIES._IMAGE_ID + ") ON CONFLICT REPLACE" +
                    ");";

    public DatabaseOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Assert.assertEquals(newVersion, DATABASE_VERSION);
        Assert.assertEquals(newVersion, DATABASE_VERSION);
        // All migration steps share one transaction; an exception, including the AssertionError
        // for an unknown version, skips setTransactionSuccessful so endTransaction rolls
        // everything back.
        db.beginTransaction();

        try {
            switch (oldVersion) {
                case 1: {
                    // from database version 1 handle the upgrade by deleting tables and starting fresh
                    db.execSQL("DROP TABLE IF EXISTS '" + FtContentContract.ARTICLES_PATH + "'");
                    db.execSQL("DROP TABLE IF EXISTS '" + FtContentContract.IMAGES_PATH + "'");
                    onCreate(db);
                }
                break;
                // Version 2 already has the articles table, so only the images table is created
                // and stored articles are kept; e.g. upgrading from 2 to 3 runs just this case.
                case 2: {
                    // from database version 2 handle the upgrade by creating the new image table
                    db.execSQL(CREATE_IMAGES_TABLE_COMMAND);
                }
                break;
                default: {
                    throw new AssertionError("Unknown older database version");
                }
            }

            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // Both tables are created in one transaction, so a failure on the second leaves neither
        // table behind.
        sqLiteDatabase.beginTransaction();
        try {
            // create the articles and images tables
            sqLiteDatabase.execSQL(CREATE_ARTICLES_TABLE_COMMAND);
            sqLiteDatabase.execSQL(CREATE_IMAGES_TABLE_COMMAND);
            sqLiteDatabase.setTransactionSuccessful();
        } finally {
            sqLiteDatabase.endTransaction();
        }
    }
}

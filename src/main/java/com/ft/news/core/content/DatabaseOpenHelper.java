/*
 * Creates and migrates the SQLite file holding an articles table and an images table, with column
 * names from the content contract. SQLiteOpenHelper calls onCreate on a fresh file and onUpgrade
 * when the stored version is below 3. Each runs its statements in one transaction, so a failed
 * step leaves no half-built schema.
 */
package com.ft.news.core.content;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import junit.framework.Assert;

class DatabaseOpenHelper extends SQLiteOpenHelper {

    private final static int DATABASE_VERSION = 3;

    private final static String DATABASE_NAME = "articles.sqlite";

    /**
     * Article rows are unique by UUID. Inserting an existing UUID replaces the old row instead of
     * failing, so re-saving an article acts as an upsert and gives it a new _id.
     */
    private final static String CREATE_ARTICLES_TABLE_COMMAND =
            "CREATE TABLE "
                    + FtContentContract.ARTICLE_ENTITY_NAME
                    + " ("
                    + FtContentContract.ARTICLE_PROPERTIES._ID + " integer primary key autoincrement , "
                    + FtContentContract.ARTICLE_PROPERTIES._UUID + " text not null , "
                    + FtContentContract.ARTICLE_PROPERTIES._LAST_MODIFIED + " integer not null, "
                    + "UNIQUE(" + FtContentContract.ARTICLE_PROPERTIES._UUID + ") ON CONFLICT REPLACE);";

    /**
     * Image rows follow the same replace rule on the image id.
     */
    private final static String CREATE_IMAGES_TABLE_COMMAND =
            "CREATE TABLE "
                    + FtContentContract.IMAGE_ENTITY_NAME
                    + " ("
                    + FtContentContract.IMAGE_PROPERTIES._ID + " integer primary key autoincrement , "
                    + FtContentContract.IMAGE_PROPERTIES._IMAGE_ID + " text not null, "
                    + "UNIQUE(" + FtContentContract.IMAGE_PROPERTIES._IMAGE_ID + ") ON CONFLICT REPLACE);";

    public DatabaseOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(final SQLiteDatabase db) {
        db.beginTransaction();
        try {
            db.execSQL(CREATE_ARTICLES_TABLE_COMMAND);
            db.execSQL(CREATE_IMAGES_TABLE_COMMAND);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {

        Assert.assertEquals(newVersion, DATABASE_VERSION);
        Assert.assertEquals(newVersion, DATABASE_VERSION);

        db.beginTransaction();
        try {
            // Version 1 data is dropped and rebuilt from scratch. Version 2 already has the
            // articles table and only lacks images. Any other old version, for example 0, throws
            // before setTransactionSuccessful, so the transaction rolls back.
            switch (oldVersion) {
                case 1:
                    db.execSQL("DROP TABLE IF EXISTS '" + FtContentContract.ARTICLE_ENTITY_NAME + "'");
                    db.execSQL("DROP TABLE IF EXISTS '" + FtContentContract.IMAGE_ENTITY_NAME + "'");
                    // onCreate opens a nested transaction, which Android allows. Its work commits
                    // only when this outer transaction does.
                    onCreate(db);
                    break;
                case 2:
                    db.execSQL(CREATE_IMAGES_TABLE_COMMAND);
                    break;
                default:
                    throw new AssertionError("Unknown older database version");
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}

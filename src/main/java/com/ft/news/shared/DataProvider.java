package com.ft.news.shared;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import java.io.IOException;

public class DataProvider extends ContentProvider {
	//Constants
	private static final int ARTICLES = 1;
	private static final int ARTICLE_ID = 2;
	private static final int KEYV = 3;

	public static final Uri CONTENT_URI_ARTICLE = Uri.parse("content://com.ft.news.data_provider/articles");
	public static final Uri CONTENT_URI_KEYV = Uri.parse("content://com.ft.news.data_provider/keyvalue");

	private static final UriMatcher uriMatcher;

	static{
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		uriMatcher.addURI("com.ft.news.data_provider", "articles", ARTICLES);
		uriMatcher.addURI("com.ft.news.data_provider", "articles/#", ARTICLE_ID);
		uriMatcher.addURI("com.ft.news.data_provider", "keyvalue", KEYV);
	}

	//SQLite Android database
	private static final String DATABASE_NAME = "handler.db";
	private static final int DATABASE_VERSION = 2;
	public static final String ARTICLE_TABLE = "articles";
	public static final String ART_ID = "id";
	public static final String NAME = "name";
	public static final String DATA = "data";
	public static final String BYLINE = "byline";
	public static final String DETAILS = "details";
	public static final String KEY_VALUE_TABLE = "keyvalue";
	public static final String KV_ID = "id";
	public static final String KEY = "key";
	public static final String VALUE = "value";

	private DbOpenHandler dbHelper;

	@Override
    public boolean onCreate() {
        Context context = getContext();
        dbHelper = new DbOpenHandler(context, DATABASE_NAME, null, DATABASE_VERSION);
		return true;
    }
    /**
    *This function accepts the URI that links to the content the user wants to delete as well as an optional where clause
    *
     *@returns: deleteCount, the number of rows removed from the database
    */
    public int delete(Uri uri, String where, String[] whereArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int deleteCount;
        switch (uriMatcher.match(uri))
        {
			case ARTICLES:
				deleteCount = db.delete(ARTICLE_TABLE, where, whereArgs);
				break;
			case KEYV:
				deleteCount = db.delete(KEY_VALUE_TABLE, where, whereArgs);
				break;
            default:
                throw new IllegalArgumentException("Unsupported URI: " + uri);
        }
        return deleteCount;
    }
    /**
    *This function accepts the URI of the content to return the MIME type for
    *
     *@returns: The MIME type of the provided URI
    */
    public String getType(Uri uri) {
        String s;
        switch (uriMatcher.match(uri)) {
        case ARTICLES:
			s = "vnd.android.cursor.dir/vnd.assanka.articles";
        	break;
        case ARTICLE_ID:
            s = "vnd.android.cursor.item/vnd.assanka.article";
            break;
        case KEYV:
            s = "vnd.android.cursor.item/vnd.assanka.values";
            break;
        default:
            throw new IllegalArgumentException("Unsupported URI: " + uri);
        }
        return s;
    }
    /**
    *This function accepts the URI of where the inserted content should go and the values which should be inserted
    *
    *@returns: The content URI of the target table with the new row id appended
    */
    public Uri insert(Uri uri, ContentValues initialValues) {
        long rowID;
        Uri returnuri;
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        switch (uriMatcher.match(uri)) {
			case ARTICLES:
				try {
					rowID = db.insertOrThrow(ARTICLE_TABLE, DATA, initialValues);
				} catch (SQLiteException e) {
					throw e;
				}
				break;
			case KEYV:
				try {
					rowID = db.insertOrThrow(KEY_VALUE_TABLE, DATA, initialValues);
				} catch (SQLiteException e) {
					throw e;
				}
				break;
			default:
                throw new IllegalArgumentException("unsupported uri" + uri+uriMatcher.match(uri));
        }
        if (rowID > 0) {
            returnuri = ContentUris.withAppendedId(uriMatcher.match(uri) == KEYV ? CONTENT_URI_KEYV : CONTENT_URI_ARTICLE, rowID);
        }else {
            throw new SQLException("Failed to insert row into " + uri);
        }
        return returnuri;
    }
    /**
    *This function accepts the URI for content to be queried on as well as projection and selection criteria
     *
     *@returns: A cursor pointing to the row described by the selection criteria
    */
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor c = null;
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        switch (uriMatcher.match(uri)) {
			case ARTICLES:
				qb.setTables(ARTICLE_TABLE);
				break;
			case KEYV:
				qb.setTables(KEY_VALUE_TABLE);
				break;
			default:
                throw new IllegalArgumentException("URI not supported for query " + uri);
        }
        String orderBy = (!TextUtils.isEmpty(sortOrder) ? sortOrder : null);
        // Apply the query to the underlying database.
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        c=qb.query(db, projection, selection, selectionArgs, null, null, orderBy);
        return c;
    }
    /**
    *This function accepts the URI of the content to be updated with new data
     *
     *@returns: The number of rows updated
    */
    public int update(Uri uri, ContentValues values, String where, String[] whereArgs) {
        int count = 0;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try{
        switch (uriMatcher.match(uri)) {
		case ARTICLES:
			count = db.update(ARTICLE_TABLE, values, where, whereArgs);
			break;
		case KEYV:
			count = db.update(KEY_VALUE_TABLE, values, where, whereArgs);
			break;
		default:
            throw new IllegalArgumentException("URI not supported for update " + uri);
        }}catch (RuntimeException e){e.printStackTrace(); throw e;}

        //Notify Observes of change
        this.getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }
    /**
     * The DBhandler class. Used to create the articles and keyvalue tables on first install
     * On upgrade, we are not handling a transform at this point in time just drop table if exists and recreate.
    */
    private static class DbOpenHandler extends SQLiteOpenHelper {
        private static final String ART_TABLE_CREATE =
                "CREATE TABLE IF NOT EXISTS " + ARTICLE_TABLE + "(" + ART_ID + " TEXT PRIMARY KEY," + NAME + " TEXT, " + DATA + " TEXT, " + BYLINE + " TEXT, " + DETAILS + " TEXT )";
        private static final String KV_TABLE_CREATE =
                "CREATE TABLE IF NOT EXISTS " + KEY_VALUE_TABLE + "(" + KV_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," + KEY + " TEXT, " + VALUE + " TEXT )";

        //Constructor
        DbOpenHandler(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
            super(context, name, factory, version);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(KV_TABLE_CREATE);
            db.execSQL(ART_TABLE_CREATE);
			try {
				loadKeyValues(db);
			} catch (Exception e) {
				FTLog.d(e.getStackTrace().toString());
			}
		}
		private void loadKeyValues(SQLiteDatabase db) throws IOException {
			ContentValues newValues = new ContentValues();
			newValues.put(KEY,"data");
			newValues.put(VALUE, "NULL");

			db.insert(KEY_VALUE_TABLE, null, newValues);
			newValues.clear();

			newValues.put(KEY,"errors_to_send");
			newValues.put(VALUE, "NULL");

			db.insert(KEY_VALUE_TABLE, null, newValues);
			newValues.clear();

			newValues.put(KEY,"structure_date");
			newValues.put(VALUE, "NULL");

			db.insert(KEY_VALUE_TABLE, null, newValues);
			newValues.clear();

			newValues.put(KEY,"app_version");
			newValues.put(VALUE, "NULL");

			db.insert(KEY_VALUE_TABLE, null, newValues);
		}
		@Override
	    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			FTLog.d( "Upgrading database from version " + oldVersion + " to " + newVersion + ", which will destroy all old data");
            db.execSQL("DROP TABLE IF EXISTS " + KEY_VALUE_TABLE);
            db.execSQL("DROP TABLE IF EXISTS " + ARTICLE_TABLE);
            onCreate(db);
        }
    }
}

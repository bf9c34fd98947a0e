package com.ft.news.shared;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;
import java.util.Locale;

public class ConfigProvider extends ContentProvider {

	public static final String KV_ID = "_ID";
	
	public static final String KEY = "key";
	public static final String VALUE = "value";
	public static final String KEY_VALUE_TABLE = "keyvalue";
	

	public static final Uri CONTENT_URI_KEYV = Uri.parse("content://com.ft.news.config_provider/keyvalue");
	public static final Uri KEYV_URI = Uri.parse("content://com.ft.news.config_provider");

	private static final String DATABASE_NAME = "config.db";
	private static final int DATABASE_VERSION = 4;
		
	private Context mContext; 
	private static SQLiteDatabase db;
	
    @Override
    public boolean onCreate() {
        mContext = getContext();
        FTLog.d("onCreate called in config provider");
        DbOpenHandler dbHelper = new DbOpenHandler (mContext, DATABASE_NAME, null, DATABASE_VERSION);
		db = dbHelper.getWritableDatabase();

		return (db == null)? false:true;
    }
	public static String constructUri(String name){
		String outUri=null;
		try{
			Uri temp=Uri.parse(name);
			if(!temp.isAbsolute()){
				outUri=ConfigProvider.CONTENT_URI_KEYV + name;
			}
			else{
				outUri=name;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return outUri;
	}
	

	/**
    * Reads or writes a config value.
    * Supports URIs of form:
    * content://com.ft.news.config_provider/get/<key>
    * content://com.ft.news.config_provider/set/<key>/<value>
    **/
    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
    	FTLog.d("openAssetFile");
    	AssetFileDescriptor afd = null;
        final int TEMP_FILE_FLAG = ParcelFileDescriptor.MODE_READ_ONLY;

        //parse the URI:
		List<String> segs=uri.getPathSegments();

			String getOrSet = segs.get(0);
       
        if(getOrSet.equals("get")){
			String config=queryConfig(segs.get(1));
			
			//write the requested config to local file
			File tmp;
			try{
				tmp = File.createTempFile("tmp_out", ".txt", mContext.getFilesDir());
			}catch (IOException e) {
				throw new FileNotFoundException(e.toString());
			}
			FileOutputStream fos = new FileOutputStream(tmp);
			try{
					fos.write(config.getBytes());
					fos.close();	
				}catch (Exception e) {
					FTLog.d("There was an error");
					e.printStackTrace();
				}

			//grab the stream to the local file in a parcelfile descriptior and load it into a the afd
			ParcelFileDescriptor d = ParcelFileDescriptor.open(tmp, TEMP_FILE_FLAG);
			tmp.delete();
			afd = new AssetFileDescriptor(d, 0, AssetFileDescriptor.UNKNOWN_LENGTH);
		}else if(getOrSet.equals("set")){
			//Only accept URLs on the app's own domain (look-alike suffixes rejected); the is_debug flag is always accepted
			if(isFTUrl(segs.get(2)) || segs.get(1).equals("is_debug")){
				updateConfig(segs.get(1), (String) segs.get(2));
			}else{
				FTLog.d("Url is not valid: "+ (String)segs.get(2));
			}
		}
        else{
            // config.openAssetFile request was not of type "get" or "set"
            throw new IllegalArgumentException("URI not supported for query " + uri);
        }

        return afd;
    }
    private boolean isFTUrl(String value){
    	FTLog.d("Validating "+value);
		String host;
		try{
			host = new URI(value).getHost();
		}catch(URISyntaxException e){
			return false;
		}
		if(host == null){ //not on the app's domain
			return false;
		}
		return host.toLowerCase(Locale.US).endsWith(".news.example");
	}	
	/**
	 * Returns the value stored for the given key in the keyvalue table,
	 * or an empty string if there is none.
	 */
	public static String queryConfig(String key){
		FTLog.d("queryConfig");
		Cursor c = null;
		String selection = KEY +" = ?";
		String[] columns = {VALUE};
		String[] selectionArgs = new String[] {key};
		//build a Query
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		qb.setTables(KEY_VALUE_TABLE);
		//execute Query
		c=qb.query(db, columns, selection, selectionArgs, null, null, null);
		String value="";
		if (c != null) {
			if(c.moveToFirst()){
				value=c.getString(0); 
			}
			c.close();
		}
		return value;
	} 
	/**
	 * Updates the value stored for the given key.
	 */
 	public static void updateConfig(String key, String value){
        String selection = KEY + " = ?";
        ContentValues newValues = new ContentValues();
        newValues.put(VALUE,value);
        String[] selectionArgs = new String[]{key};
        db.update(KEY_VALUE_TABLE, newValues, selection, selectionArgs);
	}
    /**Not supported by this provider.*/
    public int delete(Uri uri, String arg1, String[] arg2){
        throw new UnsupportedOperationException("delete Not supported by this provider");
    }
    /**Called to return the MIME type of data at the given URI.*/
    public String getType(Uri uri){
        FTLog.d("queryConfig");
        return "vnd.android.cursor.item";
    }
    /**Not supported by this provider.*/
    public Uri insert(Uri uri, ContentValues values){
        throw new UnsupportedOperationException("insert Not supported by this provider");
    }
    /**
    * Called to retrieve data related to the specified URI. The request is for a specific projection of rows that satisfy the selection/sort criteria.
    */
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder){
        Cursor c = null;
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

        qb.setTables(KEY_VALUE_TABLE);

        String orderBy = (!TextUtils.isEmpty(sortOrder) ? sortOrder : null);

        c=qb.query(db, projection, selection, selectionArgs, null, null, orderBy);

        return c;
    }
    /**
     * Not supported by this provider.
     */
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs){
        throw new UnsupportedOperationException("update Not supported by this provider");
    }

	/**
	 * The DBhandler class. Used to create database on first install and load in 
	 * the default URLs and flags.
	 * 		
	 * On upgrade, we are not handling a transform at this point in time just
	 * drop table if exists and recreate.
	 *   
	 */
	private static class DbOpenHandler extends SQLiteOpenHelper {
		
		private SQLiteDatabase mDatabase;

		private static final String KV_TABLE_CREATE =
	                "CREATE TABLE IF NOT EXISTS " +KEY_VALUE_TABLE+ "("+KV_ID+" INTEGER PRIMARY KEY AUTOINCREMENT,"+KEY+" TEXT, "+VALUE+" TEXT )";

		public DbOpenHandler(Context context, String name,
	                          SQLiteDatabase.CursorFactory factory, int version) {
	            super(context, name, factory, version);
	        }

		@Override
		public void onCreate(SQLiteDatabase db) {
			mDatabase = db;
            mDatabase.execSQL(KV_TABLE_CREATE);
			try {
				loadKeyValues();
			} catch (Exception e) {
				FTLog.debug(e.getStackTrace().toString());
			}
		}
		private void loadKeyValues() throws IOException {
			ContentValues newValues = new ContentValues();
			String hidden_host = "app.news.example";
			String articles_url = "http://" + hidden_host + "/articles?v=2";
			String structure_url = "http://" + hidden_host + "/structure?v=2";
			String site_url = "http://" + hidden_host + "/";
			
			newValues.put(KEY,"articles_url");
			newValues.put(VALUE, articles_url);

			mDatabase.insert(KEY_VALUE_TABLE, null, newValues);
			newValues.clear();

			newValues.put(KEY,"structure_url");
			newValues.put(VALUE, structure_url);

			mDatabase.insert(KEY_VALUE_TABLE, null, newValues);
			newValues.clear();

			newValues.put(KEY,"site_url");
			newValues.put(VALUE, site_url);

			mDatabase.insert(KEY_VALUE_TABLE, null, newValues);
			newValues.clear();

			newValues.put(KEY,"pref_change_flag");
			newValues.put(VALUE, "false");

			mDatabase.insert(KEY_VALUE_TABLE, null, newValues);
			newValues.clear();	
						
			//adding a flag is_debug. which will be use to swith between staging and production
			//default is off 
			newValues.put(KEY,"is_debug");
			newValues.put(VALUE, "false");

			mDatabase.insert(KEY_VALUE_TABLE, null, newValues);
			newValues.clear();	
		}
		@Override
	    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			db.execSQL("DROP TABLE IF EXISTS " + KEY_VALUE_TABLE);
            onCreate(db);
		}
	}
}

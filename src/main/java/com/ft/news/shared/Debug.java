/*
 * Looks up the is_debug row through the config provider's keyvalue URI and returns its value as a
 * boolean.
 */
package com.ft.news.shared;

import android.content.Context;
import android.database.Cursor;

public class Debug {
	public static boolean is_debug(Context c){
		boolean is_debug = false;
		Cursor dcurs = null;

		String[] dcolumns = {ConfigProvider.VALUE};
		String[] debugArgs= {"is_debug"};
		dcurs = c.getContentResolver().query(ConfigProvider.CONTENT_URI_KEYV, dcolumns, ConfigProvider.KEY+" = ?", debugArgs, null);
		if(dcurs!=null){
			if(dcurs.moveToFirst()){
				// Only a case-insensitive "true" gives true; a null cursor, no row, or any other
				// text leaves false.
				is_debug = Boolean.parseBoolean(dcurs.getString(0));
			}
			dcurs.close();
		}
		return is_debug;
	}
}

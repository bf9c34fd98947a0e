package com.ft.news.shared;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * This class is just a receiver class to accept alarm events and fire 
 * the background download service for downloading the articles
 */

	public class AlarmReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			FTLog.d( "AlarmReceiver received alarm.");
			context.startService(new Intent("com.ft.news.ACTION_DOWNLOAD_AS_BACKGROUND").setPackage(context.getPackageName()));
		}
	}

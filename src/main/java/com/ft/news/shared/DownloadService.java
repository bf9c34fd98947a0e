package com.ft.news.shared;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.provider.Settings;

import com.ft.news.R;
import com.nullwire.trace.ExceptionHandler;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Started by intents rather than bound. It checks network and user preferences, runs at most one
 * ArticleLookupTask at a time, and stops itself once the task ends or the request is deferred.
 */
public class DownloadService extends Service {

	// constants used to interact with the background service, they represent the possible intents we support
	public static final String ALARM_TRIGGER = "com.ft.news.ACTION_BACKGROUND_ALARM_TRIGGER";
	public static final String UPDATE_ALARMTIME = "com.ft.news.ACTION_UPDATE_ALARM";
	public static final String DOWNLOAD_ASBACKGROUND = "com.ft.news.ACTION_DOWNLOAD_AS_BACKGROUND";
	public static final String DOWNLOAD_ASFORCE = "com.ft.news.ACTION_FORCE_REFRESH";
	public static final String DOWNLOAD_ASINITIAL = "com.ft.news.ACTION_FORCE_INITIAL";
	// support for just downloading stories
	public static final String DOWNLOAD_STORIESONLY="com.ft.news.ACTION_DOWNLOAD_STORIES_ONLY";
	// service announcement string, broadcast this intent to announce that something happened in the service, activity or receiver can listen for events
	public static final String NEW_STATUS_UPDATE = "Announcment_To_Webview";

	// codes for announceHCStatus
	public static final int hcs_DOWNLOAD_START=0;
	public static final int hcs_ERROR=1;
	public static final int hcs_NEW_CONTENT=2;
	public static final int hcs_NO_NEW_CONTENT=3;
	
	public static final int NOTIFICATION_ID = 1;
	
	PendingIntent alarmIntent;
	AlarmManager alarms;
	
	Structure mStructure;

	private Intent thisLookupIntent; // Store what action we started with
	private ArticleLookupTask lastLookup = null;

	@Override
	public IBinder onBind(Intent arg0) {
		//The service will not be bound to any activity, so return null
		return null;
	}
	
	/**
	 * Listeners of NEW_STATUS_UPDATE tell these codes apart from announceStatus text by the extra
	 * key: "hc_status" versus "status".
	 */
	private void announceHCStatus(int stat){
		// broadcast a status code to the listeners of NEW_STATUS_UPDATE
		FTLog.d("Service announcing HC status: " + stat);
		Intent localIntent = new Intent(NEW_STATUS_UPDATE);
		localIntent.putExtra("hc_status", stat);
		sendBroadcast(localIntent);
	}
	
	private void announceStatus(String status) {
		FTLog.d("Service announcing status: " + status);
		Intent localIntent = new Intent(NEW_STATUS_UPDATE);
		localIntent.putExtra("status", status);
		sendBroadcast(localIntent);
	}
	
	/**
	 * Returns false after announcing the error when the batch throws. The caller then abandons the
	 * remaining batches.
	 */
	private boolean fetchbatch(String args){
		try {
			//download the batch
			return mStructure.downloadStoriesInBatch(args);
		} catch (JSONException e) {
			announceStatus("ds_err, json");
			e.printStackTrace();
		}
		catch (IOException e) {
			announceStatus("ds_err, ioe");
			e.printStackTrace();
		}
		return false;
		
	}

	@Override
	public void onCreate() {
		FTLog.d("onCreate of service");
		Context context = getApplicationContext();
		mStructure = new Structure(context);
		//set up objects to launch alarm
		ExceptionHandler.register(this, context.getString(R.string.stack_traces));
		alarms = (AlarmManager) getSystemService(ALARM_SERVICE);
		Intent intentToFire = new Intent(ALARM_TRIGGER);
		// The same request code and intent are reused, so this PendingIntent is the same one on
		// every run. Each setRepeating in resetAlarm therefore replaces the previous alarm instead
		// of adding another.
		alarmIntent = PendingIntent.getBroadcast(this, 0, intentToFire, 0);
	}

	@Override
	public void onDestroy() {
		FTLog.d("Service onDestroy detected.");
		super.onDestroy();
	}

	/**
	 * Entry point on platforms that predate onStartCommand. Because onStartCommand is overridden
	 * without calling super, newer platforms do not route through here.
	 */
	@Override
	public void onStart(Intent intent, int startId) {
		//handle a limited set of intents
		FTLog.d("Service onStart");

		if (intent != null) {
			FTLog.d("Service started with intent: " + intent.getAction() + " handling start command");
			handleCommand(intent);
		}
		else {
			FTLog.error("Downlaod service started without intent!");
			stopSelf();
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			FTLog.d("Service started with intent: " + intent.getAction() + " handling start command");
			handleCommand(intent);
		}
		else {
			FTLog.error("Downlaod service started without intent!");
			stopSelf();
		}

		// Don't have android restart the service if it gets killed
		return START_NOT_STICKY;
	}

	/**
	 * Checks run in a fixed order: network present, then roaming, then the wifi-only preference,
	 * then the background settings. Every branch either calls stopSelf or starts a lookup whose
	 * completion calls stopSelf.
	 */
	public void handleCommand(Intent intent) {

		/* This function enforces the user's download options */
		if (intent.getAction() != null && intent.getAction().equals(UPDATE_ALARMTIME)){
			resetAlarm();
			stopSelf();
		} else {

			// Any action other than FORCE, INITIAL or STORIESONLY counts as a background run,
			// including ALARM_TRIGGER, DOWNLOAD_ASBACKGROUND and a null action.
			boolean is_background = true;
			boolean is_user_request = false;
			if (intent.getAction() != null && intent.getAction().equals(DOWNLOAD_ASFORCE)) {
				is_background = false;
			}
			else if ((intent.getAction() != null && intent.getAction().equals(DOWNLOAD_ASINITIAL)) || (intent.getAction() != null && intent.getAction().equals(DOWNLOAD_STORIESONLY))) {
				is_background = false;
				is_user_request = true; // Report network errors instead of deferring
			}
	
			// Should we download now? If no network, try again later
			ConnectivityManager conMan = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = conMan.getActiveNetworkInfo();
			if (networkInfo == null) {
				if (is_user_request == true) {
					announceStatus("ds_err, no_network");
				}
				else {
					announceStatus("ds_defer");
				}
				resetAlarm();
				stopSelf();
			}
			else {
	
				boolean is_roaming = networkInfo.isRoaming();
				String data_roaming_setting = Settings.Secure.getString(getContentResolver(), Settings.Secure.DATA_ROAMING);
	
				// If roaming and pref doesn't allow, reset and quit
				if (is_roaming == true && data_roaming_setting.equals("0") == true) {
	
					if (is_user_request == true) {
						announceStatus("ds_err, network_err");
					}
					else {
						announceStatus("ds_defer");
						announceStatus("ds_err, network_roaming");
					}
					resetAlarm();
					stopSelf();
	
				}
				else {
	
					// Respect wifi only preference
					SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
					boolean wifi_only_pref = prefs.getBoolean(Preferences.PREF_WIFI_ONLY, false);
	
					if (networkInfo.getType() != ConnectivityManager.TYPE_WIFI && wifi_only_pref) {
						announceStatus("ds_defer");
						resetAlarm();
						stopSelf();
					}
					else {
	
						// Forced and user-requested downloads skip the background data and auto
						// update checks.
						if (is_background == true) {
	
							// Background downloads need both the system background data setting and the auto update preference
							boolean background_enabled = conMan.getBackgroundDataSetting();
							boolean auto_update_pref = prefs.getBoolean(Preferences.PREF_AUTO_UPDATE, true);
							if (background_enabled == false) {
								announceStatus("ds_defer");
								resetAlarm();
								stopSelf();
								return;
							}
							else if (auto_update_pref == false) {
								announceStatus("ds_defer");
								stopSelf();
								return;
							}
						}

						// Always reset the alarm
						resetAlarm();
						refreshStories(intent);
					}
				}
			}
		}
	}

	private void refreshStories(Intent intent) {
		announceStatus("ds_start");
		announceHCStatus(hcs_DOWNLOAD_START);
		// Only allow one concurrent lookup
		if (lastLookup == null || lastLookup.getStatus().equals(AsyncTask.Status.FINISHED)) {
			thisLookupIntent = intent;
			lastLookup = new ArticleLookupTask();
			lastLookup.execute();
		}
		else {
			announceStatus("ds_in_progress");
			FTLog.d(lastLookup.getStatus().toString());
		}
	}

	/**
	 * Schedules the next run on a grid anchored at anchor_hour past midnight. Example: interval
	 * 480 min and anchor 6 give hours_mod 6 % 8 = 6, so the first candidate is 06:00. At 15:00 the
	 * loop steps to 14:00, then 22:00, the first time after now. With anchor 8 the result is 8 % 8
	 * = 0, so the first candidate is one interval after midnight, 08:00. Both preferences are
	 * stored as strings and must parse as integers.
	 */
	private void resetAlarm() {
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		int interval = Integer.parseInt(prefs.getString(Preferences.PREF_UPDATE_FREQ, Integer.toString(8*60)));
		if (interval <= 0) {interval = 8*60;}
		int anchor_hour = Integer.parseInt(prefs.getString(Preferences.PREF_UPDATE_TIME, "6"));
		Calendar ref = Calendar.getInstance();
		Calendar alarm_time = Calendar.getInstance();
		alarm_time.set(Calendar.HOUR_OF_DAY,0);
		alarm_time.set(Calendar.SECOND, 0);
		alarm_time.set(Calendar.MILLISECOND, 0);
		alarm_time.set(Calendar.MINUTE, 0);

		int hours_mod = 0; 
		if (interval/60 > 0) {
			hours_mod = anchor_hour%(interval/60);
		}

		if (hours_mod > 0) {alarm_time.add(Calendar.HOUR, hours_mod);} // We offset from midnight
		else {alarm_time.add(Calendar.MINUTE, interval);} // Otherwise one interval after midnight

		while (ref.after(alarm_time)) {
			if (interval/60 > 0) {alarm_time.add(Calendar.HOUR, interval/60);}
			else {alarm_time.add(Calendar.MINUTE, interval);}
		}
		long trigger_time = alarm_time.getTimeInMillis();

		FTLog.d("The time now is: " + ref.getTime().toLocaleString());
		FTLog.d("Now in millis is:" + ref.getTimeInMillis());
		FTLog.d("The interval is: " + interval);
		FTLog.d("The anchor time is: " + anchor_hour);
		FTLog.d("Alarm update set for: " + alarm_time.getTime().toLocaleString());
		// The repeat period is in milliseconds, e.g. 480 min * 60 * 1000 = 28,800,000.
		alarms.setRepeating(AlarmManager.RTC_WAKEUP, trigger_time, interval*60*1000, alarmIntent);
	}

	/**
	 * doInBackground runs on a worker thread. Both completion paths stop the service.
	 */
	protected class ArticleLookupTask extends AsyncTask<Void, Void, Boolean> {
		@Override 
		protected Boolean doInBackground(Void... params) {
			announceStatus("ds_struct_start");

			// The stored structure must be read before downloadStructure, because afterwards
			// getStructure returns the new one. hasChanged compares the two.
			JSONObject old_structure = null;
			JSONObject new_structure = null;
			
			if (mStructure.hasStructure()) {
				old_structure = mStructure.getStructure();
			}

			// A stories only download reuses the stored structure, and only downloads one if there is none
				if (DownloadService.DOWNLOAD_STORIESONLY.equals(thisLookupIntent.getAction()) == true)
					{
					if (mStructure.hasStructure()) {
						// If good, use that
						new_structure = mStructure.getStructure();
					}
					else {
						// No useable file
						try {
							mStructure.downloadStructure();
							new_structure = mStructure.getStructure();
							FTLog.d("Download service called with STORIESONLY intent but there was not structutre found. Downloading structure");
						} catch (MalformedURLException mue) {
							announceStatus("ds_err, network");
							FTLog.d("Exception(MUE): " + mue.toString() + " " + mue.getMessage());
						} catch (IOException ioe) {
							// Includes FileNotFoundException
							announceStatus("ds_err, write");
							FTLog.d("Exception(IOE): " + ioe.toString() + " " + ioe.getMessage());
						} 
						catch (Exception z) {
							announceStatus("ds_err, misc");
							FTLog.d("Exception(Z): " + z.toString() + " " + z.getMessage());
						}
					}
				}
				else {
					try {
						if (mStructure.downloadStructure() == true) {
							new_structure = mStructure.getStructure();
						}
						else {
							// Got bad response or update message
							announceStatus("ds_err, misc");
							return false;
						}
					} catch (MalformedURLException mue) {
						// Something wrong with our URL
						announceStatus("ds_err, network");
						FTLog.d("Exception(MUE): " + mue.toString() + " " + mue.getMessage());
						return false;
					} catch (IOException ioe) {
						// Includes FileNotFoundException
						announceStatus("ds_err, write");
						FTLog.d("Exception(IOE): " + ioe.toString() + " " + ioe.getMessage());
						return false;
					} catch (Exception z) {
						announceStatus("ds_err, misc");
						FTLog.d("Exception(Z): " + z.toString() + " " + z.getMessage());
						return false;
					}
				}
						
			try {
				if (new_structure == null) {
					// This means that we couldn't download it, and didn't have one to use
					announceStatus("ds_err, update");
					FTLog.error("structure is null, returning false...");
					return false;
				}
				else if (new_structure.length() < 10000 && new_structure.has("update_message") == true) {
					// The server serves a friendly error when it can't fulfil our request
					announceStatus("ds_err, update, update_message:" + new_structure.getString("update_message"));
					return false;
				}
			} catch (JSONException e) {
				announceStatus("ds_err, json");
				FTLog.d("Exception(json): " + e.toString() + " " + e.getMessage());
				return false;
			}
						
			if (mStructure.hasChanged(old_structure, new_structure)) {
				announceStatus("ds_struct_fin");
				FTLog.d("Structures not equal");
				// If we got a new structure, download the stories we don't have yet
				fetchStories(new_structure);

			}
			else {
				// Structure matched, didn't do anything, so announce finished for UI
				announceHCStatus(hcs_NO_NEW_CONTENT);
				
				announceStatus("ds_struct_fin");
				announceStatus("ds_art_start, " + 0);
				// This doesn't actually download anything, so just say finished
				announceStatus("ds_art_fin, false");
				announceStatus("ds_fin");

				
			}

			return true;
		}

		/**
		 * Downloads every storylist id missing from the article table, or all ids when the table
		 * is empty. It then prunes rows absent from the structure.
		 */
		private void fetchStories(JSONObject structure) {
			ArrayList<String> to_download = new ArrayList<String>();
			boolean database_empty = true;

			ArrayList<String> structure_stories = new ArrayList<String>();
			try {
				JSONObject storiesobj =(JSONObject) structure.get("storylist");
				Iterator<String> iter = storiesobj.keys();

				String[] projection = new String[] {"id"};
				Cursor database_articles = getContentResolver().query(DataProvider.CONTENT_URI_ARTICLE,
						projection, null, null, null); // Where, selection args, sort order
				HashMap<String, String> articleKey = new HashMap<String, String>();
				HashMap<String,String> hash_of_database_stories = new HashMap<String,String>();

				if (database_articles != null) {
					if (database_articles.moveToFirst()) {
						do {
							hash_of_database_stories.put(database_articles.getString(0), null);
						}
						while (database_articles.moveToNext());
					}
					database_articles.close();
				}

				// structure_stories is filled only in this branch. The pruning below runs only
				// when database_empty is false, so it never sees an unfilled list.
				if (hash_of_database_stories.size() > 0) {
					// We have some stories from a previous run
					database_empty = false;

					FTLog.d(hash_of_database_stories.size() + " stories found in the database");

					while (iter.hasNext()) {
						String artid = (String) iter.next();
						structure_stories.add(artid);

						if (hash_of_database_stories.containsKey(artid) == false) {
							to_download.add(artid);
						}
					}
				}
				else {
					// There was no previous download or they wiped the data
					while (iter.hasNext()) {
						String artid = (String) iter.next();
						to_download.add(artid);
					} 
				}
			} catch (Exception e) {
				e.printStackTrace();
				announceStatus("ds_err, art_db");
			}

			announceStatus("ds_art_start, " + to_download.size());

			// fetch those that don't already exist in batches of 10
			if (to_download.size() > 0) {

				String getargs = "";
				int fcnt = 0;
				int i = 0;
				// Ids are sent comma-separated in batches of 10. Example: 23 ids go as 10, 10 and
				// 3, with progress announced at i = 9 and 19, the zero-based index of each full
				// batch's last id.
				for(i=0; to_download.size() > i; i++){
					//comma separate multiple articles to grab, 
					if (fcnt>0){
						getargs = getargs + ",";
					}
					getargs =getargs + to_download.get(i);
					//process every 10 articles
					if (++fcnt > 9){
						// Send to function to process
						if (fetchbatch(getargs)== false){
							return;
						}
						//announce bring received articles
						announceStatus("ds_art_progress, " + i);
						//setttings for the new set of 10;
						getargs="";
						fcnt=0;
					}
				}
				if (fcnt>0){
					//catches final one under ten
					if (fetchbatch(getargs)== false){
						return;
					}					
				}
				announceStatus("ds_art_fin, true");
			}
			else {
				announceStatus("ds_art_fin, false");
			}

			// Remove expired stories
			if (database_empty == false) {
				StringBuilder story_list = new StringBuilder();
				for (String artid : structure_stories) {
					if (story_list.length() > 0) {
						story_list.append(", ");
					}
					story_list.append(DatabaseUtils.sqlEscapeString(artid));
				}
				String where = "id NOT IN (" + story_list + ") ";
				int deleted_stories = getContentResolver().delete(DataProvider.CONTENT_URI_ARTICLE, where, null);
				FTLog.d(deleted_stories + " stories deleted from the database");
			}
			
			//at this point we know the content has changed and we have downloaded the new stories
			announceHCStatus(hcs_NEW_CONTENT);
			
			announceStatus("ds_fin");
			
			
		}

		@Override
		protected void onCancelled(Boolean result) {
			stopSelf();
		}

		@Override
		protected void onPostExecute(Boolean result) {
			stopSelf();
		}

	}
}

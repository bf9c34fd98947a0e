/*
 * A settings screen whose key constants are also read by DownloadService. It loads one of two
 * preference layouts, depending on whether the device has a phone radio. While the screen is in
 * the foreground, it listens for preference changes. A change to the update frequency or update
 * time starts DownloadService with UPDATE_ALARMTIME, so the repeating alarm is rescheduled from
 * the new values.
 */
package com.ft.news.shared;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.telephony.TelephonyManager;
import android.view.MenuItem;

import com.ft.news.R;

@SuppressWarnings("deprecation")
public class Preferences extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {
	
	public static final String PREF_WIFI_ONLY = "PREF_WIFI_ONLY"; // Download only in WiFi?
	public static final String PREF_AUTO_UPDATE = "PREF_AUTO_UPDATE"; // Enable or disable automatic updates
	public static final String PREF_UPDATE_FREQ = "PREF_UPDATE_FREQ"; // Update every N minutes
	public static final String PREF_UPDATE_TIME = "PREF_UPDATE_TIME"; // In the system timezone, add this to 00:00 each day to get the initial download time
	public static final String PREF_REGION = "PREF_UPDATE_REGION"; // The users selected region
	public static final String PREF_GEO_REGION = "PREF_GEO_REGION"; // The users geographic region
	
	
/**
 * Home closes the screen, and every item is reported as handled by returning true.
 */
@Override
public boolean onOptionsItemSelected(MenuItem item) {
	
	 // Handle item selection
    switch (item.getItemId()) {
        case android.R.id.home:
            finish();
            break;
        default:
            break;
    }
    return true;
}

@Override
@SuppressWarnings("deprecation")
public void onCreate(Bundle icicle) {
	super.onCreate(icicle);
	
	TelephonyManager tManager = (TelephonyManager)getSystemService(TELEPHONY_SERVICE);
	int type = tManager.getPhoneType();
	// Devices with no phone radio get the alternative preference layout.
	if (type == TelephonyManager.PHONE_TYPE_NONE) {
		addPreferencesFromResource(R.xml.userpreferencesnowifi);
	}
	else {
		addPreferencesFromResource(R.xml.userpreferences);
	}
}

@SuppressWarnings("deprecation")
@Override
public void onResume() {
	super.onResume();
	// The listener is active only between resume and pause, so preference changes made elsewhere
	// do not reschedule the alarm through this screen.
	getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
}

@SuppressWarnings("deprecation")
@Override
public void onPause() {
	super.onPause();
	getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
}

public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
	
	// Auto update and region changes need no action here; DownloadService reads the auto update
	// preference each time it runs.
	if (key.equals(PREF_AUTO_UPDATE) || key.equals(PREF_REGION)) {
		 ; // Nothing to do
	}
	else if (key.equals(PREF_UPDATE_FREQ)) {
		// DownloadService handles this action by recomputing the alarm with resetAlarm and then
		// stopping itself, without downloading.
		getApplicationContext().startService(new Intent(DownloadService.UPDATE_ALARMTIME));
	}
	else if (key.equals(PREF_UPDATE_TIME)) {
		getApplicationContext().startService(new Intent(DownloadService.UPDATE_ALARMTIME));
	}
	} 


	
}

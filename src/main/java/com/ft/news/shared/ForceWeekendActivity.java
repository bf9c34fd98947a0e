/*
 * Toggles a "force weekend" flag that is kept in two places: the default shared preferences and a
 * marker file on external storage. The activity shows one button whose label and click action
 * follow the current flag. It listens for preference changes and rebuilds the button each time.
 * getForceWeekend reads the preference first and falls back to the marker file. setForceWeekend
 * commits the preference first and then creates or deletes the file.
 */
package com.ft.news.shared;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.ft.news.R;

import java.io.File;
import java.io.IOException;

public class ForceWeekendActivity extends Activity implements SharedPreferences.OnSharedPreferenceChangeListener {
	
	// Handy individual class used for force weekend testing
	
	public static final String PREF_ENABLE_FORCEWEEKEND = "force weekend";
	
	private Button mButton = null;
	private SharedPreferences mPreferences = null;
	
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.enable_force_weekend_view);
        mButton = (Button)findViewById(R.id.enableforceweekend);
        mPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // The listener is registered before processButton, so a click that commits the flag
        // triggers onSharedPreferenceChanged, which swaps the button to the opposite action.
        mPreferences.registerOnSharedPreferenceChangeListener(this);
        processButton();
        
    }
    
    @Override
    protected void onDestroy() {
        // Unregistering stops later preference changes from calling processButton on a destroyed
        // activity.
        if (mPreferences != null) {
            mPreferences.unregisterOnSharedPreferenceChangeListener(this);
        }
        super.onDestroy();
    }
    
    private void processButton(){
    	// The button offers the opposite of the current flag: when the flag is true, it shows
    	// "Disable force weekend" and clicking writes false.
    	boolean force_weekend = getForceWeekend(this);
    	if (force_weekend == true) {
        	mButton.setText("Disable force weekend");
        	mButton.setOnClickListener(new View.OnClickListener() {
    			
    			public void onClick(View v) {
    				boolean ok = setForceWeekend(false,ForceWeekendActivity.this);
    				if (ok == true) {
    					Toast.makeText(getApplicationContext(), "Success - force weekend off", Toast.LENGTH_LONG).show();
    				}
    				else {
    					Toast.makeText(getApplicationContext(), "Error trying to disable force weekend", Toast.LENGTH_LONG).show();
    				}
    			}
    		});
    	}
    	else {
        	mButton.setText("Enable force weekend");
        	mButton.setOnClickListener(new View.OnClickListener() {
    			
    			public void onClick(View v) {
    				boolean ok = setForceWeekend(true,ForceWeekendActivity.this);
    				if (ok == true) {
    					Toast.makeText(getApplicationContext(), "Success - force weekend on", Toast.LENGTH_LONG).show();
    				}
    				else {
    					Toast.makeText(getApplicationContext(), "Error trying to enable force weekend", Toast.LENGTH_LONG).show();
    				}
    			}
    		});    		
    	}
    	mButton.setEnabled(true);
    	
    	return;
    }
    
	/**
	 * A change to any key rebuilds the button, not only a change to the force weekend key.
	 */
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		// Listen for pref changes
		processButton();
	}

/**
 * Returns true only when the preference commit succeeds, external storage exists and is writable,
 * and the marker file ends up in the requested state.
 */
public static boolean setForceWeekend(boolean display, Context context) {
		
		boolean result = false;
		
		File SDPath = Environment.getExternalStorageDirectory();
		File prefs_file = new File(SDPath, "enable_forceweekend.ft");
		
		if (display == true) {
			// The preference is committed before storage is checked, so it stays set even when the
			// method returns false because storage is not writable.
			boolean commit = PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(PREF_ENABLE_FORCEWEEKEND, true).commit();
			if (commit == true && SDPath.exists() && SDPath.canWrite()) {
				
				if (prefs_file.exists() == false) {
					try {
						result = prefs_file.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				else {result = true;} // We wrote the preference, and have write access, and additionally the file was already there
			}
		}
		else {
			boolean commit = PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(PREF_ENABLE_FORCEWEEKEND, false).commit();
			if (commit == true && SDPath.exists() && SDPath.canWrite()) {
				
				if (prefs_file.exists() == true) {
					result = prefs_file.delete();
				}
				else {result = true;} // No file to remove
			}
		}
		
		return result;
	}
	
	public static boolean getForceWeekend(Context context) {
		
		boolean result = false;
		
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		
		File SDPath = Environment.getExternalStorageDirectory();
		File prefs_file = new File(SDPath, "enable_forceweekend.ft");
		
		// A stored preference overrides the file; for example, a stored false with the file
		// present still gives false.
		if (sp.contains(PREF_ENABLE_FORCEWEEKEND)) {
			result = sp.getBoolean(PREF_ENABLE_FORCEWEEKEND, false);
		}
		else {
			if (prefs_file.exists() == true){
				// When only the file exists, it is adopted into preferences, and the result is the
				// commit outcome, so a failed commit yields false.
				result = sp.edit().putBoolean(PREF_ENABLE_FORCEWEEKEND, true).commit();
			}
		}
		
		return result;
	}
	
}

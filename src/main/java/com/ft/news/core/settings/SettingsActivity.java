package com.ft.news.core.settings;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.OnAccountsUpdateListener;
import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.MenuItem;

import com.ft.news.R;
import com.ft.news.core.authentication.AuthenticationManager;
import com.ft.news.core.sync.ContentUpdateUtility;
import com.ft.news.core.sync.SyncSchedular;
import com.ft.news.core.threading.ThreadingUtils;

import java.util.List;
import java.util.Random;

import junit.framework.Assert;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This Activity:
 * <ul>
 *   <li>shows all settings aggregated into a single pane when the screen is smaller than
 *   xlarge or the OS version is less than Honeycomb</li>
 *   <li>uses headers and preference fragments otherwise</li>
 * </ul>
 * <p/>
 * The different form factors are handled separately by {@link #isAggregatedSinglePane(Context)} and
 * {@link #onIsMultiPane()}
 * <p/>
 * Started Activity with action: {@link #ACTION_PARENT_ACTIVITY} when the user navigates "up"
 */
public class SettingsActivity extends PreferenceActivity {

	private static final String TAG = SettingsActivity.class.getSimpleName();

	/**
	 * If present, the data and sync header will be shown initially.
	 */
	public static final String EXTRA_SHOULD_LAUNCH_DATA_AND_SYNC_AT_START = 
			"com.ft.news.intent.EXTRA_SHOULD_LAUNCH_DATA_AND_SYNC_AT_START";
	
	/**
	 * Action of the Activity to navigate to when the used navigates 'up' the
	 * app hierarchy.
	 */
	private static final String ACTION_PARENT_ACTIVITY = 
			"com.ft.news.intent.ACTION_PARENT_ACTIVITY";

	/**
	 * Indicates if this class has been initialized with its static resources. These static 
	 * resources should be initialized using the {@link #init(Context)} method.
	 */
	private static boolean sInitialized = false;
	
	/**
	 * Headers loaded in {@link #onBuildHeaders(List)}
	 */
	private List<Header> mHeaders;
	
	private final FtLoginStatusChangedReciever mAccountsUpdateListener = new FtLoginStatusChangedReciever();	

	/**
	 * Static so the static change listener and account receiver can reach them. They stay null
	 * until bindPreferenceSummaryToValue binds the matching key.
	 */
	private static Preference mAccountPreference = null;
	private static Preference mSyncOnOffPreference = null;
	private static Preference mSystemSyncSettingsLink = null;
	private static Preference mMinsPreference = null;
	private static Preference sSummary = null;

	private final SharedPreferences.OnSharedPreferenceChangeListener mOnSharedPreferenceChangeListener = new SharedPreferences.OnSharedPreferenceChangeListener() {

	    @Override
	    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
	    	// A region change starts a content update straight away.
	    	if(key.equals(GeneralPreferenceFragment.SETTING_REGION)) {
	    		ContentUpdateUtility.startUpdate(getApplicationContext(), true, false, false);
	    	}
	    }
	};

	/**
	 * Creates a new Settings activity and verifies its resources have been setup by asserting
	 * that {@link #init(Context)} has been previously called. See {@link #init(Context)} for 
	 * more info.
	 * <p/>
	 * If settings haven't been initialized first, an {@link IllegalStateException} will be thrown
	 */
	public SettingsActivity() {
		super();
		// sInitialized is static, so one init call per process covers every later instance.
		if(!sInitialized) {
			throw new IllegalStateException("This class must be initialized using 'init' before it can " +
					"be instantiate");
		}
	}

	/**
	 * Loads the headers only when the settings are not aggregated into a single pane
	 * (see {@link #isAggregatedSinglePane(Context)})
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onBuildHeaders(final List<Header> target) {
		// In single-pane mode no headers are loaded and mHeaders stays null.
		if(!isAggregatedSinglePane(this)) {
			loadHeadersFromResource(R.xml.settings_headers, target);
			mHeaders = target;
		}
	}

	/**
	 * returns the data and sync header if the {@link #EXTRA_SHOULD_LAUNCH_DATA_AND_SYNC_AT_START}
	 * extra has been set or the action is {@link Intent#ACTION_MANAGE_NETWORK_USAGE}, the settings
	 * main header will be returned in all other scenarios.
	 * Only requires implementing for form factors that are not aggregated into a single pane.
	 * <p/>
	 * See {@link #onBuildHeaders(List)}
	 * @see #isAggregatedSinglePane(Context) isAggregatedSinglePane(Context)
	 */
	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public Header onGetInitialHeader() {
		if(getIntent().hasExtra(EXTRA_SHOULD_LAUNCH_DATA_AND_SYNC_AT_START) || 
				(getIntent().getAction() != null && 
					getIntent().getAction().equals(Intent.ACTION_MANAGE_NETWORK_USAGE))) {
			// Relies on the data and sync header being second in settings_headers. Reordering that
			// resource changes which header opens first.
			return mHeaders.get(1);
		}
		return super.onGetInitialHeader();
	}

	/**
	 * Multi-pane is only used on xlarge screens when the settings are not aggregated into a
	 * single pane
	 * @see #onBuildHeaders(List) for more info
	 */
	@Override
	public boolean onIsMultiPane() {
		return isXLargeTablet(this) && !isAggregatedSinglePane(this);
	}

	/**
	 * When an action is tapped on the action bar, inspect the selected item to see if it is 
	 * the 'home' item. If it is, then start the Activity with action {@link #ACTION_PARENT_ACTIVITY}
	 * and finish this one
	 * @param item action bar item tapped
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;
		switch (item.getItemId()) {
			case android.R.id.home:
				// This ID represents the Home or Up button in the contextual action bar
				Intent intent = new Intent(ACTION_PARENT_ACTIVITY);
				// CLEAR_TOP reuses a running parent in this task and closes everything above it,
				// instead of stacking another copy.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				this.finish();
				handled = true;
			break;

			default:
				//let the main menu handle selection
				handled = super.onOptionsItemSelected(item);
			break;
		}
		return handled;
	}

	@Override
	@TargetApi(Build.VERSION_CODES.KITKAT)
	protected boolean isValidFragment(String fragmentName) {
		// From KitKat, PreferenceActivity rejects any fragment not accepted here. Each fragment
		// named in settings_headers must be listed.
		return fragmentName.equals(DataSyncPreferenceFragment.class.getName()) ||
				fragmentName.equals(GeneralPreferenceFragment.class.getName()) ||
				fragmentName.equals(AboutPreferenceFragment.class.getName());
	}

	//single pane when running below Honeycomb or on anything smaller than an xlarge screen
	private static boolean isAggregatedSinglePane(Context context) {
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB ||
				!isXLargeTablet(context);
	}

	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	private static boolean isXLargeTablet(Context context) {
		// Size bits are masked out of screenLayout; >= also accepts any size above xlarge. For
		// example, size bits 4 (xlarge) give true and 3 (large) give false.
		return (context.getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_XLARGE;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		enableBackUpWhereSupported();
		// Passing true calls the listener once immediately with the current accounts. A null
		// handler delivers callbacks on the main thread. Both registrations are undone in
		// onDestroy.
		AccountManager.get(getApplicationContext())
				.addOnAccountsUpdatedListener(mAccountsUpdateListener, null, true);
		PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
				.registerOnSharedPreferenceChangeListener(mOnSharedPreferenceChangeListener);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		AccountManager.get(this.getApplicationContext())
				.removeOnAccountsUpdatedListener(mAccountsUpdateListener);
		PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
				.unregisterOnSharedPreferenceChangeListener(mOnSharedPreferenceChangeListener);
	}

	/**
	 * Sets up the preference bindings for a single pane scenario. Required for:
	 * <ol>
	 *   <li>Naturally single pane (phone)</li>
	 *   <li>Aggregated single pane (below Honeycomb)</li>
	 * </ol>
	 */
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		//Only set up for single pane settings - multi-pane is handled by fragments
		if(isAggregatedSinglePane(this)) {
			setupAggregatedSinglePaneScreen();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Sync state is re-read on every resume because it can be changed in system settings while
		// this screen is hidden.
		if(mSyncOnOffPreference != null) {
			boolean isSync = ContentResolver.getSyncAutomatically(
					AuthenticationManager.getDefaultManager(getApplicationContext())
							.getCurrentlyLoggedInAccount(),
							"com.ft.news.content.FtContentProvider");

			PreferenceManager.getDefaultSharedPreferences(SettingsActivity.this)
					.edit().putBoolean(DataSyncPreferenceFragment.PREF_STORIES_SYNC_ENABLED, isSync);
			((CheckBoxPreference)mSyncOnOffPreference).setChecked(isSync);
			if(!ContentResolver.getMasterSyncAutomatically()
					&& mSystemSyncSettingsLink != null) {
				mSystemSyncSettingsLink
						.setIcon(getResources().getDrawable(R.drawable.ic_launcher));
			}
			// The warning icon shows only while master auto-sync is off; otherwise the icon is
			// cleared.
			boolean displayWarning = !ContentResolver.getMasterSyncAutomatically()
					&& mSystemSyncSettingsLink != null;
			mSystemSyncSettingsLink
					.setIcon(displayWarning
					? getResources().getDrawable(R.drawable.ic_preferences_warning) : null);
		}
	}

	//show the 'up' affordance in the action bar where available
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void enableBackUpWhereSupported() {
		// API 11 is Honeycomb, the first level with getActionBar.
		if(Build.VERSION.SDK_INT >= 11) {
			this.getActionBar().setDisplayHomeAsUpEnabled(true);
		}
	}

	private void setupAggregatedSinglePaneScreen() {
		if(!isAggregatedSinglePane(this)) {
			throw new AssertionError("You should not attempt to setup the aggregated single-pane" +
					" settings view when the configuration dictates that you shouldn't");
		}
		// The three resources are stacked on one screen in this order.
		addPreferencesFromResource(R.xml.settings_general);
		addPreferencesFromResource(R.xml.settings_data_sync);
		addPreferencesFromResource(R.xml.settings_about);
		// sSummary is assigned before the sync preferences are bound, so their initial listener
		// run can fill in the next-update summary.
		sSummary = findPreference(DataSyncPreferenceFragment.MOCK_PREF_UDPATE_SUMMARY);
		bindPreferenceSummaryToValue(sSummary);
		bindPreferenceSummaryToValue(findPreference(GeneralPreferenceFragment.SETTING_REGION));
		bindPreferenceSummaryToValue(findPreference(DataSyncPreferenceFragment.PREF_STORIES_SYNC_ENABLED));
		bindPreferenceSummaryToValue(findPreference(DataSyncPreferenceFragment.PREF_UPDATE_TIME));
		bindPreferenceSummaryToValue(findPreference(DataSyncPreferenceFragment.PREF_UPDATE_FREQ));
		bindPreferenceSummaryToValue(findPreference(DataSyncPreferenceFragment.PREF_UPDATE_MINS));
		bindPreferenceSummaryToValue(findPreference(DataSyncPreferenceFragment.PREF_SIGNED_IN));
		bindPreferenceSummaryToValue(findPreference(
				DataSyncPreferenceFragment.KEY_SYSTEM_SYNC_SETTINGS));

		//Hide the clear cache preference
		getPreferenceScreen().removePreference(
				findPreference(DataSyncPreferenceFragment.PREF_CLEAR_CACHE));
		Preference pref_clear_cache = findPreference(DataSyncPreferenceFragment.PREF_CLEAR_CACHE);
		PreferenceCategory data_cat = (PreferenceCategory) findPreference(
				DataSyncPreferenceFragment.STORAGE_PREFS_CATEGORY);
		data_cat.removePreference(pref_clear_cache);
	}

	/**
	 * Updates a preference's summary to reflect its value.
	 * <p/>
	 * The following preferences have special handling in this method:
	 * <ul>
	 *   <li>PREF_UPDATE_MINS</li>
	 *   <li>PREF_SIGNED_IN</li>
	 *   <li>the sync enabled and update time preferences, which reschedule the next sync</li>
	 * </ul>
	 */
	private static Preference.OnPreferenceChangeListener sBindPreferenceSummaryToValueListener = 
	                                          new Preference.OnPreferenceChangeListener() {
	    @Override
	    public boolean onPreferenceChange(Preference preference, Object value) {
	        // value must be non-null. The toggle passes a Boolean, the other preferences pass
	        // Strings.
	        String stringValue = value.toString();
	        //special case update mins because we need to add the initial time to
	        //construct the summary
	        String key = preference.getKey();
	        
	        if(key.equals(DataSyncPreferenceFragment.PREF_UPDATE_MINS)) {
	            ListPreference mins = (ListPreference)preference;
	            //need to get the current updated hour off the prefs cause the value isn't set on 
	            //the correct option
	            String sharedHrsStr = PreferenceManager.getDefaultSharedPreferences(preference.getContext())
	                    .getString(DataSyncPreferenceFragment.PREF_UPDATE_TIME, null);
	            
	            // Integer.valueOf needs a numeric stored hour; a missing PREF_UPDATE_TIME would
	            // throw here. init writes it first. With hour "7" the last option becomes "7:45 -
	            // 8:00".
	            String[] minsOptions = preference.getContext()
	                    .getResources().getStringArray(R.array.update_minutes_options);
	            //Inject the hour into the quarter past options
	            minsOptions[minsOptions.length-1] = sharedHrsStr + ":45 - " + 
	                    String.valueOf(Integer.valueOf(sharedHrsStr)+1) + ":00";
	            
                //replace xx with the actual hours to display
                for(int i = 0; i < minsOptions.length; i++) {
                    // Every XX in the entries becomes the stored hour.
                    minsOptions[i] = minsOptions[i].replace("XX", sharedHrsStr);
                }
                // Only the labels change. The stored values stay the same, so the saved minutes
                // still map to an entry.
                mins.setEntries(minsOptions);
	        } else if(key.equals(DataSyncPreferenceFragment.PREF_UPDATE_FREQ)) {
	        }
	        
	        /* Sign in/out status comes from the AuthenticationManager rather than the
	           stored preference value */
	        if(key.equals(DataSyncPreferenceFragment.PREF_SIGNED_IN)) {
	            /* look up if the user is signed in from AuthenticationManager */
	            JSONObject userSessionData = AuthenticationManager
						.getDefaultManager(preference.getContext())
						.getCurrentlyLoggedinUserResponse();
	            //get the username if logged in
	            String loginStr_status = null;
	            String loginStr_preferenceSummary = null;
	            // A null session response means nobody is signed in.
	            if(userSessionData == null) {
	                //user signed out
	                loginStr_status = preference.getContext().getResources()
	                    .getString(R.string.settings_account_title_off);	                
	                loginStr_preferenceSummary = preference.getContext().getResources()
	                    .getString(R.string.settings_account_summary_off);
	            } else {
	                //user on
	                try {
    	                // Expects {"user":{"username":...}}. A missing field throws JSONException,
    	                // which is rethrown unchecked.
    	                String email = userSessionData.getJSONObject("user").getString("username");
    	                loginStr_status = preference.getContext().getResources()
    	                    .getString(R.string.settings_account_title_on);
        	            // The signed-in summary format takes the username as its only argument.
        	            loginStr_preferenceSummary = String.format(preference.getContext().getResources()
        	                    .getString(R.string.settings_account_summary_on), email);
	                } catch(JSONException e) {
	                    throw new RuntimeException(e);
	                }
	            }
	            preference.setTitle(loginStr_status);
	            preference.setSummary(loginStr_preferenceSummary);
	            //title and summary are already set
	            return true;
	        }
	        
	        // List preferences show the label of the chosen entry, not the raw stored value. An
	        // unknown value clears the summary.
	        if(preference instanceof ListPreference) {
	            ListPreference listPreference = (ListPreference) preference;
	            int index = listPreference.findIndexOfValue(stringValue);
	            preference.setSummary(index >= 0 ? listPreference.getEntries()[index]
	                    : null);
	        } else if(!preference.getKey()
					.equals(DataSyncPreferenceFragment.KEY_SYSTEM_SYNC_SETTINGS)) {
                // The system sync settings link keeps its own summary from the XML.
                preference.setSummary(stringValue);
	        }
	        
	        if(key.equals(DataSyncPreferenceFragment.PREF_UPDATE_MINS) || 
	                key.equals(DataSyncPreferenceFragment.PREF_UPDATE_TIME) ||
	                key.equals(DataSyncPreferenceFragment.PREF_UPDATE_FREQ) ||
					key.equals(DataSyncPreferenceFragment.PREF_STORIES_SYNC_ENABLED)) {
				boolean isEnabled = false;
				if(key.equals(DataSyncPreferenceFragment.PREF_STORIES_SYNC_ENABLED)) {
					// The toggle's value arrives as a Boolean. Any other type fails this cast.
					isEnabled = (Boolean) value;
					//only enable the sync toggle when an account is signed in
					preference.setEnabled(
							AuthenticationManager
									.getDefaultManager(preference.getContext())
									.getCurrentlyLoggedInAccount() != null);
				} else {
					//its one of the time prefs
					isEnabled = PreferenceManager
							.getDefaultSharedPreferences(preference.getContext())
							.getBoolean(DataSyncPreferenceFragment.PREF_STORIES_SYNC_ENABLED,
									false);
				}
				// The system sync flag is written only for the toggle, and only when an account
				// exists.
				if(AuthenticationManager.getDefaultManager(preference.getContext())
						.getCurrentlyLoggedInAccount() != null
						&& key.equals(DataSyncPreferenceFragment.PREF_STORIES_SYNC_ENABLED)) {
					ContentResolver.setSyncAutomatically(
							AuthenticationManager
									.getDefaultManager(preference.getContext())
									.getCurrentlyLoggedInAccount(),
							"com.ft.news.content.FtContentProvider", isEnabled);
				}
				// The listener runs before the preference saves its new value. The time
				// preferences are therefore committed here so the scheduler reads the new value.
				// The toggle is saved by the CheckBoxPreference after this returns true.
				if(!key.equals(DataSyncPreferenceFragment.PREF_STORIES_SYNC_ENABLED)) {
					PreferenceManager
							.getDefaultSharedPreferences(preference.getContext()).edit()
							.putString(key, value.toString()).commit();
				}
				//schedule new update
				SyncSchedular.getInstance(preference.getContext().getApplicationContext())
				        .recalculateAndResetNextSchedualedSync();
				if(sSummary != null) {
					if(isEnabled) {
					    // Shows a relative time plus "today" or "tomorrow", depending on whether
					    // the next sync falls on the current day.
					    long nextUdpate = SyncSchedular
								.getInstance(preference.getContext().getApplicationContext())
								.getNextScheduleSyncTimestamp();
					    sSummary.setSummary(DateUtils
								.getRelativeDateTimeString(preference.getContext(), 
                                    nextUdpate, 
                                    DateUtils.MINUTE_IN_MILLIS, 
                                    DateUtils.DAY_IN_MILLIS, 0)
									+ (DateUtils.isToday(nextUdpate) ? " today" : " tomorrow"));
					} else {
					    // Shown while sync is disabled, since no update is scheduled.
					    sSummary.setSummary("--:--");
					}
				}
			}
	        
	        //the minutes entries depend on the hour, so refresh them when the hour changes
	        if(key.equals(DataSyncPreferenceFragment.PREF_UPDATE_TIME)) {
                if(mMinsPreference != null) {
                	// The new hour was committed above, so re-running the minutes binding rebuilds
                	// its labels with that hour.
                	sBindPreferenceSummaryToValueListener.onPreferenceChange(
                        mMinsPreference,
                        preference.getSharedPreferences()
                                .getString(DataSyncPreferenceFragment.PREF_UPDATE_MINS, ""));
                }
	        }
	        
	        // Returning true lets the preference store the new value.
	        return true;
	    }
	};
	
	private static void bindPreferenceSummaryToValue(Preference preference) {
		// Binding runs the listener once with the stored value. For time preferences this also
		// rewrites the value and reschedules the next sync.
		preference.setOnPreferenceChangeListener(sBindPreferenceSummaryToValueListener);
		 
		//run value change with current stored value
		if(preference.getKey()
				.equals(DataSyncPreferenceFragment.PREF_STORIES_SYNC_ENABLED)) {
			// The toggle is stored as a boolean. Reading it with getString would throw
			// ClassCastException.
			sBindPreferenceSummaryToValueListener.onPreferenceChange(preference, 
					PreferenceManager.getDefaultSharedPreferences(preference.getContext())
							.getBoolean(preference.getKey(), false));
		} else {	
			sBindPreferenceSummaryToValueListener.onPreferenceChange(preference, 
					PreferenceManager.getDefaultSharedPreferences(preference.getContext())
							.getString(preference.getKey(), ""));
		}
		// References are kept so onResume and account updates can refresh these preferences later.
		if(preference.getKey().equals(DataSyncPreferenceFragment.PREF_SIGNED_IN)) {
			mAccountPreference = preference;
		}
		if(preference.getKey()
				.equals(DataSyncPreferenceFragment.PREF_STORIES_SYNC_ENABLED)) {
			mSyncOnOffPreference = preference;
		}
		if(preference.getKey().equals(DataSyncPreferenceFragment.PREF_UPDATE_MINS)) {
			mMinsPreference = preference;
		}
		if(preference.getKey().equals(
				DataSyncPreferenceFragment.KEY_SYSTEM_SYNC_SETTINGS)) {
			mSystemSyncSettingsLink = preference;
		}
	}

	/**
	 * Initializes static state used across the settings. Settings will not function if this
	 * method has not been called before first usage of related classes
	 * <p/>
	 * This method asserts it's running on the UI thread, e.g. because these values often get
	 * stored in the Shared Preferences, which shouldn't be done from background threads
	 * <p/>
	 * Currently this initializes:
	 * <ol>
	 *   <li>A random initial update time between 6:00 and 7:45. this is stored in:
	 *   {@link DataSyncPreferenceFragment#PREF_UPDATE_TIME} and
	 *   {@link DataSyncPreferenceFragment#PREF_UPDATE_MINS}</li>
	 *   <li>The {@link DataSyncPreferenceFragment#PREF_STORIES_SYNC_ENABLED} preference if it
	 *   is not already set, read from the sync state of the logged in account</li>
	 * </ol>
	 */
	public static void init(Context context) {
		// Must run on the UI thread, or this call throws.
		ThreadingUtils.ensureOnUiThreadOrThrow();
		if(!sInitialized) {
			final SharedPreferences prefs =
					PreferenceManager.getDefaultSharedPreferences(
							context.getApplicationContext());
			//First time Settings has been launched, initialize values
			if(!prefs.contains(DataSyncPreferenceFragment.PREF_UPDATE_TIME)) {
				// Hour and minutes are always written together, so minutes without an hour means
				// inconsistent state.
				Assert.assertFalse(prefs.contains(DataSyncPreferenceFragment.PREF_UPDATE_MINS));
				Log.v(TAG, "Setting initial random download time");
				Random rnd = new Random();
				// nextInt(2) gives hour 6 or 7. nextInt(4) gives quarter index 0..3, so the time
				// ranges from 6:00 to 7:45. Minutes are stored as a quarter index: 3 means :45.
				int hours = 6 + rnd.nextInt(2);
				int mins_quarters = rnd.nextInt(4);

				SharedPreferences.Editor editor = prefs.edit();
				editor.putString(DataSyncPreferenceFragment.PREF_UPDATE_TIME, String.valueOf(hours));
				editor.putString(DataSyncPreferenceFragment.PREF_UPDATE_MINS,
						String.valueOf(mins_quarters));
				editor.commit();
				// Logs minutes as 15*index, so index 0 prints as "6:0".
				Log.v(TAG, "Initial time set to: " + hours +":" + (15*mins_quarters));
			}
			//Store the sync on off state in preferences
			if(!prefs.contains(DataSyncPreferenceFragment.PREF_STORIES_SYNC_ENABLED)) {
				//get the persistent sync data state and store in preferences
				final Account account = 
						AuthenticationManager.getDefaultManager(context)
								.getCurrentlyLoggedInAccount();
				// With no signed-in account, sync starts as off.
				boolean startingSyncState = false;
				if(account != null) {
				    startingSyncState = ContentResolver.getSyncAutomatically(
							AuthenticationManager.getDefaultManager(context)
									.getCurrentlyLoggedInAccount(), "com.ft.news.content.FtContentProvider");
				}
				prefs.edit().
				        putBoolean(DataSyncPreferenceFragment.PREF_STORIES_SYNC_ENABLED, 
				                startingSyncState).
				        commit();
			}

			//setup default prefs if they haven't already been setup
			PreferenceManager.setDefaultValues(context, R.xml.settings_general, true);
			PreferenceManager.setDefaultValues(context, R.xml.settings_data_sync, true);
			// Set last, so an exception above leaves the class uninitialized and init can be
			// retried.
			sInitialized = true;
		}
	}
	
	/**
	 * Static nested class, so it holds no reference to an activity instance. It refreshes the
	 * account row and the sync toggle when accounts change.
	 */
	private static class FtLoginStatusChangedReciever implements OnAccountsUpdateListener {
		
		public void onAccountsUpdated(Account[] accounts) {
			// Only mAccountPreference is checked. The sync toggle is bound by the same screens, so
			// both are set together.
			if(mAccountPreference != null) {
				// The value is ignored for the signed-in key; the title and summary come from
				// AuthenticationManager.
				sBindPreferenceSummaryToValueListener.onPreferenceChange(mAccountPreference, "");
				sBindPreferenceSummaryToValueListener.onPreferenceChange(mSyncOnOffPreference, 
						PreferenceManager.getDefaultSharedPreferences(
								mSyncOnOffPreference.getContext()).getBoolean(
								DataSyncPreferenceFragment.PREF_STORIES_SYNC_ENABLED, false));
			}
		}
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static class GeneralPreferenceFragment extends PreferenceFragment {

		/**
		 * Must match the key used in settings_general.
		 */
		public static final String SETTING_REGION = "PREF_UPDATE_REGION";

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			addPreferencesFromResource(R.xml.settings_general);

			// Bind the summaries of setting preferences to their values. 
			// When their values change, their summaries are updated
			// to reflect the new value.
			bindPreferenceSummaryToValue(findPreference(SETTING_REGION));
		}
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static class DataSyncPreferenceFragment extends PreferenceFragment {
		//dummy label for the preference that shows the current update time and date on the screen
		public static final String MOCK_PREF_UDPATE_SUMMARY = "MOCK_PREF_UDPATE_SUMMARY";
		//The state saved in SharedPreferences
		public static final String PREF_STORIES_SYNC_ENABLED =
				"com.ft.news.SettingsActivity.DataSyncPreferenceFragment.STORIES_SYNC_ENABLED";
		public static final String PREF_SIGNED_IN =
				"com.ft.news.SettingsActivity.DataSyncPreferenceFragment.PREF_SIGNED_IN";
		public static final String PREF_CLEAR_CACHE = "PREF_CLEAR_CACHE";
		/* Hour and min values */
		public static final String PREF_UPDATE_TIME = "PREF_UPDATE_TIME";
		/**
		 * Holds the quarter index 0..3 as a string, not a minute count.
		 */
		public static final String PREF_UPDATE_MINS = "PREF_UPDATE_MINS";
		public static final String PREF_WIFI_ONLY = "PREF_WIFI_ONLY";
		/* how often should we try scheduled updates */
		public static final String PREF_UPDATE_FREQ = "PREF_UPDATE_FREQ";
		/**
		 * Same string as Settings.ACTION_SYNC_SETTINGS.
		 */
		public static final String KEY_SYSTEM_SYNC_SETTINGS = "android.settings.SYNC_SETTINGS";
        private static final String STORAGE_PREFS_CATEGORY = "STORAGE_PREFS_CATEGORY";

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			addPreferencesFromResource(R.xml.settings_data_sync);
			// Assigned before the other bindings for the same reason as in
			// setupAggregatedSinglePaneScreen.
			sSummary = findPreference(MOCK_PREF_UDPATE_SUMMARY);
			bindPreferenceSummaryToValue(sSummary);
			bindPreferenceSummaryToValue(findPreference(PREF_STORIES_SYNC_ENABLED));
			bindPreferenceSummaryToValue(findPreference(PREF_UPDATE_TIME));
			bindPreferenceSummaryToValue(findPreference(PREF_UPDATE_MINS));
			bindPreferenceSummaryToValue(findPreference(PREF_UPDATE_FREQ));
			bindPreferenceSummaryToValue(findPreference(PREF_SIGNED_IN));
			bindPreferenceSummaryToValue(findPreference(KEY_SYSTEM_SYNC_SETTINGS));
			
			//Hide the clear cache preference
			getPreferenceScreen().removePreference(findPreference(PREF_CLEAR_CACHE));
			Preference pref_clear_cache = findPreference(PREF_CLEAR_CACHE);
			PreferenceCategory data_cat = 
					(PreferenceCategory) findPreference(STORAGE_PREFS_CATEGORY);
			data_cat.removePreference(pref_clear_cache);
		}
		
	}
	
	/**
	 * This fragment shows the "about" preferences
	 */
	public static class AboutPreferenceFragment extends PreferenceFragment {
	    @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        addPreferencesFromResource(R.xml.settings_about);
	    }
	}

}

/*
 * Hosts the app's web front end in one WebView and bridges it to native Android features. onCreate
 * configures the WebView, writes a fresh cache-busting token whenever the installed version
 * changes, and loads the configured site URL with that token appended. The page calls native code
 * through the object registered as "appBridge", and that object hands any UI work to a Handler.
 * Native events (launch arguments, download-service broadcasts, lifecycle, back and search keys)
 * go the other way as strings in messageQueue, which sendMessages delivers as
 * mFT.appBridgeNotification calls and holds back while the keyboard or splash screen is judged to
 * be up. Settings such as the site URL, cache buster, version code and stored errors are key/value
 * rows read and written through two content providers.
 */
package com.ft.news.prehoneycomb;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.StaleDataException;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.brightcove.mobile.mediaapi.model.enums.VideoFieldEnum;
import com.ft.news.R;
import com.ft.news.shared.ConfigProvider;
import com.ft.news.shared.DataProvider;
import com.ft.news.shared.FTLog;
import com.ft.news.shared.JSinterface;
import com.ft.news.shared.LoadDialog;
import com.ft.news.shared.Preferences;
import com.ft.news.shared.VideoActivity;
import com.ft.news.shared.widget.FTWidgetService;
import com.nullwire.trace.ExceptionHandler;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Calendar;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements the preference listener so that a region change is pushed straight to the page,
 * whether it is made on the settings screen or through setRegionEdition; the listener is
 * registered in onCreate and removed in onDestroy.
 */
public class FTLinkLauncher extends Activity implements
		SharedPreferences.OnSharedPreferenceChangeListener {
	/**
	 * Read from the is_debug config row in onCreate; it turns on the verbose queue logging in
	 * sendMessages and the stack trace when unregistering fails.
	 */
	public boolean isDebug = false;
	private JSinterface mJSInterface;
	private MyWebChromeClient mWebChromeClient;
	private WebView mWebView;
	/** Set from {@link JavaScriptInterface#screenSizeChange} to show whether the
	 * keyboard is up; null until a screen size change has been reported
	 */
	private Boolean isKeyboardUpFlag = null; 
	
	/**
	 * Registered in onResume and unregistered in onPause, so service broadcasts reach the page
	 * only while the activity is in the foreground.
	 */
	MessageReceiver mMessageReciever;
	/**
	 * Created in onCreate; dismissed when the splash closes and before any alert dialog is built.
	 */
	LoadDialog mLoadDialog;
	/**
	 * Captured once in onCreate from the WebView and returned as text by getScale; zoom changes
	 * made later do not update it.
	 */
	private float mScale;
	/**
	 * FIFO of notification strings waiting for sendMessages; each entry is removed as it is
	 * delivered, in insertion order.
	 */
	private ConcurrentLinkedQueue<String> messageQueue;
	/**
	 * Stops sendMessages from starting a second drain while one is already running.
	 */
	private boolean isSendingMessages = false;
	
	/**
	 * Dialog ids passed to showDialog; onCreateDialog switches on these values.
	 */
	private static final int DIALOG_ALERT_JAVASCRIPT_CONSOLE_MESSAGE = 0;
	private static final int DIALOG_ALERT_NO_INTERNET = 1;
	private static final int DIALOG_ALERT_LOW_SPACE = 2;
	private static final int DIALOG_ALERT_UPDATE_REQUIRED = 3;
	private static final int DIALOG_ALERT_WEBVIEW_ERROR = 4;
	

	/**
	 * Runs a manual check to see if a keyboard is currently open, returns true if it is
	 * open or the splash screen is still showing.
	 * Called if {@link JavaScriptInterface#screenSizeChange} has not reported yet
	 * @return
	 */
	private boolean keyboardCheck() {
		FTLog.d("Running manual keyboardcheck");
		boolean boolIsKeyboardUp;
        // While the splash view is visible the page is treated as not ready, so queued messages
        // are held back as if the keyboard were up.
        if (findViewById(R.id.Splash).getVisibility()!=View.GONE) {
        	boolIsKeyboardUp = true;
        } else {
        	int webviewWidth = mWebView.getWidth();
        	int webviewHeight = mWebView.getHeight();
        	Display display = getWindowManager().getDefaultDisplay(); 
        	int fullWidth = display.getWidth();
        	int fullHeight = display.getHeight();
        	
        	// A WebView as wide as the display counts as no keyboard, whatever its height;
        	// otherwise a height at least 50 pixels short of the display counts as keyboard up.
        	// Example: display height 800 and WebView height 740 give 790 <= 800, so up; WebView
        	// height 760 gives 810, so down.
        	if (webviewWidth == fullWidth) {
        		boolIsKeyboardUp = false;
        	} else if (webviewHeight + 50 <= fullHeight) {
        		boolIsKeyboardUp = true;
        	} else {
        		boolIsKeyboardUp = false;
        	}
        }
		return boolIsKeyboardUp;
	}

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
        android.content.Context context = getApplicationContext();
    	// ADJUST_RESIZE makes the WebView shrink when the soft keyboard opens, and that shrinking
    	// is what keyboardCheck and screenSizeChange measure.
    	this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);		
    	
    	// Created before anything can enqueue: the intent handling at the end of onCreate and the
    	// receiver registered in onResume both add to it.
    	messageQueue = new ConcurrentLinkedQueue<String>();
    	//Add exceptions
		ExceptionHandler.register(this, context.getString(R.string.stack_traces));
		mLoadDialog = new LoadDialog(this, true, -1);
		FTLog.d("Preparing to launch the view");
	    /** Setup the main view */
		setContentView(R.layout.main_nonfragment);
		mWebView = (WebView) findViewById(R.id.webview);

		//Set debug flag from config
		String[] columns;
		Cursor curs; 

		columns = new String[]{"value"};
		String[] debugArgs = new String[]{"is_debug"};
		// is_debug is stored as text; Boolean.parseBoolean gives true only for "true" in any
		// letter case, so a missing row or any other value leaves debug off.
		Cursor dcurs = getContentResolver().query(ConfigProvider.CONTENT_URI_KEYV, columns, "key = ?", debugArgs, null);
		startManagingCursor(dcurs);
		if ((dcurs != null && dcurs.moveToFirst())){
			isDebug = Boolean.parseBoolean(dcurs.getString(0));
		}
		
		int vc = 0;
		try{
			columns = new String[]{"value"};
			String[] selectionArgs = new String[]{"app_version"};
			// The stored app_version is compared with the installed versionCode as text; an empty
			// or missing row never equals it, so the first run also takes the upgrade branch.
			Cursor curs2 = getContentResolver().query(DataProvider.CONTENT_URI_KEYV, columns, "key = ?", selectionArgs, null);
			startManagingCursor(curs2);
			String oldVC = "";
			if ((curs2 != null && curs2.moveToFirst())){
                oldVC = curs2.getString(0);
            }
			FTLog.d(""+oldVC);

			PackageManager pm = getPackageManager();
			PackageInfo packageInfo;
			packageInfo = pm.getPackageInfo(getPackageName(), 0);
			vc = packageInfo.versionCode;
			/** Check if app is upgraded and clear cache */
			if (!oldVC.equals(Integer.toString(vc))){ //first run or a version upgrade
	            String where = "key = ?";
	            ContentValues newValues = new ContentValues();
	            newValues.put("value",vc);
	            String[] whereArgs = {"app_version"};
	            getContentResolver().update(DataProvider.CONTENT_URI_KEYV, newValues, where, whereArgs);
				
				mWebView.clearCache(true);
				
				columns = new String[]{"value"};
				String[] selectionCBArgs = new String[]{"cb_string"};
				curs = getContentResolver().query(DataProvider.CONTENT_URI_KEYV, columns, "key = ?", selectionCBArgs, null);
				startManagingCursor(curs);
				String oldcb="";
				if ((curs != null && curs.moveToFirst()))
					oldcb = curs.getString(0);
				
				where = "key = ?";
				// The cache buster is the current time in milliseconds as decimal text; the first
				// branch updates the existing cb_string row and the second inserts one.
				Calendar actualNow = Calendar.getInstance();
				String cachebuster = Long.toString(actualNow.getTimeInMillis());
				if (oldcb!="" && oldcb!=null) {
					newValues = new ContentValues();
		            newValues.put("value",cachebuster);
		            String[] wherecbArgs = {"cb_string"};
		            getContentResolver().update(DataProvider.CONTENT_URI_KEYV, newValues, where, wherecbArgs);
				} else {
					newValues = new ContentValues();
		            newValues.put("key","cb_string");
		            newValues.put("value",cachebuster);
		            getContentResolver().insert(DataProvider.CONTENT_URI_KEYV, newValues);
					
				}
	            FTLog.d("updating version code from "+oldVC+" to "+vc);
			}
		}  catch (android.content.pm.PackageManager.NameNotFoundException e) {
			FTLog.d("app version failed");
			e.printStackTrace();
		}

		// Add the enum sets for non live video
	    EnumSet<VideoFieldEnum> videoFields=VideoFieldEnum.createEmptyEnumSet();
	    videoFields.add(VideoFieldEnum.ID);
	    videoFields.add(VideoFieldEnum.NAME);
	    videoFields.add(VideoFieldEnum.RENDITIONS);
	    videoFields.add(VideoFieldEnum.FLVURL);

		mWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		
		// MyWebViewClient diverts every link the page follows and turns load errors into the alert
		// dialogs.
		mWebView.setWebViewClient(new MyWebViewClient());

		WebSettings webSettings = mWebView.getSettings();

		/**
		 * Disabled the built in browser password manager, this should prevent
		 * the popup from appearing
		 */
		webSettings.setSavePassword(false);
		webSettings.setSaveFormData(false);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(false);
		webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
		webSettings.setDatabaseEnabled(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setDomStorageEnabled(true);
        webSettings.setPluginsEnabled(true);
        //force webview to use cache
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		//Insert system identifier into user agent
		webSettings.setUserAgentString(webSettings.getUserAgentString()+" "+getString(R.string.user_agent)+"-"+Integer.toString(vc));
		webSettings.setDatabasePath("/data/data/com.ft.news/ftapp");
		
		// The interface object is exposed to page script as appBridge. The chrome client is kept
		// in a field so that contentsLoadedSuccessfully can switch off its cache purging.
		mJSInterface = new FTLinkLauncher.JavaScriptInterface();
		mWebChromeClient = new MyWebChromeClient();
		mWebView.setWebChromeClient(mWebChromeClient);
		mWebView.addJavascriptInterface(mJSInterface, "appBridge");
		mScale = mWebView.getScale();

		// These are just lookups for getting the current cb string and url
		columns = new String[]{"value"};
		String[] selectionArgs = new String[]{"site_url"};
		curs = getContentResolver().query(ConfigProvider.KEYV_URI, columns, "key = ?", selectionArgs, null);
		startManagingCursor(curs);
		String val = "";
		if ((curs != null && curs.moveToFirst()))
			val = curs.getString(0);

		columns = new String[]{"value"};
		String[] selectionCBArgs = new String[]{"cb_string"};
		curs = getContentResolver().query(DataProvider.CONTENT_URI_KEYV, columns, "key = ?", selectionCBArgs, null);
		startManagingCursor(curs);
		String cb="";
		if ((curs != null && curs.moveToFirst()))
			cb = curs.getString(0);

		mWebView.setBackgroundColor(getResources().getColor(R.color.dark_blue));
		// The start URL is site_url followed by the cache buster: a site_url S with cb 12345 gives
		// S?cb=12345. When both rows are missing, both parts are empty strings.
		mWebView.loadUrl(val+"?cb="+cb); //get the user URL
		
		try {
	        // Opening and closing FT_Structure only tests whether the file exists; when it does
	        // not, the download service is started in initial mode.
	        openFileInput("FT_Structure").close();
		} catch (FileNotFoundException e) {
			startDownloadService(true);
	    } catch (IOException e) {
			FTLog.d("Unable to close structure file");
	    }
		// Launch URI path segments are forwarded to the page. List.toString gives "[article,
		// 123]", and dropping the brackets gives "app_started_with_args, article, 123". The intent
		// data is cleared first so that onResume, which runs next, does not send the same
		// arguments again.
		Uri data = getIntent().getData();
        if (data != null) {
        	getIntent().setData(null);
        	String params = data.getPathSegments().toString();
        	String s = "app_started_with_args, "+params.substring(1, params.length()-1);
        	messageQueue.add(s);
	    	sendMessages();
        }
		//Register the shared preference change class
		SharedPreferences prefs =
		        PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		// Registered here and unregistered in onDestroy, so region changes reach the page for the
		// whole life of the activity.
		prefs.registerOnSharedPreferenceChangeListener(this);
	}
	
	@Override
	public void onStart() {
		FTLog.d("On Start");
		super.onStart();
	}
	
	@Override
	public void onRestart() {
		FTLog.d("On Restart");
		super.onRestart();
	}
	
    @Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);//must store the new intent otherwise getIntent() will return the old one
	}

	@Override
	public void onResume() {
		
		FTLog.d("On Resume");
		// The typeof guard makes the call do nothing while the script that defines mFT has not
		// loaded; every notification in this class uses the same wrapper.
		mWebView.loadUrl("javascript:(function() { if (typeof(mFT)!='undefined') mFT.appBridgeNotification(\"app_resume\"); })()");

		IntentFilter filter = new IntentFilter(
				"Announcment_To_Webview");
		mMessageReciever = new MessageReceiver();
		// Paired with unregisterReceiver in onPause; a new receiver object is created on each
		// resume.
		registerReceiver(mMessageReciever, filter);

		// Force reload of WebView incase of network error
		int myprog = mWebView.getProgress();
		if (myprog == 100) {
			try {
				if (mWebView.getTitle().equals("Web page not available")) {
					//Double check network connection
					ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
				    NetworkInfo networkInfo = cm.getActiveNetworkInfo();
				    // With no active network, the blocking no-internet dialog is shown instead of
				    // retrying.
				    if (networkInfo == null){
				        FTLog.d("Web page not available, networkInfo is null: Showing no internet warning");
				    	showDialog(DIALOG_ALERT_NO_INTERNET);
				    } else {
				    	//Get user URL
				    	String[] columns;
				    	Cursor curs; 
						columns = new String[]{"value"};
						String[] selectionArgs = new String[]{"site_url"};
						curs = getContentResolver().query(ConfigProvider.KEYV_URI, columns, "key = ?", selectionArgs, null);
							String val = "";
							if (curs!=null){
								if (curs.moveToFirst()){
										val = curs.getString(0);
								}
							curs.close();
							}
							//Force reload from server and generate a new cachebuster
							WebSettings webSettings = mWebView.getSettings();
							// The cache mode switches to LOAD_NO_CACHE and a new cb_string is
							// stored, so the retry goes to the server; nothing later in this
							// activity's life switches the mode back.
							webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

							Calendar actualNow = Calendar.getInstance();
							String cachebuster = Long.toString(actualNow.getTimeInMillis());

				            String where = "key = ?";
				            ContentValues newValues = new ContentValues();
				            newValues.put("value",cachebuster);
				            String[] wherecbArgs = {"cb_string"};
				            getContentResolver().update(DataProvider.CONTENT_URI_KEYV, newValues, where, wherecbArgs);

							mWebView.loadUrl(val+"?cb="+cachebuster);
							FTLog.d("Reloading url with: "+val+"?cb="+cachebuster);
							// Alongside the reload, the download service is started again in
							// initial mode.
							startDownloadService(true);

				    		CharSequence text = getString(R.string.war_network_retry);

				    		int duration = Toast.LENGTH_LONG;
				    		Toast.makeText(getApplicationContext(), text, duration).show();
							FTLog.d("Suspected unsuccessful load of webview. Reloading url");
						}
				}
			} catch (Exception e){
				// Any exception in the recovery block is only logged, and the rest of onResume
				// still runs.
				FTLog.e("Unknown error "+e.toString());
				FTLog.d(e.getStackTrace().toString());
			}
		}
		// Picks up URI arguments that arrived through onNewIntent and forwards them the same way
		// as onCreate.
		Uri data = getIntent().getData();
		FTLog.d("FTLinkLauncher resumed with URI: "+data);
        if (data != null) {
        	getIntent().setData(null);
        	String params = data.getPathSegments().toString();
        	String s = "app_started_with_args, "+params.substring(1, params.length()-1);
        	messageQueue.add(s);
	    	sendMessages();
        }
	    // FTWidgetService is started on every resume.
	    startService(new Intent(getApplicationContext(),
				FTWidgetService.class));

		super.onResume();

	}

	@Override
	public void onPause() {
		super.onPause();
		FTLog.d("On Pause");
		mWebView.loadUrl("javascript:(function() { if (typeof(mFT)!='undefined') mFT.appBridgeNotification(\"app_pause\") })()");
		try {
			// Unregistering throws IllegalArgumentException when the receiver is not registered;
			// the exception is swallowed, with a stack trace only in debug.
			unregisterReceiver(mMessageReciever);
		} catch (IllegalArgumentException ie) {
			if (isDebug)
				ie.printStackTrace();
		}
	}
	
	@Override
	public void onDestroy() {
		FTLog.d("On Destroy");
		super.onDestroy();	
		//Unregister shared preferences
		SharedPreferences prefs =
		        PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		prefs.unregisterOnSharedPreferenceChangeListener(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		// Returns true for the settings and quit items and false for any other item.
		switch (item.getItemId()) {
		case R.id.settings:
			Intent i = new Intent(this, Preferences.class);
			startActivity(i);
			return true;
		case R.id.quit:
			finish();
			return true;
		default:
			return false;
		}
	}

	/**
	 * Typical named inner class that extends WebViewClient
	 * 
	 */
	final class MyWebViewClient extends WebViewClient {
		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			// Error code -2 selects the no-internet dialog and every other code selects the
			// generic error dialog; both dialogs block the app and offer only to close it.
			FTLog.error("FTCO: Error: " + description);
			if (errorCode == -2) {
				showDialog(DIALOG_ALERT_NO_INTERNET);
			}else{
				showDialog(DIALOG_ALERT_WEBVIEW_ERROR);
			}
		}

		/**
		 * Every URL is handed to an external app and true is returned, so the WebView never
		 * navigates from a link itself: .mp3 opens as audio, .mp4 and .3gp as video, and anything
		 * else with a plain view intent.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Open links to audio and video  in relevant external apps
			if (url.endsWith(".mp3")) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.parse(url), "audio/*");
				view.getContext().startActivity(intent);
			} else if (url.endsWith(".mp4") || url.endsWith(".3gp") ) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.parse(url), "video/*");
					view.getContext().startActivity(intent);
			} else {
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				view.getContext().startActivity(i);
				//Ensure DNS redirects don't try loading within the apps webview
				if (mWebView.getProgress()<100) {

					String[] selectionArgs = new String[]{"site_url"};
					String[] columns = new String[]{"value"};
					Cursor curs = getContentResolver().query(ConfigProvider.KEYV_URI, columns, "key = ?", selectionArgs, null);
				    startManagingCursor(curs);
					String siteURL = "";
					  if ((curs != null && curs.moveToFirst()))
		                   siteURL = curs.getString(0);
					// During the first load, a redirect whose host does not contain the site_url
					// host closes the activity. Example: with site host a.b, a redirect to x.a.b
					// passes, and a redirect to c.d calls finish().
					String webHost = Uri.parse(url).getHost();
					String urlHost = Uri.parse(siteURL).getHost();
					if (!webHost.contains(urlHost)){
						FTLog.d("Exiting application due to redirect during first load");
						finish();
					}
						
				}
			}
			return true;
		}
	}

	/**
	 * Logs console messages, stores hard script errors and purges the caches
	 * when they occur, and raises the web database quota
	 */
	  final class MyWebChromeClient extends WebChromeClient {
		/* Cleared by {@link JavaScriptInterface#contentsLoadedSuccessfully} so
		 * that later script errors no longer purge the cache
		 */
		public boolean purgeCacheOnHardErrors = true;	
		/** Records hard script errors and purges the caches */
		@Override
		public void onConsoleMessage(String message, int lineNumber,
				String sourceID) {
			// Logs every console message; only the error patterns below lead to any further
			// action.
			FTLog.d("Console message: " + message + " : " + lineNumber);
			// Only these script error texts count as hard errors, and only until the page reports
			// a successful load.
			if (purgeCacheOnHardErrors && (message.equals("SyntaxError: Parse error")
				  || message.contains("Uncaught: TypeError")
				  || message.contains("Uncaught ReferenceError")
				  || message.contains("Uncaught SyntaxError")	
					)){		
				
				String[] columns;
				Cursor curs; 

				String selection = "key = ?";
				columns = new String[]{"value"};
				String[] selectionArgs = new String[]{"errors_to_send"};
				// managedQuery ties the cursor to the activity's lifecycle. errors_to_send holds
				// either a JSON array of error objects or the text NULL.
				curs = managedQuery(DataProvider.CONTENT_URI_KEYV, columns, selection, selectionArgs, null);
				String existingerrs = "";
				if ((curs != null && curs.moveToFirst())){
					existingerrs = curs.getString(0);
				}
				try {
					JSONObject newerr = new JSONObject();
					newerr.put("message", message);
					newerr.put("line_number", lineNumber);
					newerr.put("source_id", sourceID);
					// A stored array has the new error appended, so [{A}] becomes [{A},{B}]; the
					// NULL text starts a new one-element array instead. Both branches write
					// through update. If the stored text is not valid JSON, the error is only
					// logged.
					if (!existingerrs.equals("NULL")){
						try {
							JSONArray jsa = new JSONArray(existingerrs);
							jsa.put(newerr);
							String where = "key = ?";
				            ContentValues newValues = new ContentValues();
				            newValues.put("value",jsa.toString());
				            String[] whereArgs = {"errors_to_send"};
				            getContentResolver().update(DataProvider.CONTENT_URI_KEYV, newValues, where, whereArgs);
						} catch (Exception e) {
							FTLog.error("Unable to read JSON from db"+e.toString());
						}
						
					} else {
						try {
							JSONArray jsa = new JSONArray();
							jsa.put(newerr);
							String where = "key = ?";
				            ContentValues newValues = new ContentValues();
				            newValues.put("value",jsa.toString());
				            String[] whereArgs = {"errors_to_send"};
				            getContentResolver().update(DataProvider.CONTENT_URI_KEYV, newValues, where, whereArgs);
						} catch (Exception e) {
							FTLog.error("Unable to read JSON from db"+e.toString());
						}
					}
				} catch (Exception e) {
					FTLog.error("Unable to create JSON error message"+e.toString());
				}
				
				// Purging happens even when the error could not be recorded. A new cb_string, a
				// stopped load and a cleared cache make the next load fetch fresh script.
				Calendar actualNow = Calendar.getInstance();
				String cachebuster = Long.toString(actualNow.getTimeInMillis());
				
	            String where = "key = ?";
	            ContentValues newValues = new ContentValues();
	            newValues.put("value",cachebuster);
	            String[] wherecbArgs = {"cb_string"};
	            getContentResolver().update(DataProvider.CONTENT_URI_KEYV, newValues, where, wherecbArgs);
				FTLog.d("Scrubbing cache");
				mWebView.stopLoading();
				mWebView.clearCache(true);
				
				// A hard error while the splash is still showing means the page never became
				// usable, so the fatal dialog, whose only button closes the app, is shown.
				if (findViewById(R.id.Splash).getVisibility()!=View.GONE) {
					showDialog(DIALOG_ALERT_JAVASCRIPT_CONSOLE_MESSAGE);
				}
			}
		}

		//Aggressively up the quota
	   @Override
	   public void onExceededDatabaseQuota(String url, String databaseIdentifier,long currentQuota, long estimatedSize,long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater){
		   // Each request grants the estimated size plus 1048576 bytes; an estimate of 200000
		   // becomes 1248576.
		   FTLog.d("Updating database quota");
		      estimatedSize = (estimatedSize + 1048576);
		      quotaUpdater.updateQuota(estimatedSize);
		    }

	}

	/**
	 * Bridge exposed to the web page as "appBridge"
	 */
	final class JavaScriptInterface implements JSinterface {
		/*Handlers */
		private static final int MSG_CLOSE_SPLASH = 0;
		private static final int MSG_PLAY_VIDEO   = 1;
		private static final int MSG_SCREEN_SIZE  = 2;
		private static final int MSG_TO_BACK  	  = 3;
		private static final int MSG_CACHE  	  = 4;
		private static final int MSG_SHARE  	  = 5;
		private static final int MSG_SHARE_APP    = 6;
		
		/**
		 * Page script calls bridge methods off the UI thread, so any work that touches views,
		 * activities or the WebView is posted here. This Handler was created on the main thread
		 * when onCreate built the interface, so its messages run there. The message kind travels
		 * in arg1.
		 */
		private Handler mHandy = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.arg1) {
				// Closing the splash marks the keyboard as down and flushes the messages held
				// while the page was not ready.
				case MSG_CLOSE_SPLASH:
					if (mLoadDialog.isShowing()){
						mLoadDialog.dismiss();
					}
					findViewById(R.id.Splash).setVisibility(View.GONE);
					isKeyboardUpFlag = false;
					sendMessages();
					break;
				case MSG_PLAY_VIDEO:
					Bundle b = new Bundle();
					// The video id arrives as the message obj and is passed to VideoActivity under
					// vid_id.
					b.putString("vid_id" , (String)msg.obj);
					Intent i = new Intent(getApplicationContext(), VideoActivity.class);
					i.putExtras(b);
					startActivity(i);
					break;
				case MSG_SCREEN_SIZE:
					sendMessages();
					break;
					
				case MSG_TO_BACK:
					FTLinkLauncher.this.moveTaskToBack(false);
					break;
				case MSG_CACHE:
					// Same reset as after a version change: a new cb_string, a cleared cache, then
					// a reload of site_url with the new token.
					Calendar actualNow = Calendar.getInstance();
					String cachebuster = Long.toString(actualNow.getTimeInMillis());
					String where = "key = ?";
		            ContentValues newValues = new ContentValues();
		            newValues.put("value",cachebuster);
		            String[] wherecbArgs = {"cb_string"};
		            getContentResolver().update(DataProvider.CONTENT_URI_KEYV, newValues, where, wherecbArgs);
					mWebView.clearCache(true);
					
					Cursor curs;
					String[] columns = new String[]{"value"};
					String[] selectionArgs = new String[]{"site_url"};
					curs = getContentResolver().query(ConfigProvider.KEYV_URI, columns, "key = ?", selectionArgs, null);
					String val="";
					if (curs!=null)
						try{
							if ((curs.moveToFirst()))
							   val = curs.getString(0); 
							curs.close();
					  	} catch (StaleDataException e){
					  		// A StaleDataException is retried once after requery; if the retry
					  		// also fails, val stays empty and the reload URL is just ?cb= followed
					  		// by the token.
					  		curs.requery();
					  			try{
					  				if ((curs.moveToFirst()))
					  					val = curs.getString(0);
					  				curs.close();
					  			} catch (StaleDataException e1){
					  				e1.printStackTrace();
					  				curs.close();
					  			}
					  	}

					mWebView.loadUrl(val+"?cb="+cachebuster);
					break;
				case MSG_SHARE:
					// Title and URL come from the Bundle filled by share; the shared text is the
					// title, a dash, and then the URL.
					Bundle extras = msg.getData();
					String sub = extras.getString("TITLE");
					String link = extras.getString("URL");
					
					Intent intent = new Intent(android.content.Intent.ACTION_SEND);
					intent.setType("text/plain");
					intent.putExtra(android.content.Intent.EXTRA_SUBJECT, sub);
					intent.putExtra(android.content.Intent.EXTRA_TEXT, sub + " - " + link);
					startActivity(Intent.createChooser(intent,"Share this article"));
					break;
				case MSG_SHARE_APP:
					String ctext = "Try the new, faster and more complete News apps for iPhone, iPad, and Android - visit http://app.news.example";
					Intent apinStent = new Intent(android.content.Intent.ACTION_SEND);
					apinStent.setType("text/plain");
					apinStent.putExtra(android.content.Intent.EXTRA_SUBJECT, "news.example - The new News app");
					apinStent.putExtra(android.content.Intent.EXTRA_TEXT, ctext);
					startActivity(Intent.createChooser(apinStent,"Share the News app"));
					break;
				default:
					FTLog.error("Called an unhanded case on Handler "+this.toString());
				}
				
				
			}
		};

		/**
		 * Clear internal webview caches and reload the site with a new cachebuster
		 */
		@Override
		public void clearCache(){
			FTLog.d("clearCache called from webview");
			Message m = new Message();
			m.arg1 = MSG_CACHE;
			mHandy.sendMessage(m);
		}
		/**
		 * Closes the splash screen from webview by a message passed to the
		 * Handler
		 */
		@Override
		public void closeSplash() {
			FTLog.d("closesplash() called from webview");
			Message m = new Message();
			// arg1 0 is MSG_CLOSE_SPLASH.
			m.arg1 = 0;
			mHandy.sendMessage(m);
		}
		
		public void contentsLoadedSuccessfully(){
			// After the page reports success, later hard script errors are still logged but no
			// longer purge the cache.
			mWebChromeClient.purgeCacheOnHardErrors = false;
		}

		@Override
		public void delete(String tablename, String where, String[] whereArgs) {
			getContentResolver().delete(DataProvider.CONTENT_URI_ARTICLE, where, whereArgs);
		}
		

		@Override
		public void deleteById(String articleid) {
			FTLog.d("deleteById() called from webview");
			// The article id is bound as a selection argument rather than spliced into the where
			// clause.
			String[] whereArgs = {articleid};
			String where = "id=?";
			getContentResolver().delete(DataProvider.CONTENT_URI_ARTICLE, where, whereArgs);
		}

		/**
		 * returns Android SDK version to the webpage
		 */
		@SuppressWarnings("deprecation")
		@Override
		@Deprecated
		public String getAndroidSDKVersion(){		
			FTLog.error("Do not use getAndroidSDKVersion().  You should not depend on this function to determine behaviour because it is possible to be using the old wrapper on small screen devices.  Use _inGallery instead");
			// Returns the platform API level as a string.
			return Build.VERSION.SDK;
		}
		
		
		@Override
		public String getDeviceId(){
			String deviceId;
			try {
				 TelephonyManager tManager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
				 deviceId = tManager.getDeviceId();
				 // An empty id, a null id (its toString throws) or any failure, such as a missing
				 // permission, all give "unknown".
				 if (deviceId.toString().equals("")) deviceId="unknown";
				 }catch(Exception e){
				 	deviceId="unknown";
				 }
			return deviceId;
		}

		public String getRegionEdition(){
			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			// Returns an empty string when no region has been chosen.
			String s = pref.getString("PREF_UPDATE_REGION", "");
		    return s;
		}

		public String setRegionEdition(String s){
			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            SharedPreferences.Editor editor = pref.edit();
            // Committing this preference fires onSharedPreferenceChanged, which pushes the value
            // back to the page through mFT.setRegion; the method returns the value it was given.
            editor.putString("PREF_UPDATE_REGION", s);
            editor.commit();
		    return s;
		}
		@Override
		public String getResource(String articleid) {
			// Looks up one article by id and returns JSON text with content, id, byline and name.
			// details is added as a nested object when that column is neither null nor NULL. No
			// matching row gives an empty string, and so does details that fails to parse, because
			// result is assigned only after parsing succeeds.
			String selection = "id = ?";
			Cursor curs; 
			String[] columns = new String[]{"data","id","byline","name","details"};
			String[] selectionArgs = new String[]{articleid};
			curs = getContentResolver().query(DataProvider.CONTENT_URI_ARTICLE, columns, selection, selectionArgs, null);
			String result = "";
			try {
				if ((curs != null && curs.moveToFirst())) {
					Map<String,Object> resmap = new HashMap<String,Object>();
					resmap.put("content", curs.getString(0));
					resmap.put("id", curs.getString(1));
					resmap.put("byline", curs.getString(2));
					resmap.put("name", curs.getString(3));
					if ((curs.getString(4) != null) && (!curs.getString(4).equals("NULL")))
						try {
							resmap.put("details", (new JSONObject(curs.getString(4))));
							result = (new JSONObject(resmap)).toString();
						} catch (Exception e){
							FTLog.error(e.toString());
						}
					else
						result = (new JSONObject(resmap)).toString();
				}
			} catch (StaleDataException e){
				// A stale cursor is requeried and the same build is repeated once.
				curs.requery();
					try {
						if ((curs.moveToFirst())) {
							Map<String,Object> resmap = new HashMap<String,Object>();
							resmap.put("content", curs.getString(0));
							resmap.put("id", curs.getString(1));
							resmap.put("byline", curs.getString(2));
							resmap.put("name", curs.getString(3));
							if ((curs.getString(4)!= null) && (!curs.getString(4).equals("NULL")))
						          try {
						                resmap.put("details", (new JSONObject(curs.getString(4))));
						                result = (new JSONObject(resmap)).toString();
						              } catch (Exception e1){
						            	  FTLog.error(e1.toString());
						              }
							else
								result = (new JSONObject(resmap)).toString();
						}
					} catch (StaleDataException see){
						see.printStackTrace();
						curs.close();
					}
			}
			curs.close();
			return result;
		}
		/**
		 * Gets current device scaling
		 * @return
		 */
		@Override
		public String getScale() {
			return Float.toString(mScale);
		}
		
		public String isSectionMBOverride(String topSection, String fromSetion){
			// Returns "free" only for top section 481 when the stored geo region is "india"; every
			// other case, including no stored geo region, returns "normal".
			if (topSection.equals("481")){
				String geo = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("PREF_GEO_REGION", null);
				if (geo != null && geo.equals("india"))
						return "free";
			}
						
			return "normal";
		}
		
		@Override
		public void moveTaskToBack() {
			// Posted to the handler, which moves the whole task to the background without
			// finishing the activity.
			Message m = new Message();
			m.arg1 = MSG_TO_BACK;
			mHandy.sendMessage(m);
		}
		
		/**
		 * Fires to the handler a message about playing a video
		 */
		@Override
		public void playVideo(String thisisastring) {
			Message m = new Message();
			m.obj = thisisastring;
			m.arg1 = MSG_PLAY_VIDEO;
			mHandy.sendMessage(m);
		}

		@Override
		public void setLoaded() {
		}

		/**
		 * Fires to the handler a message about screen size change
		 */
		public void screenSizeChange(int newHeight, int newWidth) {
			// A nonzero height within 50 pixels of the display height, with the splash gone, means
			// the keyboard is down: the flag is cleared and held messages are flushed through the
			// handler. Example: display 800 and height 760 give 810 >= 800, so down; height 500
			// gives 550, so up. A zero height or a visible splash also sets the flag to up. Once
			// set, the flag replaces keyboardCheck in sendMessages.
			Display display = getWindowManager().getDefaultDisplay(); 
			
			//If calculation suggests that a keyboard is closed
			if ((newHeight + 50 >= display.getHeight()) && (newHeight != 0) && (findViewById(R.id.Splash).getVisibility()==View.GONE)) {
					isKeyboardUpFlag = false;
			    Message m = new Message();
			    m.arg1 = FTLinkLauncher.JavaScriptInterface.MSG_SCREEN_SIZE;
			    mHandy.sendMessage(m);
			}else {
				isKeyboardUpFlag = true;
			}
		}
		
		/**
		 * Stores the given data under the "data" key
		 * @param data
		 */
		@Override
		public void setDataToSend(String data) {
			FTLog.d("setDataToSend() called from webview");
            String where = "key = ?";
            
			ContentValues newValues = new ContentValues();
            newValues.put("value",data);
            String[] whereArgs = {"data"};
            // Writes through update on the data key rather than inserting a row.
            getContentResolver().update(DataProvider.CONTENT_URI_KEYV, newValues, where, whereArgs);
		}
		@Override
		public void setMessagesToSend(String data) {	
			FTLog.d("setMessagesToSend() called from webview");
			ContentValues newValues = new ContentValues();
            newValues.put("value",data);
            newValues.put("key","messages");
            // Unlike setDataToSend, this inserts a new messages row on every call.
            getContentResolver().insert(DataProvider.CONTENT_URI_KEYV, newValues);
		}
		
		/**
		 * Starts share intent
		 */
		public void share(String title, String url)
		{
		    // Message.obtain takes a message from the shared pool; its Bundle carries TITLE and
		    // URL to the MSG_SHARE case.
		    Message m = Message.obtain();
		    m.arg1 = MSG_SHARE;
		    Bundle data = m.getData();
		    data.putString("TITLE", title);
		    data.putString("URL", url);
		    m.setData(data);
		    mHandy.sendMessage(m);
		}
		
		
		/**
		 * Gets the last structure date update time
		 * @return String the timestamp of last structure update
		 */
		@Override
		public String structureDate() {
			// Returns the structure_date value, or an empty string when there is no row; a stale
			// cursor is retried once after requery.
			FTLog.d("structureDate() called from webview");
			String selection = "key = ?";
			Cursor curs; 
			String[] columns = new String[]{"value"};
			String[] selectionArgs = new String[]{"structure_date"};
			curs = getContentResolver().query(DataProvider.CONTENT_URI_KEYV, columns, selection, selectionArgs, null);
			String date="";
			if (curs!=null)
				try{
					if ((curs.moveToFirst()))
					   date = curs.getString(0);
					curs.close();
			  	} catch (StaleDataException e){
			  		curs.requery();
			  			try{
			  				if ((curs.moveToFirst()))
			  					date = curs.getString(0);
			  				curs.close();
			  			} catch (StaleDataException see){
			  				see.printStackTrace();
			  				curs.close();
			  			}
			  	}
			FTLog.d("structureDate() returned: "+date);
			return date;
		}
		
		@Override
		public void updateData() {
				FTLog.d("updateData() called from webview");
				// An update requested by the page uses the refresh action, not the initial one.
				startDownloadService(false);
		}

		@Override
		public void shareApp() {
			FTLog.d("shareApp() called from webview");
			Message m = new Message();
			m.arg1 = MSG_SHARE_APP;
			mHandy.sendMessage(m);
		}

		@Override
		public String readData() {
			FTLog.d("ReadData() called from webView");
			String data = "NULL";
			FileInputStream fis;
			try {
					// Reads FT_Structure as UTF-8 line by line and adds a newline after each line,
					// so "a\nb" comes back as "a\nb\n". A file that cannot be opened returns the
					// text NULL; a read error partway through returns what was read so far.
					fis = openFileInput("FT_Structure");
			    	StringBuilder fileContent = new StringBuilder();
			        String line = "";
			        try{
			        	BufferedReader r = new BufferedReader(new InputStreamReader(fis,"UTF-8"));
			        	while ((line = r.readLine()) != null) {
			        		fileContent.append(line).append("\n");
			        	}
			        } catch (Exception e) {
			        	e.printStackTrace();
			        }
			        fis.close();
        			data = fileContent.toString();
				} catch (Exception e) {
			      //No file
			    }
			FTLog.d("readData returned "+data);
			return data;
		}
		
		/**
		 * Determines whether the standard gallery UI is being used or the compatibility wrapper
		 */
		@Override
		public boolean isUsingGallery(){
			FTLog.d("isUsingGallery() called from webview");
			// Always false here, so the page treats this as the compatibility wrapper rather than
			// the gallery UI.
			return false;
		}

		@Override
		public String getJSBehaviourFlags() {
			FTLog.d("getJSBehaviourFlags() called from webview");
			return "forceexternalregsubs forceoldforms";
		}
		
		
		@Override
		public boolean isOnline() {
			FTLog.d("isOnline() called from webview");
			// True only when there is an active network and it reports itself connected.
			ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		    // test for connection
		    if (cm != null && cm.getActiveNetworkInfo() != null)  {
		         return cm.getActiveNetworkInfo().isConnected();
		    }
		    return false;
		}

	}

	// Routes the back button to the web page, telling it whether the webview can go back
	@Override
	public void onBackPressed() {
		// super is not called, so the back key never closes the activity directly. The page
		// receives "button_back, 1" when the WebView has history and "button_back, 0" otherwise,
		// and decides what to do, for example calling moveTaskToBack.
		String backp = "0";
		if (mWebView.canGoBack())
			backp = "1";
		
		mWebView.loadUrl("javascript:(function() { if (typeof(mFT)!='undefined') mFT.appBridgeNotification(\"button_back, "+backp+"\") })()");
	}
	/** 
	 * Intercepts the search key before sending it to the OS and routes it to the webview
	 */
	@Override
	public boolean onSearchRequested() {
		// Returning false tells the system that no search was started, so the only effect is the
		// page notification.
		mWebView.loadUrl("javascript:(function() { if (typeof(mFT)!='undefined') mFT.appBridgeNotification(\"button_search\") })()");
		return false;
	}
	
	public class MessageReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(android.content.Context context, Intent intent) {
			Bundle b = intent.getExtras();
			String s = "";
			
			// Uses status if present, otherwise intent_data_segments; broadcasts with neither are
			// ignored.
			if (b.getString("status")!=null)
				s = b.getString("status");
			else if (b.getString("intent_data_segments")!=null)
				s = b.getString("intent_data_segments");
			else
				return;
			FTLog.d("Message received from service: "+s);
			
			// A required-update error shows the blocking update dialog.
			if (s.contains("ds_err, update,")) {
				s.substring(s.indexOf(":", 2));
				showDialog(DIALOG_ALERT_UPDATE_REQUIRED);
			} else if(s.equals("ds_err, no_network")
				|| s.equals("ds_err, network")
				|| s.equals("ds_err, json")
				|| s.equals("ds_err, misc")){
				// Network, JSON and other errors block the app only when no FT_Structure file
				// exists yet; with a stored structure the page keeps running on it.
				try {
			        openFileInput("FT_Structure").close();
			    } catch (FileNotFoundException e) {
							FTLog.d("Unable to load structure - file not found on disk - showing no internet warning");
							showDialog(DIALOG_ALERT_NO_INTERNET);
			    } catch (IOException e) {
					FTLog.d("Unable to close structure file");
			    }
			} else if(s.equals("ds_err, write")){
				try {
			        openFileInput("FT_Structure").close();
			    } catch (FileNotFoundException e) {
					// A write error shows the low-space dialog, again only when no structure file
					// exists.
					showDialog(DIALOG_ALERT_LOW_SPACE);
			    } catch (IOException e) {
					FTLog.d("Unable to close structure file");
			    }		
			} else if (s.equals("ds_err, network_roaming")){
				// Roaming produces a toast instead of a blocking dialog.
				FTLog.d("Showing network error message: Reason=roaming");
				CharSequence text = getString(R.string.err_network);
				int duration = Toast.LENGTH_LONG;
				Toast toast = Toast.makeText(context, text, duration);
				toast.show();
				
			}			
			// Every accepted string, errors included, is also queued for the page.
			messageQueue.add(s);
			sendMessages();
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		String message;
		// Any loading dialog is dismissed first so it cannot cover the alert.
		if (mLoadDialog != null){
			mLoadDialog.dismiss();
		}
		// showDialog builds each id once through this method and reuses the dialog afterwards.
		// Every dialog here is non-cancelable, and its only button finishes the activity.
		switch (id) {
			
		case DIALOG_ALERT_JAVASCRIPT_CONSOLE_MESSAGE:
			dialog = new AlertDialog.Builder(this).setTitle("Error")
					.setMessage(R.string.err_javascript)
					.setIcon(R.drawable.ic_dialog_alert)
					.setNegativeButton("Close app",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									finish();
								}
							}).setCancelable(false).create();
			break;
		case DIALOG_ALERT_NO_INTERNET:
			FTLog.d("Showing network error message: Reason=no internet");
			dialog = new AlertDialog.Builder(this).setTitle("No internet")
					.setMessage(getString(R.string.err_network))
					.setIcon(R.drawable.ic_dialog_alert)
					.setNegativeButton("Close app",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									finish();

								}
							}).setCancelable(false).create();
			// Blanks the page with empty HTML so that no stale content shows behind the
			// no-internet dialog.
			mWebView.loadData("", "text/html", "UTF-8");
			break;
		case DIALOG_ALERT_LOW_SPACE:
			dialog = new AlertDialog.Builder(this).setTitle("No space")
					.setMessage(getString(R.string.err_space))
					.setIcon(R.drawable.ic_dialog_alert)
					.setNegativeButton("Close app",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									finish();
								}
							}).setCancelable(false).create();
			break;
		case DIALOG_ALERT_UPDATE_REQUIRED:
			message = "This application is out of date and no longer supported. Please update to receive new content";
			dialog = new AlertDialog.Builder(this).setTitle("Update needed")
					.setMessage(message)
					.setIcon(R.drawable.ic_dialog_alert)
					.setNegativeButton("Close app",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									finish();
								}
							}).setCancelable(false).create();
			break;
		case DIALOG_ALERT_WEBVIEW_ERROR:
			message = "There has been an error. \nIf this persists please contact support@news.example. In the meantime relaunch to try again.";
			dialog = new AlertDialog.Builder(this).setTitle("Error")
					.setMessage(message)
					.setIcon(R.drawable.ic_dialog_alert)
					.setNegativeButton("Close app",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									finish();
								}
							}).setCancelable(false).create();
			break;
		}
		// Ids outside these cases return null.
		return dialog;
	}
	
	@Override
	public void onStop() {
		FTLog.d("On Stop");
    	super.onStop();
	}
	
	
	
	/**
	 * Drains messageQueue into the page while the keyboard is judged down. Held messages stay
	 * queued until a closed splash, a screenSizeChange that finds the keyboard down, or a new
	 * enqueue calls this again.
	 */
	private void sendMessages(){
		// The flag makes a nested call do nothing while a drain is in progress.
		if (!isSendingMessages){
			isSendingMessages = true;
			if (isDebug){
				FTLog.d("Send message called. Queue size:"+messageQueue.size());
			}
			Boolean isPaused = false;
			// Before the page has reported any screen size, keyboardCheck measures the views;
			// after that, the stored flag decides.
			if (isKeyboardUpFlag == null){
				isPaused = keyboardCheck();
			}
			else {
				isPaused = isKeyboardUpFlag;
			}
			if (!isPaused){
					// The pause state is checked again after each message, so a keyboard that
					// opens mid-drain stops it with the rest still queued.
					while (!messageQueue.isEmpty() && !isPaused){
						if (isDebug)
							FTLog.d("message run. Queue size:"+messageQueue.size());
						String s = messageQueue.poll();
						if (isDebug)
							FTLog.d("Sending message to webview"+s);
						// Escape the message so it stays inside the JavaScript string literal
						String escaped = s.replace("\\", "\\\\").replace("\"", "\\\"")
								.replace("\n", "\\n").replace("\r", "\\r")
								.replace("\u2028", "\\u2028").replace("\u2029", "\\u2029")
								.replace("%", "\\x25");
						// Backslashes are escaped first so that the escapes added afterwards are
						// not doubled, and % becomes \x25 so that loading the javascript: URL
						// cannot read it as a percent escape. Example: say "hi" 50% becomes say
						// \"hi\" 50\x25.
						mWebView.loadUrl("javascript:(function() { if (typeof(mFT)!='undefined') mFT.appBridgeNotification(\""+escaped+"\") })()");
						if (isKeyboardUpFlag == null){
							isPaused = keyboardCheck();
						}
						else {
							isPaused = isKeyboardUpFlag;
						}
					}
			} else {
				if (isDebug){
					FTLog.d("Message queued Queue size:"+messageQueue.size());
				}
			}
			// Cleared after the drain so the next call can run.
			isSendingMessages = false;
		}
		
	}
	

	/**
	 *  Passes request to start the background service
	 */
	private void startDownloadService(Boolean isInitial) {
		// Sends an implicit service intent: initial mode from onCreate and the onResume retry,
		// refresh mode from updateData.
		FTLog.d("start download service with is_initial set to: " + isInitial);
		final Intent service;
		if (isInitial) {
			service = new Intent("com.ft.news.ACTION_FORCE_INITIAL");
		} else {
			service = new Intent("com.ft.news.ACTION_FORCE_REFRESH");
		}
		startService(service);
	}
	
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key){
		// Region changes go straight to the page rather than through messageQueue, so the keyboard
		// check never holds them back; other preference keys are ignored.
		if (key.equals("PREF_UPDATE_REGION")){
			String region = sharedPreferences.getString(key, "");
			// Escape the region so it stays inside the JavaScript string literal
			String escapedRegion = region.replace("\\", "\\\\").replace("\"", "\\\"")
					.replace("\n", "\\n").replace("\r", "\\r")
					.replace("\u2028", "\\u2028").replace("\u2029", "\\u2029");
			mWebView.loadUrl("javascript:(function() { if (typeof(mFT)!='undefined') mFT.setRegion(\""+escapedRegion+"\") })()");
		}
	}

}

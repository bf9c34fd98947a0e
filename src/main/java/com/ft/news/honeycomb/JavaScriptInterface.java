/*
 * Connects page script to native app behaviour. Each public method either answers at once from
 * preferences, the content provider, system services or static app state, or wraps a request in a
 * Message. That Message's arg1 names an action, and the handler carries the action out. Article
 * and key/value reads and writes go straight through the content resolver on the calling thread.
 * Navigation, dialogs, video, sharing, auth state and progress go through the handler instead. The
 * web view, gallery adapter and activity are fixed at construction and shared by both paths, and
 * the UI cases cast the activity to MainActivity, so it has to be one.
 */
package com.ft.news.honeycomb;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.StaleDataException;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;

import com.ft.news.R;
import com.ft.news.shared.DataProvider;
import com.ft.news.shared.FTLog;
import com.ft.news.shared.JSinterface;
import com.ft.news.shared.VideoActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Native functionality exposed to the JavaScript of the content web views.
 * Calls that touch the UI are posted to the handler below.
 */
public class JavaScriptInterface implements JSinterface {

	/**
	 * Used for the content resolver, system services, intents and the refresh service start.
	 */
	private Context mContext;
	private CustomWebView mCustomWebView;
	/**
	 * Gives the handler the router used by every LOAD_* case, and relays messages between web
	 * views.
	 */
	private ContentFragment.CustomGalleryAdapter mWVAdapterPtr; 
	/**
	 * Read once in the constructor, so getScale reports the scale at creation time, not any later
	 * zoom.
	 */
	private final float mScale;
	/**
	 * Host activity; the handler casts it to MainActivity for popovers, auth status, upgrade
	 * messages and the splash teardown.
	 */
	private Activity mActivity;
	
	/**
	 * Action codes travel in Message.arg1, not Message.what, and the handler switches on arg1.
	 * Each code must stay distinct from every other so that only one case matches.
	 */
	private static final int MSG_CACHE = 0;
	private static final int MSG_PLAY_VIDEO = 1;
	private static final int MSG_SET_LOADED = 2;
	private static final int MSG_SET_SIGNED_IN = 3;
	private static final int MSG_SET_SIGNED_OUT = 4;
	private static final int MSG_SHARE_APP = 5;
	private static final int MSG_SHOW_AUTH_POP = 6;

    private static final int MSG_SHOW_CALC_POP = 7;
    
	private static final int MSG_SHOW_UPGRADE_NEEDED = 8;
	
	private static final int MSG_TO_WEBVIEWS = 9;
	private static final int MSG_TO_WEBVIEWS_WITH_DELAY = 16;
	private static final int MSG_UPDATE_PROGRESS = 17;
	private static final int MSG_SHOW_NO_TEARSHEET_DATA_ALERT = 18;
	private static final int MSG_SHOW_NO_PORTFOLIO_DATA_ALERT = 19;
	/**
	 * Not a handler action: it is the request code passed to startActivityForResult, so the host
	 * activity's result callback sees it when the video activity finishes.
	 */
	private static final int SHOW_VIDEO = 20;
	/**
	 * Unlike the private codes, the LOAD_* codes are protected, so the package and subclasses can
	 * reference them.
	 */
	protected static final int LOAD_ARTICLE = 21;
	protected static final int LOAD_BLANK = 22;
	protected static final int LOAD_HOME = 23;
	protected static final int LOAD_MARKETSDATA = 24;
	protected static final int LOAD_PAGE = 25;
	protected static final int LOAD_PORTFOLIO = 32;
	protected static final int LOAD_SECTION = 33;

	protected static final int LOAD_TEARSHEET = 34;
	
	private static final int MSG_SHOW_ALERT_DIALOG = 35;
	
    /**
     * The no-argument Handler binds to the Looper of the thread that builds this object.
     * Construction on the main thread is therefore what makes every case below run on the UI
     * thread. Any arg1 that matches no case is ignored by the default branch.
     */
    private Handler handy = new Handler() {
        @Override
        public void handleMessage(Message msg){
        	switch(msg.arg1){
        	case MSG_CACHE:
        		mCustomWebView.clearCache(true);
        		break;
        	case MSG_PLAY_VIDEO:
        		// The video id from playVideo arrives as msg.obj and reaches the video activity as
        		// the "vid_id" extra.
        		Bundle b = new Bundle();
        		b.putString("vid_id", (String)msg.obj);
        		Intent i = new Intent(mContext, VideoActivity.class);
        		i.putExtras(b);
			mActivity.startActivityForResult(i, SHOW_VIDEO);
        		break;
        	case MSG_SET_LOADED:
        		mCustomWebView.setLoading(false);
        		break;
        	case MSG_SHARE_APP:
        		String shareBody = "Try the new, faster and more complete Newsdesk apps for iPhone, iPad, and Android - visit http://app.newsdesk.example";
        		// The plain-text send intent is wrapped in a chooser, so the user picks the target
        		// app on each share.
        		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        		sharingIntent.setType("text/plain");
        		sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "newsdesk.example - The new Newsdesk app");
        		sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        		mActivity.startActivity(Intent.createChooser(sharingIntent, "Share the Newsdesk app"));
				break;
        	// The popover indices 0 here and 2 below are interpreted by MainActivity.showPopover.
        	case MSG_SHOW_AUTH_POP:
        		((MainActivity)mActivity).showPopover(0);
        		break;
            case MSG_SHOW_CALC_POP:
                ((MainActivity)mActivity).showPopover(2);
                break;
        	// msg.obj holds the release notes, already turned to null by showUpgradeNeededMessage
        	// when page script sent "null" or "undefined".
        	case MSG_SHOW_UPGRADE_NEEDED:
        		((MainActivity)mActivity).showUpgradeNeededMessage((String)msg.obj);
        		break;
        	case MSG_SET_SIGNED_IN:
        		((MainActivity)mActivity).updateAuthStatus(true);
        		break;
        	case MSG_SET_SIGNED_OUT:
        		((MainActivity)mActivity).updateAuthStatus(false);
        		break;
        	// arg2 is the target group code chosen in notifyWebviews. The sending web view goes
        	// along with it; the delayed variant below does not receive it.
        	case MSG_TO_WEBVIEWS:
        		mWVAdapterPtr.notifyWebViews(msg.arg2, (String)msg.obj, mCustomWebView);
        		break;
        	case MSG_TO_WEBVIEWS_WITH_DELAY:
        		mWVAdapterPtr.notifyWebViewsWithDelay(msg.arg2, (String)msg.obj);
        		break;
        	// arg2 is an increment, not an absolute value, and it accumulates on the static
        	// progress dialog. Once the total equals 600, the dialog is dismissed, the banner and
        	// splash views are hidden, and the auth button and action bar appear. For example,
        	// three updates of 200 reach 600 and trigger the teardown. While the dialog is null,
        	// updates are dropped.
        	case MSG_UPDATE_PROGRESS:
        		if(ContentFragment.CustomGalleryAdapter.sProgress != null){
        			ContentFragment.CustomGalleryAdapter.sProgress.incrementProgressBy(msg.arg2);
        			if (ContentFragment.CustomGalleryAdapter.sProgress.getProgress() == 600){
        				ContentFragment.CustomGalleryAdapter.sProgress.dismiss();
        				mActivity.findViewById(R.id.banner).setVisibility(View.GONE);
        				mActivity.findViewById(R.id.new_splash).setVisibility(View.GONE);
        				((MainActivity)mActivity).addAuthButton();
        				((MainActivity)mActivity).getActionBar().show();
        			}
        		}
        		break;
        	case MSG_SHOW_NO_TEARSHEET_DATA_ALERT:
        		// Non-cancelable, so OK is the only way out, and pressing it steps the content
        		// fragment back.
        		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
    			builder.setTitle("Unable to load data")
    	        .setIcon(R.drawable.ic_dialog_alert_holo_light)
    	        .setMessage("Data about this company could not be loaded.")
    	        .setCancelable(false)
    	        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
    	           @Override
    	           public void onClick(DialogInterface dialog, int id) {
    	        	   ((MainActivity)mActivity).mContentFrag.goBack();
    	           }
    	       })
    	       .show();
        		break;
        	case MSG_SHOW_NO_PORTFOLIO_DATA_ALERT:
        		// Same pattern as the tearsheet alert: a blocking dialog whose OK navigates the
        		// content fragment back.
        		AlertDialog.Builder pbuilder = new AlertDialog.Builder(mActivity);
        		pbuilder.setTitle("Portfolio data is unavailable ")
    	        .setIcon(R.drawable.ic_dialog_alert_holo_light)
    	        .setMessage("Your portfolio cannot currently be retrieved, " +
    	        		"and no old versions are available. Please try again later (or check your internet connectivity).")
    	        .setCancelable(false)
    	        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
    	           @Override
    	           public void onClick(DialogInterface dialog, int id) {
    	        	   ((MainActivity)mActivity).mContentFrag.goBack();
    	           }
    	       })
    	       .show();
        		break;
        	// Each LOAD_* case passes to the adapter's router the ContentItem built by the
        	// matching bridge method. LOAD_PAGE passes a page string instead, and LOAD_BLANK
        	// passes nothing.
        	case LOAD_ARTICLE:
        		mWVAdapterPtr.mRouter.loadArticle((ContentItem)msg.obj);
				break;
        	case LOAD_BLANK:
        		mWVAdapterPtr.mRouter.loadBlankPage(true);
				break;
        	case LOAD_HOME:
				mWVAdapterPtr.mRouter.loadHome((ContentItem)msg.obj);
        		break;
        	case LOAD_MARKETSDATA:
        		mWVAdapterPtr.mRouter.loadMarketsData((ContentItem)msg.obj);
				break;
        	case LOAD_PAGE:
        		mWVAdapterPtr.mRouter.loadPage((String)msg.obj);
				break;
        	case LOAD_PORTFOLIO:
        		mWVAdapterPtr.mRouter.loadPortfolio((ContentItem)msg.obj);
				break;
        	case LOAD_SECTION:
        		mWVAdapterPtr.mRouter.loadSection((ContentItem)msg.obj);
				break;
        	case LOAD_TEARSHEET:
				mWVAdapterPtr.mRouter.loadTearsheet((ContentItem)msg.obj);
        		break;
        	// At runtime only the raw Pair type can be checked, so any other obj is logged and no
        	// dialog is shown.
        	case MSG_SHOW_ALERT_DIALOG:
        		Pair<String, String> dialogText;
        		try {
        			dialogText =  (Pair<String, String>)msg.obj;
        		} catch (ClassCastException ex) {
        			FTLog.e(ex);
        			break;
        		}
        		
        		String title = dialogText.first;
        		String content = dialogText.second;
        		
            		// A positive button with a null listener only dismisses the dialog.
            		AlertDialog.Builder tearsheetAlert = 
            				new AlertDialog.Builder(mActivity)
            			        .setIcon(R.drawable.ic_dialog_alert_holo_light)
            			        .setCancelable(false)
            			        .setPositiveButton("OK", null);
            		
            		// A null title or message is left off the dialog rather than shown as text.
            		if (title != null) {
            			tearsheetAlert.setTitle(title);
            		}
            		if (content != null) {
            			tearsheetAlert.setMessage(content);
            		}
            		
            		tearsheetAlert.show();
        		break;
        	default:
        		break;
        	}
        }
    };
    
    
    /**
     * Reads cw.getScale(), so cw must be non-null here. The Handler field initialiser has already
     * run on this same thread before this body starts.
     */
    public JavaScriptInterface(Context c, ContentFragment.CustomGalleryAdapter w, CustomWebView cw, Activity a) {
        mContext = c;
        mWVAdapterPtr = w;
        mCustomWebView = cw;
        mScale = mCustomWebView.getScale();
        mActivity = a;        
    }
        
    /**
     * Clears the web view cache on the UI thread.
     */
    @Override
    public void clearCache(){
    	FTLog.d("Wrapper log: clearCache() called from CustomWebView with id "+ mCustomWebView.webviewId +  ")");
    	// Only arg1 is set; the handler needs no payload to clear the cache.
    	Message m = new Message();
		m.arg1 = MSG_CACHE;
		handy.sendMessage(m);
    }

    /**
     * Only logs the call.
     */
    @Override
    public void closeSplash(){
    	FTLog.d("Wrapper log: closeSplash() called from CustomWebView with id " + mCustomWebView.webviewId +  ")");
    	// intentionally not used
    }

    /**
     * Deletes rows from the article table; the table name is ignored.
     */
    @Override
    public void delete(String tablename, String where, String[] whereArgs){
    	FTLog.d("Wrapper log: delete() called from CustomWebView with id " + mCustomWebView.webviewId +  ")");
    	// Always targets the article URI, so where and whereArgs apply to articles whatever table
    	// name page script passes.
    	mContext.getContentResolver().delete(DataProvider.CONTENT_URI_ARTICLE, where, whereArgs);
    }

    /**
     * Called to delete element from table articles with specific argument
     * @param articleid
     */
    @Override
    public void deleteById(String articleid){
    	FTLog.d("Wrapper log: eleteById() called from CustomWebView with id " + mCustomWebView.webviewId +  ")");
    	// The id is bound through the ? placeholder rather than spliced into the selection text.
    	String[] whereArgs = {articleid};
		String where = "id=?";
		mContext.getContentResolver().delete(DataProvider.CONTENT_URI_ARTICLE, where, whereArgs);
    }
    
    
    /**
     * Returns the Android SDK version string.
     */
    @Override
    @Deprecated
    public String getAndroidSDKVersion(){
    	FTLog.d("Wrapper log: getAndroidSDKVersion() called from CustomWebView with id " + mCustomWebView.webviewId +  ")");
    	FTLog.error("Do not use getAndroidSDKVersion().  You should not depend on this function to determine behaviour because it is possible to be using the old wrapper on small screen devices.  Use _inGallery instead");
        // Build.VERSION.SDK is the API level as text, for example "11".
        return Build.VERSION.SDK;
    }

    /**
     * Returns the device id, or "unknown" if it can't be read
     * @return
     */
    @Override
    public String getDeviceId(){
    	FTLog.d("Wrapper log: getDeviceId() called from CustomWebView with id " + mCustomWebView.webviewId +  ")");
            		
        String deviceId;
        // Any exception, including the null-pointer case when the manager returns no id, falls
        // through to "unknown". An empty id is mapped to "unknown" as well.
        try{
        	final TelephonyManager tManager = (TelephonyManager)mContext.getSystemService(Context.TELEPHONY_SERVICE);
        	deviceId = tManager.getDeviceId();
        	if (deviceId.toString().equals("")){
        		deviceId = "unknown";
        	}
        }
        catch (Exception e){
        	FTLog.d("unable to build a device ID");
        	deviceId = "unknown";
        }
        return deviceId;
    }

    public String getHandlesNavigation(){
    	FTLog.d("Wrapper log: getHandlesNavigation() called from CustomWebView with id " + mCustomWebView.webviewId +  ")");
        // Returns a string rather than a boolean, matching the "true"/"false" text convention of
        // is_slave.
        return "true";
    }
    
    /** height of the gallery */
    public String getHeight(){
    	FTLog.d("Wrapper log: getHeight() called from CustomWebView with id " + mCustomWebView.webviewId +  ")");
    	
    	// The static gallery's current pixel height. Before the gallery has been laid out, this
    	// comes back as "0".
    	return Integer.toString(ContentFragment.mGallery.getHeight());
    }

    /**
     * Returns the orientation of the device
     * @return string "portrait" or "landscape"
     */
    public String getOrientation(){
    	FTLog.d("Wrapper log: getOrientation() called from CustomWebView with id " + mCustomWebView.webviewId +  ")");
    	// The static flag maintained by MainActivity. Any false value reads as "landscape".
    	return MainActivity.isPortrait ? "portrait" : "landscape";
    }
    
    public String getRegionEdition() {
    	FTLog.d("Wrapper log: getRegionEdition() called from CustomWebView with id " + mCustomWebView.webviewId +  ")");
    	SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(mActivity.getApplicationContext());
    	
    	// An empty string means no edition has been stored yet; setRegionEdition writes this same
    	// key.
    	String s =  settings.getString("PREF_UPDATE_REGION", "");
    	
		return s;
    }
    
    /**
     * Returns the geographical region if calculated, or "undefined" if unknown
     * @return
     */
    public String getGeoRegion() {
    	FTLog.d("getGeoRegion() called from webview");
    	// Defaults to "undefined", which isSectionMBOverride treats like any region other than
    	// "india".
    	String geo = PreferenceManager.getDefaultSharedPreferences(mContext).getString("PREF_GEO_REGION", "undefined");
    	
    	return geo;
    }
    
    public String setRegionEdition(String s) {
    	FTLog.d("Wrapper log: setRegionEdition() called from CustomWebView with id " + mCustomWebView.webviewId +  ")");
    	SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(mActivity.getApplicationContext());
    	
    	SharedPreferences.Editor editor = settings.edit();
    	// commit() writes synchronously, so a following getRegionEdition call sees the new value.
    	// The argument is returned unchanged.
    	editor.putString("PREF_UPDATE_REGION", s);
    	editor.commit();
    	
		return s;
    }
    
    /**
     * Reads an article by id
     * @return the article as JSON, or an empty string
     */
    @Override
    public String getResource(String articleid)
    {
    	// Reads only the first matching row and returns an empty string when there is none.
    	// Otherwise it returns a JSON object with content, id, byline and name. It adds details,
    	// parsed as a nested object, when that column is neither SQL null nor the text "NULL". For
    	// example, details '{"a":1}' yields "details":{"a":1}, and 'NULL' yields the object
    	// without details. If details fails to parse, the whole result stays empty.
    	FTLog.d("Wrapper log: getResource() called from CustomWebView with id " + mCustomWebView.webviewId +  ")");
    	String selection = "id = ?";
		String[] columns = {"data", "id", "byline", "name", "details"};
		String[] selectionArgs ={articleid};
		
		Cursor curs = mContext.getContentResolver().query(DataProvider.CONTENT_URI_ARTICLE, columns, selection, selectionArgs, null);
		String stuff = "";
		if(curs != null){
			try{
			if (curs.moveToFirst())
		    {
				Map<String, Object> resmap = new HashMap<String, Object>();
		    	String content = curs.getString(0);
		    	resmap.put("content", content);
		    	resmap.put("id", curs.getString(1));
		    	resmap.put("byline", curs.getString(2));
		    	resmap.put("name", curs.getString(3));
		    	
		    	if (curs.getString(4) != null && !curs.getString(4).equals("NULL")){
		    		try {
		    			resmap.put("details", new JSONObject(curs.getString(4)));
		    			JSONObject resObj = new JSONObject(resmap);
			    		stuff = resObj.toString();
					} catch (Exception e) {
						FTLog.error(e.toString());
					}
		    	} else {
		    		stuff = new JSONObject(resmap).toString();
		    	}
		    }
			}
			catch(StaleDataException e){
				curs.requery();
				try {
				if (curs.moveToFirst())
			    {
					Map<String, Object> resmap = new HashMap<String, Object>();
			    	String content = curs.getString(0);
			    	resmap.put("content", content);
			    	resmap.put("id", curs.getString(1));
			    	resmap.put("byline", curs.getString(2));
			    	resmap.put("name", curs.getString(3));
			    	
			    	if (curs.getString(4) != null && !curs.getString(4).equals("NULL")){
			    		try {
			    			resmap.put("details", new JSONObject(curs.getString(4)));
			    			JSONObject resObj = new JSONObject(resmap);
				    		stuff = resObj.toString();
						} catch (Exception e1) {
							FTLog.error(e1.toString());
						}
			    	} else {
			    		stuff = new JSONObject(resmap).toString();
			    	}
			    }
				} catch (StaleDataException see) {
					see.printStackTrace();
					curs.close();
				}
			}
		}
		
		if (curs != null) {
			curs.close();
		}
		
		return stuff;
    }

    /**
     * Returns the scale of the WebView taken when this interface was created.
     */
    @Override
    public String getScale(){
    	FTLog.d("Wrapper log: getScale() called from CustomWebView with id " + mCustomWebView.webviewId +  ")");
    	// Float.toString form, for example 1.5 becomes "1.5".
    	return Float.toString(mScale);
    }
    
    /** width of the gallery */
    public String getWidth(){
    	return Integer.toString(ContentFragment.mGallery.getWidth());
    }

    /**
     * Go back
     */
    public void goBack(){
    	FTLog.d("Wrapper log: goBack() called from CustomWebView with id " + mCustomWebView.webviewId +  ")");
    	// Posted to the UI thread because page script calls arrive on another thread. A null
    	// KeyEvent is passed, so the activity's onKeyDown has to tolerate a missing event.
    	mActivity.runOnUiThread(new Runnable() {
		    @Override
		    public void run() {
		        mActivity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		    }
		});    	
    }
    
    /**
     * Does nothing.
     */
    @Deprecated
    public void hideSplash(){
    	// intentionally not used
    }

    /**
     * Returns whether this page is a slave or not.
     * @return "true" or "false" string, NOT a boolean.
     */
    public String is_slave(){
    	FTLog.d("Wrapper log: is_slave() called from CustomWebView with id " + mCustomWebView.webviewId + ")");
    	// Passed through from the web view, already in "true"/"false" text form.
    	return mCustomWebView.getIsSlave();
    }

    /**
     * Loads an article; a parent category of "null" falls back to the last section.
     */
    public void loadArticle(String art, String cat, String parentcat){
    	FTLog.d("Wrapper log: loadArticle() called from CustomWebView with id " + mCustomWebView.webviewId +  ")");
    	// The literal text "null" selects the last opened section's id, if one exists. For
    	// example, "null" with last section "x" sends "x", while "world" or "" is sent as given.
    	String s = parentcat.equals("null") && ContentFragment.mLastSection != null ?  ContentFragment.mLastSection.section_id : parentcat;
    	
    	Message m = new Message();
		m.arg1 = LOAD_ARTICLE;
		m.obj = (Object)new ContentItem(3, art, s);
		handy.sendMessage(m);
    }

    public void loadArticle(String art, String cat, String parentcat, String theArticle){
        FTLog.d("Wrapper log: loadArticle() called from CustomWebView with id " + mCustomWebView.webviewId +  ")");
        Message m = new Message();
    	m.arg1 = LOAD_ARTICLE;
    	// Builds the item from the article id, the text "false", a null fourth slot and the
    	// supplied article body. Unlike the three-argument form, parentcat and the last section
    	// play no part here.
    	m.obj = new ContentItem(3, art, "false", null, theArticle);
        handy.sendMessage(m);
    }
    
    /**
     * Loads a blank page
     */
    public void loadBlankPage(){
    	FTLog.d("Wrapper log: loadBlankPage() called from CustomWebView with id " + mCustomWebView.webviewId +  ")");
    	Message m = new Message();
		m.arg1 = LOAD_BLANK;
		handy.sendMessage(m);
    }
    
    /**
     * Loads the home page
     */
    public void loadHome(){
    	FTLog.d("Wrapper log: loadHome() called from CustomWebView with id " + mCustomWebView.webviewId +  ")");
    	Message m = new Message();
		m.arg1 = LOAD_HOME;
		m.obj = (Object)new ContentItem(0);
		handy.sendMessage(m);
    }
    
    /**
     * Loads the markets data page
     */
    public void loadMarketsData(){
    	FTLog.d("Wrapper log: loadMarketsData() called from CustomWebView with id " + mCustomWebView.webviewId +  ")");
    	Message m = new Message();
		m.arg1 = LOAD_MARKETSDATA;
		m.obj = (Object)new ContentItem(2);
		handy.sendMessage(m);
    }
    
    
    public void loadPage(int p) {
    	FTLog.d("Wrapper log: loadPage() called from CustomWebView with id " + mCustomWebView.webviewId +  ")");
    	Message m = new Message();
    	m.arg1 = LOAD_PAGE;
    	// Converted to text because LOAD_PAGE hands the router a String.
    	m.obj  = String.valueOf(p);
    	handy.sendMessage(m);
    }
    
    /**
     * Loads the portfolio
     */
    public void loadPortfolio(){
    	FTLog.d("Wrapper log: loadPortfolio() called from CustomWebView with id " + mCustomWebView.webviewId +  ")");
    	Message m = new Message();
		m.arg1 = LOAD_PORTFOLIO;
		m.obj = (Object)new ContentItem(4);
		handy.sendMessage(m);
    	}
    
    /**
     * Load-demand a section
     */
    public void loadSection(String sec){
    	FTLog.d("Wrapper log: loadSection() called from CustomWebView with id " + mCustomWebView.webviewId +  ")");
    	Message m = new Message();
		m.arg1 = LOAD_SECTION;
		m.obj = (Object)new ContentItem(1, sec);
		handy.sendMessage(m);
    }
    
    public void loadTearsheet(String t) {
    	FTLog.d("Wrapper log: loadTearsheet() called from CustomWebView with id " + mCustomWebView.webviewId +  ")");
    	Message m = new Message();
		m.arg1 = LOAD_TEARSHEET;
		m.obj = (Object)new ContentItem(7, t);
		handy.sendMessage(m);
    }
    
    @Override
    public void moveTaskToBack(){
		FTLog.d("Wrapper log: moveTaskToBack() called from CustomWebView with id " + mCustomWebView.webviewId +  ")");
	}	
    
    public void notifyLoaded(){
    	FTLog.d("Wrapper log: notifyLoaded() called from CustomWebView with id " + mCustomWebView.webviewId +  ")");
    	Message m = new Message();
		m.arg1 = MSG_SET_LOADED;
    	handy.sendMessage(m);
    }
    
    /**
     * Passes a message to the web views: 10 all, 11 slaves, 12 master, 13 others.
     */
    public void notifyWebviews(String to, String data){
    	FTLog.d("Wrapper log: notifyWebViews() called from CustomWebView with id " + mCustomWebView.webviewId +  ")");
    	Message m = new Message();
		m.arg1 = MSG_TO_WEBVIEWS;
		m.obj = data;
		// Maps target names to codes in arg2. Any unrecognised name, such as "everyone", falls
		// back to 10 like "all". to must be non-null, since equals is called on it.
		if (to.equals("all")) {
			m.arg2 = 10;
		}
		else if (to.equals("slaves")) {
			m.arg2 = 11;
		}
		else if (to.equals("master")) {
			m.arg2 = 12;
		}
		else if (to.equals("others")) {
			m.arg2 = 13;
		}
		else{
			m.arg2 = 10;
		}
		handy.sendMessage(m);
    }
    
    /**
     * Like notifyWebviews, but delivered with a delay.
     */
    public void notifyWebviewsWithDelay(String to, String data){
    	// Same name-to-code mapping as notifyWebviews. The handler calls the delayed relay, which
    	// does not receive the sending web view.
    	FTLog.d("Wrapper log: notifyWebViews() called from CustomWebView with id " + mCustomWebView.webviewId +  ")");
    	Message m = new Message();
		m.arg1 = MSG_TO_WEBVIEWS_WITH_DELAY;
		m.obj = data;
		if (to.equals("all")) {
			m.arg2 = 10;
		}
		else if (to.equals("slaves")) {
			m.arg2 = 11;
		}
		else if (to.equals("master")) {
			m.arg2 = 12;
		}
		else if (to.equals("others")) {
			m.arg2 = 13;
		}
		else{
			m.arg2 = 10;
		}
		handy.sendMessage(m);
    }
    
    /**
     * Starts the video activity
     * @param thisisastring video id
     */
    @Override
    public void playVideo(String thisisastring){
    	FTLog.d("Wrapper log: playVideo() called from CustomWebView with id " + mCustomWebView.webviewId +  ")");
    	Message m = new Message();
    	m.obj = thisisastring;
		m.arg1 = MSG_PLAY_VIDEO;
    	handy.sendMessage(m);
    }

    /**
     * @return structure
     */
    @Override
    public String readData(){
    	FTLog.d("Wrapper log: readData() called from CustomWebView with id " + mCustomWebView.webviewId +  ")");
    	// Serialises the static structure held by MainActivity afresh on each call.
    	return MainActivity.sStructure.getStructure().toString();
    }
    
    public void screenSizeChange(final int newHeight, final int newWidth){
    	// not yet implemented
    }

    /**
     * Stores the data under the "data" key
     */
    @Override
    public void setDataToSend(String data){
    	FTLog.d("Wrapper log: setDataToSend() called from CustomWebView with id " + mCustomWebView.webviewId +  ")");
    	// Updates existing rows whose key is "data", unlike setMessagesToSend, which inserts.
    	String where = "key = ?";
		ContentValues newValues = new ContentValues();
		newValues.put("value", data);
		String[] whereArgs = {"data"};
		mContext.getContentResolver().update(DataProvider.CONTENT_URI_KEYV, newValues, where, whereArgs);
    }
    
    /**
     * Only logs the call.
     */
    @Override
    public void setLoaded(){
    	FTLog.d("Wrapper log: setLoaded() called from CustomWebView with id " + mCustomWebView.webviewId +  ")");
    	// intentionally not used
    }    
    
    /**
     * Inserts the data under the "messages" key
     * @param data
     */
    @Override
    public void setMessagesToSend(String data){
    	FTLog.d("Wrapper log: setMessagesToSend() called from CustomWebView with id " + mCustomWebView.webviewId +  ")");
    	// Each call inserts a row under the key "messages" rather than updating one.
    	ContentValues newValues = new ContentValues();
		newValues.put("value", data);
		newValues.put("key", "messages");
		mContext.getContentResolver().insert(DataProvider.CONTENT_URI_KEYV, newValues);
    }
    
    public void setSignedIn(){
    	FTLog.d("Wrapper log: setignedIn() called from CustomWebView with id " + mCustomWebView.webviewId +  ")");
    	Message m = new Message();
		m.arg1 = MSG_SET_SIGNED_IN;
    	handy.sendMessage(m);
    }

    public void setSignedOut(){
    	FTLog.d("Wrapper log: setSignedOut() called from CustomWebView with id " + mCustomWebView.webviewId +  ")");
    	Message m = new Message();
		m.arg1 = MSG_SET_SIGNED_OUT;
    	handy.sendMessage(m);
    }
    
    @Override
    public void shareApp(){
    	FTLog.d("Wrapper log: shareApp() called from CustomWebView with id " + mCustomWebView.webviewId +  ")");
    	Message m = new Message();
		m.arg1 = MSG_SHARE_APP;
    	handy.sendMessage(m);
    }
    
    public void showAuthPopover(){
    	FTLog.d("Wrapper log: shwoAuthPopover() called from CustomWebView with id " + mCustomWebView.webviewId +  ")");
    	Message m = new Message();
		m.arg1 = MSG_SHOW_AUTH_POP;
    	handy.sendMessage(m);
    }

    public void showCalcPopover(){
        FTLog.d("Wrapper log: shwoAuthPopover() called from CustomWebView with id " + mCustomWebView.webviewId +  ")");
        Message m = new Message();
        m.arg1 = MSG_SHOW_CALC_POP;
        handy.sendMessage(m);
    }

    /**
     * Release notes of "null" or "undefined" are passed on as null.
     */
    public void showUpgradeNeededMessage(String releaseNotes){
    	FTLog.d("Wrapper log: showUpgradeNeededMessage() called from CustomWebView with id " + mCustomWebView.webviewId +  ")");
    	Message m = new Message();
		// Page script may send the words "null" or "undefined" as text. For example, "undefined"
		// becomes null, while "Bug fixes" is kept as it is.
		String conv = releaseNotes != null && 
			!releaseNotes.equals("null") && 
			!releaseNotes.equals("undefined") ? releaseNotes : null;
		m.obj = conv;
		m.arg1 = MSG_SHOW_UPGRADE_NEEDED;
    	handy.sendMessage(m);
    }
    
    /**
     * Does nothing.
     */
    @Deprecated
    public void showWait(){
    	// intentionally not used
    }
    
    /**
     * Returns the stored structure date, or an empty string
     */
    @Override
    public String structureDate(){
    	FTLog.d("Wrapper log: structureDate() called from CustomWebView with id " + mCustomWebView.webviewId +  ")");
    	String selection = "key = ?";
		String[] columns = {"value"};
		String[] selectionArgs = {"structure_date"};
		
		
		// Reads the value column for the "structure_date" key and returns "" when no row exists. A
		// stale cursor is requeried and read once more.
		Cursor curs = mContext.getContentResolver().query(DataProvider.CONTENT_URI_KEYV, columns, selection, selectionArgs, null);
		String date = "";
		
		if(curs != null){
			try{
				if (curs.moveToFirst())
			    {
					date = curs.getString(0);
			    }
				curs.close();
			}	
			catch (StaleDataException e){
				curs.requery();
				try{
				if (curs.moveToFirst()) 
			    {
					date = curs.getString(0);
			    }
				curs.close();
				}catch(StaleDataException see){
					see.printStackTrace();
					curs.close();
				}
			}
		}
		return date;
    }
    
    
    /**
     * Returns the structure download duration as a string, or "null" (not null..) if it is 0        
     */
    public String structureDownloadDuration(){
    	FTLog.d("Wrapper log: structureDownloadDuration() called from CustomWebView with id " + mCustomWebView.webviewId +  ")");
    	// Zero is reported as the text "null". For example, 0 gives "null" and 1530 gives "1530".
    	return MainActivity.sStructure.downloadDuration == 0 ? "null" : Long.toString(MainActivity.sStructure.downloadDuration);
    }
    
    @Override
    public void updateData(){
    	FTLog.d("Wrapper log: updateData() called from CustomWebView with id " + mCustomWebView.webviewId +  ")");
    	
    	// Returns as soon as the service start is requested; the refresh itself happens later.
    	mContext.startService(new Intent("com.ft.news.ACTION_FORCE_REFRESH"));
    }
    
    public void updateProgress(int progress){
    	FTLog.d("Wrapper log: shwoAuthPopover() called from CustomWebView with id " + mCustomWebView.webviewId +  ")");
    	Message m = new Message();
		m.arg1 = MSG_UPDATE_PROGRESS;
		// An increment that the handler adds to the progress dialog, counting towards its 600
		// total.
		m.arg2 = progress;
    	handy.sendMessage(m);
    }

    public void showNoTearsheetDataFound() {
    	FTLog.d("Wrapper log: showNoTearsheetDataFound() called from CustomWebView with id " + mCustomWebView.webviewId +  ")");
    	Message m = new Message();
		m.arg1 = MSG_SHOW_NO_TEARSHEET_DATA_ALERT;
		handy.sendMessage(m);
    }
    
    public void showNoPortfolioDataFound() {
    	FTLog.d("Wrapper log: showNoPortfolioDataFound() called from CustomWebView with id " + mCustomWebView.webviewId +  ")");
    	Message m = new Message();
		m.arg1 = MSG_SHOW_NO_PORTFOLIO_DATA_ALERT;
		handy.sendMessage(m);
    }
    
    public void showAlertDialog(final String message, String title) {
    	FTLog.d("Wrapper log: showAlertDialog() called from CustomWebView with id " + mCustomWebView.webviewId +  ")");
    	Message m = new Message();
		m.arg1 = MSG_SHOW_ALERT_DIALOG;
		// Built as (title, message), the reverse of the parameter order; the handler reads first
		// as the title.
		Pair<String, String> dialogText = new Pair<String, String>(title, message);
		m.obj = dialogText;
		handy.sendMessage(m);
    }

    @Override
	public boolean isUsingGallery() {
    	FTLog.d("Wrapper log: isUsingGallery() called from CustomWebView with id " + mCustomWebView.webviewId + ")");
    	return true;
	}
    
    @Override
    public String getJSBehaviourFlags() {
    	FTLog.d("Wrapper log: getJSBehaviourFlags() called from CustomWebView with id " + mCustomWebView.webviewId + ")");
    	// A fixed, space-separated list of flag names, returned as it is.
    	return "forceexternalregsubs forceoldforms";
    }
    
	@Override
	public boolean isOnline() {
		FTLog.d("Wrapper log: isOnline() called from CustomWebView with id "
				+ mCustomWebView.webviewId + ")");

		// get Connectivity Manager object to check connection
		ConnectivityManager cm = (ConnectivityManager) mActivity
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		// A missing connectivity service or no active network both count as offline.
		return cm != null && cm.getActiveNetworkInfo() != null ?
					cm.getActiveNetworkInfo().isConnected() : false;
	}
	
	public String isSectionMBOverride(String topSection, String fromSection) {
		// Returns "free" only when either section id is "481" and the stored geo region is
		// "india". Every other case gives "normal", including null ids or an "undefined" region.
		// For example, ("481", null) with region "india" gives "free", and the same call with "uk"
		// gives "normal".
		if ((topSection != null && topSection.equals("481")) || 
				(fromSection != null && fromSection.equals("481"))) {
			String geo  = getGeoRegion();
			if (geo != null && geo.equals("india")) {
				return "free";
			}
			else {
				return "normal";
			}
		}
		else {
			return "normal";
		}
	}
    
}

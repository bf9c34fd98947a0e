/*
 * Subclass of WebView that runs page-script functions through javascript: URLs and records the
 * content item, adapter and gallery it belongs to. The factory fills those fields, then loadBlank
 * (master) or slaveLoad (slave) loads the adapter's base page. Later calls such as loadCommand,
 * loadUrl with a content item and sendNotification call functions on the page's mFT object. A
 * clamped counter tracks load requests, and webViewStillInitilizing is cleared once the page is
 * first up.
 */
package com.ft.news.honeycomb;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.ft.news.shared.FTLog;

public class CustomWebView extends WebView {
	
	protected ContentFragment.CustomGalleryAdapter mAdapter;
	protected ContentFragment.CustomGallery mParentGallery;
	protected ContentItem mContentItem;
	/**
	 * Wrapped around a call these give, for example, loadCommand("refresh()") →
	 * javascript:(function() { if (typeof(mFT)!='undefined') mFT.refresh()})(), so the call is
	 * skipped while the page has not defined mFT.
	 */
	public static final String JS_FUNC_START = "javascript:(function() { " +
			"if (typeof(mFT)!='undefined') mFT.";
	public static final String JS_FUNC_END = "})()";

	public static final String AUTHCLOSED = "authclosed";
	public static final String RESUMED = "resumed";	
	
	public int webviewId;
	
	private int loadRequests = 0;
	
	public boolean webViewStillInitilizing = true;
	public String tag = "";
	private Boolean is_slave = false;

	public CustomWebView(Context context) {
		super(context);
	}
	
	public CustomWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * These getters dereference mContentItem, so it must first be set by the factory or by loadUrl
	 * with a non-empty function.
	 */
	public String getContentId(){
		return mContentItem.id;
	}
	
	public ContentItem getContentItem(){
		return mContentItem;
	}
	
	public int getContentMode(){
		return mContentItem.mode;
	}
	
	public String getContentSectionId(){
		return mContentItem.section_id;
	}
	
	/**
	 * Returns the text "true" or "false" rather than a boolean.
	 */
	public synchronized String getIsSlave(){
		return is_slave.toString();
	}

	public void loadBlank(){
		super.loadUrl(mAdapter.getBaseUrl() + "?cb=" + mAdapter.getCacheBuster());
	}
	
	public void loadCommand(String function){
		FTLog.d(function);
		super.loadUrl(JS_FUNC_START + function + JS_FUNC_END);
	}
	
	public void loadInit(){
		webViewStillInitilizing = false;
	}
	
	/**
	 * The load counter is raised even when function is empty, but the content item is replaced
	 * only when a function actually runs.
	 */
	public void loadUrl(ContentItem contentItem, String function){
		setLoading(true);
		FTLog.d(function);

		if (function == null || function.equals("")){
			// nothing to run, ignore
		} else {
			mContentItem = contentItem;
			super.loadUrl(JS_FUNC_START + function + JS_FUNC_END);
		}
	}
	
	@Override
	public synchronized void loadUrl(String url) {
		if (url == null || url.equals("")){
			// ignore
		} else {
			super.loadUrl(url);
		}
	}
	
	public void sendNotification(String notification){
		FTLog.d(notification); 
		super.loadUrl(JS_FUNC_START + "appBridgeNotification(\"" + notification + "\")" + JS_FUNC_END);
	}
	
	public void sendWebViewMessage(String notification){
		super.loadUrl(JS_FUNC_START + "webViewNotification(\"" + notification + "\")" + JS_FUNC_END);		
	}
	
	@Override
	public void setId(int id) {
		webviewId = id;
	}
	
	public void setIsSlave(boolean is_slave){
		this.is_slave = is_slave;
	}
	
	public void slaveLoad(){
		webViewStillInitilizing = false;
		super.loadUrl(mAdapter.getBaseUrl() + "?cb=" + mAdapter.getCacheBuster() + "#" + tag);
	}
	
	protected synchronized void setLoading(boolean loading){
		// counts outstanding load requests so callers can tell
		// whether the webview is still loading
		loadRequests += loading ? 1 : -1;
		loadRequests = loadRequests < 0 ? 0 : loadRequests;
	}
	
	public synchronized boolean isLoading(){
		return !(loadRequests == 0);
	}

	@Override
	public void clearCache(boolean includeDiskFiles) {
		FTLog.error("Clearing cache...");
		super.clearCache(includeDiskFiles);
	}
}

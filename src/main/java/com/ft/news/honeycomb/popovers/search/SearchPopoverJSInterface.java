/*
 * Page script calls this bridge as appBridge. Each call packs a request into a Message tagged in
 * arg1, and a Handler bound to the thread that created this object turns it into a SearchPopover
 * call: close with an article or tearsheet item, or hide the progress view.
 */
package com.ft.news.honeycomb.popovers.search;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.ft.news.honeycomb.ContentItem;

class SearchPopoverJSInterface {
		
		private static final int LOAD_ARTICLE = 0;
		private static final int LOAD_TEARSHEET = 1;
		private static final int HIDE_SPLASH = 2; 
		
		private static String SDK_VERSION = Build.VERSION.SDK;
		@SuppressLint("HandlerLeak")
		private Handler handy = new Handler() {
			public void handleMessage(Message msg) {
				switch(msg.arg1) {
					case LOAD_ARTICLE:
						SearchPopover.closePopover((ContentItem)msg.obj);
						break;
					case LOAD_TEARSHEET:
						// The tearsheet string becomes a new ContentItem here, on the handler's
						// thread, and unknown arg1 values are ignored.
						SearchPopover.closePopover(new ContentItem(7, (String) msg.obj));
						break;
					case HIDE_SPLASH: 
						SearchPopover.hideSplash();
						break;
				}
			}
		};
		
		SearchPopoverJSInterface(){
			
		}
		
		public String getAndroidSDKVersion() {
			return SDK_VERSION;
		}
		
		public void loadHome() {
		}
		
		public void loadArticle(String art, String cat, String parentcat, String theArticle) {
			Message m = new Message();
			m.arg1 = LOAD_ARTICLE;
			// The cat argument is not used; the item is built from art, parentcat and theArticle.
			m.obj = new ContentItem(3, art, parentcat, null, theArticle);
			handy.sendMessage(m);
		}
		
		public void loadArticle(String art, String cat, String parentcat) {
			Message m = new Message();
			m.arg1 = LOAD_ARTICLE;
			// The cat argument is unused here too, and the item is always non-null, so
			// closePopover's null check passes.
			m.obj = new ContentItem(3, art, parentcat);
			handy.sendMessage(m);
		}
		
		public void loadTearsheet(String t) {
			Message m = new Message();
			m.arg1 = LOAD_TEARSHEET;
			m.obj = t;
			handy.sendMessage(m);
		}
		
		public void setLoaded() {
			Message m = new Message();
			m.arg1 = HIDE_SPLASH;
			// The progress view is hidden 250 ms after the page reports that it has loaded.
			handy.sendMessageDelayed(m, 250);
		}
		
		public boolean isUsingGallery() {
			return true;
		}
	
	}

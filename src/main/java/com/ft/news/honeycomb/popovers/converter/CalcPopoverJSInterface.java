/*
 * Page script calls this bridge as appBridge. Each call builds a Message tagged in arg1 and posts
 * it to a Handler, which then calls a static CalcPopover method to hide the progress view, resize
 * the dialog or dismiss it.
 */
package com.ft.news.honeycomb.popovers.converter;

import android.annotation.SuppressLint;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.ft.news.honeycomb.ContentFragment;

class CalcPopoverJSInterface {
		
		private static final int HIDE_SPLASH = 1;
		private static final int SIZE_CHANGE_REQUEST = 2;
		private static final int DISMISS = 3;
		
		private static String SDK_VERSION = Build.VERSION.SDK;
		@SuppressLint("HandlerLeak")
		private Handler handy = new Handler() {
			public void handleMessage(Message msg) {
				switch(msg.arg1) {
					case HIDE_SPLASH:
						CalcPopover.hideSplash();
						break;
					case SIZE_CHANGE_REQUEST:
						int[] dimens = (int[]) msg.obj;
						CalcPopover.setDialogSize(dimens[0], dimens[1]);
						break;
					case DISMISS:// we cancelled the dialog
						CalcPopover.closePopover();
						break;
				}
			}
		};
		
		CalcPopoverJSInterface(){
			
		}
		
		public String getAndroidSDKVersion() {
			return SDK_VERSION;
		}
		
		public void loadHome() {
		}
		
		public void setLoaded() {
			Message m = new Message();
			m.arg1 = HIDE_SPLASH;
			// The progress view is hidden 250 ms after the page reports that it has loaded.
			handy.sendMessageDelayed(m, 250);
		}
		//height comes first here, width first in the message
		public void setSize(int height, int width){
			Message m = new Message();
			m.arg1 = SIZE_CHANGE_REQUEST;
			Point usableDimensions= ContentFragment.getUsableDimensions();
			int[] dimens = new int[2];
			// Each side is capped 30 px below the usable area; for example, usable 1280x800 with a
			// requested width of 600 and height of 900 gives 600 and 770.
			dimens[0] = Math.min(width, usableDimensions.x-30); // - pad
			dimens[1] = Math.min(height, usableDimensions.y-30); //- pad
			m.obj = dimens;
			handy.sendMessage(m);
		}
		
		public void dismiss(){
			Message m = new Message();
			m.arg1 = DISMISS;
			handy.sendMessage(m);
		}
	
		public boolean isUsingGallery() {
			return true;
		}
	
	}

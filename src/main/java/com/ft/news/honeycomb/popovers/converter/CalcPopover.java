/*
 * Shows a web page as a centred, dimmed dialog. The dialog, its inflated view and the host
 * activity are kept in static fields, so one WebView is built once and then reused each time the
 * fragment is shown. onAttach records the activity. onCreateDialog then either builds and loads
 * the WebView or asks the already loaded page to refresh. The static helpers let the bridge and
 * web clients in this package hide the progress view, resize or close the dialog, launch intents
 * or show an error. onAttach must run before onCreateDialog, and destroy() clears the shared state
 * so that a later attach can record a new activity.
 */
package com.ft.news.honeycomb.popovers.converter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.ft.news.R;
import com.ft.news.honeycomb.ContentFragment;
import com.ft.news.honeycomb.LongPress;
import com.ft.news.shared.FTLog;

public class CalcPopover extends DialogFragment {

		public static final String FRAGMENT_TAG ="CALC_FRAGMENT";
		/**
		 * This flag is set by the first onAttach and cleared only by destroy(), so later attaches
		 * keep the first activity even when another activity hosts the fragment.
		 */
		private static boolean isInitlised = false;
		private static View sView = null;
		/**
		 * A non-null value means the WebView has already been created and loaded, and
		 * onCreateDialog then returns this same dialog.
		 */
		private static Dialog sDialog = null;
		private static Activity sActivity = null;
		
		@Override
		public void onAttach(Activity activity) {
			super.onAttach(activity);
			if(!isInitlised) {
				sActivity = activity;
				isInitlised = true;
			}
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
		}

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {

			PackageManager pm = sActivity.getPackageManager();
			
			// This stays 0 when the package lookup fails, so the user agent then ends in "-0".
			int vc = 0;
			try { 
			 PackageInfo packageInfo;
				packageInfo = pm.getPackageInfo(sActivity.getPackageName(), 0);
				vc = packageInfo.versionCode;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			
			// This branch runs on the first showing since destroy() and inflates, configures and
			// loads the WebView.
			if(sDialog == null) {
				sDialog = new Dialog(getActivity(), R.style.ft_centered_dialog);
				
				sView = getActivity().getLayoutInflater().inflate(R.layout.calc_webview_popover, null, false);

				WebView wv = (WebView) sView.findViewById(R.id.calc_webview);
				// Page script reaches a new bridge object under the name appBridge, and its calls
				// return through CalcPopoverJSInterface.
				wv.addJavascriptInterface(new CalcPopoverJSInterface(), "appBridge");
				wv.setWebViewClient(new CalcPopoverWebViewClient());
				wv.setOnLongClickListener(new LongPress());
				wv.setWebChromeClient(new CalcPopoverWebChromeClient());
				wv.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
				WebSettings webSettings = wv.getSettings();
				// The app's user-agent string and version code are appended to the default agent;
				// for example, version code 42 adds "-42" after that string.
				webSettings.setUserAgentString(webSettings.getUserAgentString() + " " + sActivity.getString(R.string.user_agent) + "-" + Integer.toString(vc));
				
				webSettings.setSavePassword(false);
				webSettings.setSaveFormData(false);
				webSettings.setJavaScriptEnabled(true);
				webSettings.setSupportZoom(false);      
				webSettings.setDatabaseEnabled(true);
				webSettings.setAllowFileAccess(true);
				webSettings.setDomStorageEnabled(true);
				webSettings.setPluginsEnabled(true);
				webSettings.setNeedInitialFocus(false);
				webSettings.setDatabasePath("/data/data/com.ft.news/webview");
				
				// The cache-buster query parameter changes the URL, so a cached copy made under
				// another value is not reused; the part after # picks the converter view within
				// the page.
				String url = ContentFragment.mWVAdapter.getBaseUrl() + "?cb=" + ContentFragment.mWVAdapter.getCacheBuster();

				wv.loadUrl(url + "#fragment/currencycalc");
				sDialog.setContentView(sView);
				
				WindowManager.LayoutParams attr = sDialog.getWindow().getAttributes();
				// These are the starting pixel sizes, kept until the page reports its own size
				// through the bridge's setSize.
				attr.height = 200;
				attr.width = 400;
				sDialog.getWindow().setAttributes(attr);

			} else {
				// Later showings keep the loaded page and only run a page function instead of
				// reloading it.
				WebView wv = (WebView) sView.findViewById(R.id.calc_webview);
				wv.loadUrl("javascript:mFT.loadCurrencyConverterPopover()"); 
			}
			// Window settings are applied on both paths, so they are set again on every showing.
			layout(sDialog);
			return sDialog;
		}

		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);
		}
		@Override
		public void onStop() {
			super.onStop();
		}
		
		@Override
		public void onDestroy() {
			super.onDestroy();
		}
		
		@Override
		public void onDetach() {
			super.onDetach();
		}
		
		@Override
		public void onDestroyView() {
			super.onDestroyView();
		}

		public void onConfigurationChanged (Configuration newConfig) {
			super.onConfigurationChanged(newConfig);
			// The window settings are applied again after a rotation or other configuration
			// change.
			layout(sDialog);
		}
		
		protected static void hideSplash() {
			// This relies on sView already being inflated by onCreateDialog, and the bridge calls
			// it after the page reports that it has loaded.
			sView.findViewById(R.id.galleryProgress).setVisibility(View.GONE);

		}

		protected static void showErrorAndDismiss() {
			
			FTLog.error("Showing error dialog and finishing on user request...");
			
			// The alert uses the stored activity, and its only button finishes that activity;
			// setCancelable(false) stops the back key from dismissing it.
			new AlertDialog.Builder(sActivity)
			.setMessage("The FT Android app encountered an error")
			.setTitle("Error encountered")
			.setIcon(R.drawable.ic_dialog_alert_holo_light)
			.setCancelable(false)
			.setPositiveButton("Close app now", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					sActivity.finish();
				}
			}).show();
		}
		
		private static void layout(Dialog dialog) {
			WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
			lp.dimAmount=0.3f;
			dialog.getWindow().setAttributes((android.view.WindowManager.LayoutParams) lp);
			dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			// Passing the flag as both value and mask turns hardware acceleration on and leaves
			// the other flags alone.
			dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
					WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
			dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
			// Tapping outside does not close this dialog, so it closes only through closePopover.
			dialog.setCanceledOnTouchOutside(false);
		}
		
		/**
		 * This must run before a different activity can be recorded, because onAttach ignores new
		 * activities while isInitlised is true.
		 */
		public static void destroy() {
			isInitlised = false;
			sView = null;
			sDialog = null;
			sActivity = null;
		}
		
		public static void setDialogSize(int width, int height){
			WindowManager.LayoutParams attr = sDialog.getWindow().getAttributes();
			// -1 keeps the current size; otherwise the view's padding is added
			attr.height = (height == -1) ? attr.height : ((sView.getPaddingTop() + height + sView.getPaddingBottom()));
			// For example, width 500 with 10 px of left and right padding gives 519, and height
			// 300 with 8 px of top and bottom padding gives 316.
			attr.width =  (width == -1) ? attr.width : (((sView.getPaddingLeft() + width + sView.getPaddingRight())) - 1);
			sDialog.getWindow().setAttributes(attr);
		}
		
		public static void forwardStartActivity(Intent i) {
			// After destroy() sActivity is null, so this throws NullPointerException.
			sActivity.startActivity(i);
		}
		
		public static void closePopover(){
			// The bridge handler calls this, and sDialog must exist at that point.
			sDialog.dismiss();
		}
	}

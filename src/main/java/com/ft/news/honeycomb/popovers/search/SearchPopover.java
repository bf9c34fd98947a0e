/*
 * Shows the search page as a dialog placed near the top of the screen. The dialog, view,
 * application context, activity and item listener are kept in static fields, so one WebView is
 * built once and reused. onAttach records the activity, which must implement
 * OnItemSelectedListener. onCreateDialog loads the page the first time and, on later showings,
 * resets the result list unless told not to. The bridge calls closePopover with the chosen item,
 * which goes to the listener before the dialog closes, and destroy() clears all shared state.
 */
package com.ft.news.honeycomb.popovers.search;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.ft.news.R;
import com.ft.news.honeycomb.ContentFragment;
import com.ft.news.honeycomb.ContentItem;
import com.ft.news.honeycomb.LongPress;
import com.ft.news.honeycomb.OnItemSelectedListener;
import com.ft.news.shared.FTLog;

public class SearchPopover extends DialogFragment {

	public static final String FRAGMENT_TAG ="SEARCH_FRAGMENT";
	private static boolean isInitlised = false;
	private static View sView = null;
	private static Dialog sDialog = null;
	private static Context sContext = null;
	private static Activity sActivity = null;
	private static OnItemSelectedListener sItemListener = null;
	/**
	 * Each reshowing reads this public switch; when it is false the reset is skipped once and the
	 * switch goes back to true, so the earlier results stay visible for that one showing.
	 */
	public static boolean RESET_RESULT_LIST = true;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if(!isInitlised) {
			// The application context is used only to read the display width in layout.
			sContext = activity.getApplicationContext();
			sActivity = activity;
			// This throws ClassCastException if the host activity does not implement
			// OnItemSelectedListener.
			sItemListener = (OnItemSelectedListener) activity;
			isInitlised = true;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * The suppression covers the deprecated WebSettings calls and Display.getWidth.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		PackageManager pm = sActivity.getPackageManager();
		
		int vc = 0;
		
		try { 
		 PackageInfo packageInfo;
			packageInfo = pm.getPackageInfo(sActivity.getPackageName(), 0);
			vc = packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		// This branch runs on the first showing since destroy() and builds, configures and loads
		// the WebView.
		if(sDialog == null) {
			sDialog = new Dialog(getActivity(), R.style.ft_dialog);
			
			sView = getActivity().getLayoutInflater().inflate(R.layout.search_webview_popover, null, false);

			WebView wv = (WebView) sView.findViewById(R.id.search_webview);
			wv.addJavascriptInterface(new SearchPopoverJSInterface(), "appBridge");
			wv.setWebViewClient(new SearchPopoverWebViewClient());
			wv.setOnLongClickListener(new LongPress());
			wv.setWebChromeClient(new SearchPopoverWebChromeClient());
			wv.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
			WebSettings webSettings = wv.getSettings();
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
			
			String url = ContentFragment.mWVAdapter.getBaseUrl() + "?cb=" + ContentFragment.mWVAdapter.getCacheBuster();

			// The page loaded here is the same base URL and cache-buster as the converter, with
			// the search fragment selected.
			wv.loadUrl(url + "#fragment/search");
		   
			sDialog.setContentView(sView);
			

		} else {
			WebView wv = (WebView) sView.findViewById(R.id.search_webview);
			
			// When the switch is true, the page is asked to redraw its search display.
			if(RESET_RESULT_LIST) {
				wv.loadUrl("javascript:mFT.searchDisplay()");
			} else {
				RESET_RESULT_LIST = true;
			}
		}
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
		layout(sDialog);
	}
	
	/**
	 * A null item is rejected. The listener then gets the item, and the ContentFragment history
	 * flag is set before the dialog is dismissed.
	 */
	protected static void closePopover(ContentItem ci) {
		
		if(ci == null) {
			throw new IllegalArgumentException("ci can not be null");
		}
		
		sItemListener.onItemSelected(ci);
		
		ContentFragment.saveSearchPopoverForNextHistoryRecord = true;
		
		sDialog.dismiss();
	}

	protected static void hideSplash() {
		// This relies on sView already being inflated by onCreateDialog.
		sView.findViewById(R.id.galleryProgress).setVisibility(View.GONE);
	}

	protected static void showErrorAndDismiss() {
		
		FTLog.error("Showing error dialog and finishing on user request...");
		
		// The alert uses the stored activity, cannot be cancelled, and its only button finishes
		// that activity.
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
		WindowManager.LayoutParams attr = dialog.getWindow().getAttributes();
		attr.gravity = Gravity.TOP;
		attr.y = 50;
		Display dis = ((WindowManager)sContext
				.getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay();
		int width = dis.getWidth();
		// This subtracts half of 472 from half the display width; for example, a 1280 px display
		// gives 640 - 236 = 404, and with TOP gravity y = 50 sets the vertical offset.
		attr.x = (width/2) - (472/2);
		attr.dimAmount = 0.2f;
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
		// A tap outside this dialog closes it.
		dialog.setCanceledOnTouchOutside(true);
		dialog.getWindow().setAttributes(attr);
	}
	
	/**
	 * This must run before another activity can be recorded, because onAttach ignores attaches
	 * while isInitlised is true.
	 */
	public static void destroy() {
		isInitlised = false;
		sView = null;
		sDialog = null;
		sContext = null;
		sActivity = null;
		sItemListener = null;
	}
}

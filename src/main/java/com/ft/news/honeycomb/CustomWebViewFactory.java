/*
 * Configures CustomWebView instances for the content gallery. setCommon wires each view to the
 * stored activity, gallery and adapter, and sets its WebSettings, user agent, appBridge interface
 * and client callbacks. newMasterWebView also loads the base page and waits for its first drawn
 * picture to report pageLoaded to the adapter. newSlaveWebView only marks the view as a slave and
 * stores its tag for a later slaveLoad. The nested clients send links outside the view, report
 * errors through the activity and feed progress into the adapter's shared sProgress dialog.
 */
package com.ft.news.honeycomb;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Picture;
import android.net.Uri;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ft.news.R;
import com.ft.news.shared.ConfigProvider;
import com.ft.news.shared.FTLog;

public class CustomWebViewFactory{

	ContentFragment.CustomGallery mGallery;

    ContentFragment.CustomGalleryAdapter mAdapter;

	MainActivity mActivity;

	protected ContentFragment.CustomGalleryAdapter mWVAdapter;
	
	Context context;

	CustomWebViewFactory(MainActivity activity, ContentFragment.CustomGallery gallery,  ContentFragment.CustomGalleryAdapter adapter){
		mGallery = gallery;
		mAdapter = adapter;
		mActivity = activity;
		context = mActivity.getApplicationContext();
	}

	/**
	 * setCommon runs first so that mAdapter and the settings are in place before loadBlank reads
	 * them; clearing the cache before loading means no cached copy is left for
	 * LOAD_CACHE_ELSE_NETWORK to serve.
	 */
	public CustomWebView newMasterWebView(int id, CustomWebView view, boolean clearCache, ContentItem ci){
		setCommon(context, id, view, ci);
		if (clearCache) view.clearCache(true);
		view.loadBlank();
		view.setPictureListener(new PListener());
		return view;
	}
	
	/**
	 * Nothing is loaded here; the caller later calls slaveLoad, which appends tag as the URL
	 * fragment.
	 */
	public CustomWebView newSlaveWebView(int id, CustomWebView view, ContentItem ci, String tag){
		setCommon(context, id, view, ci);
		view.tag = tag;
		view.setIsSlave(true);
		return view;
	}

	private void setCommon(Context context, int id, CustomWebView view, ContentItem ci){
		
		view.setId(id);
		view.mAdapter = mAdapter;
		view.mParentGallery = mGallery;
		view.mContentItem = ci;

		view.setWebViewClient(new MyWebViewClient(view));

		WebSettings settings = view.getSettings();
		settings.setSavePassword(false);
		settings.setSaveFormData(false);
		settings.setJavaScriptEnabled(true);
		settings.setSupportZoom(false);
		settings.setDatabaseEnabled(true);
		settings.setAllowFileAccess(true);
		settings.setDomStorageEnabled(true);
		settings.setPluginsEnabled(true);

		settings.setDatabasePath("/data/data/com.ft.news/webview");

		// Update the User Agent to that set in the resource string
		PackageManager manager = mActivity.getPackageManager();
		PackageInfo info;
		int version = 0;
		try {
			info = manager.getPackageInfo(mActivity.getPackageName(), 0);
			version = info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// The result is the default agent, a space, the user_agent resource, a dash and the
		// version code; version stays 0 if the package lookup fails, giving a "-0" suffix.
		String ua = settings.getUserAgentString() + " " 
				+ mActivity.getString(R.string.user_agent) + "-" 
				+ Integer.toString(version);
		settings.setUserAgentString(ua);

		// Cached resources are used whenever present, even expired ones, which is why
		// newMasterWebView can clear the cache first.
		settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

		view.addJavascriptInterface(new JavaScriptInterface(context, mAdapter, view, mActivity), "appBridge");

		// draw scrollbars over the content
		view.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		view.setWebChromeClient(new MyWebChromeClient(view));
		

		// LongPress consumes every long click, so the WebView's own long-press handling does not
		// run.
		view.setOnLongClickListener(new LongPress());
		view.setBackgroundColor(mActivity.getResources().getColor(R.color.pink));

	}

	/**
	 * Runs on each new picture until the first one drawn while webViewStillInitilizing is true; it
	 * then clears the flag, tells the adapter the page loaded and unregisters itself, so this
	 * happens once per view.
	 */
	final class PListener implements WebView.PictureListener{
		@Override
		public void onNewPicture(WebView view, Picture picture) {
			if (((CustomWebView) view).webViewStillInitilizing){
				((CustomWebView) view).loadInit();
				mAdapter.pageLoaded();
				view.setPictureListener(null);
			}
		}
	}


	final class MyWebViewClient extends WebViewClient{
		WebView webView;

		MyWebViewClient(WebView webView){
			this.webView = webView;
		}
		/**
		 * Always returns true, so the WebView never navigates itself: audio and video links open
		 * in a player by MIME type, and every other URL goes to whichever activity handles it.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			// MP3 files should be opened in Music player
			if (url.endsWith(".mp3")) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.parse(url), "audio/*");
				view.getContext().startActivity(intent);

			}
			else if(url.endsWith(".mp4") || url.endsWith(".3gp")) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.parse(url), "video/*");
				view.getContext().startActivity(intent);
			}
			else {	
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(url));
				try {
					view.getContext().startActivity(intent);
				} catch (ActivityNotFoundException e) {
					FTLog.d("No activity found to handle " + url);
				}
				// While the first page is under 100% progress, a link whose host does not contain
				// the host of the configured site_url counts as leaving the site, so the cache is
				// cleared and the activity finishes. If site_url is unset, host stays empty, its
				// parsed host is null and the check is skipped.
				if (view.getProgress() < 100){
					String[] where = {"site_url"};
					String[] what = {"value"};
					String host = "";
					Cursor curs = mActivity.getContentResolver().query(ConfigProvider.KEYV_URI , what,
							"key = ?", where, null);
					mActivity.startManagingCursor(curs);
					if (curs != null && curs.moveToFirst()) {
						host = curs.getString(0);
					}
					String urlHost = Uri.parse(url).getHost();
					String siteHost = Uri.parse(host).getHost();
					if(urlHost != null && siteHost != null && !urlHost.contains(siteHost)){
						FTLog.d("Exiting application due to redirect during first load");
						view.clearCache(true);
						mActivity.finish();
					}
				}
			}

			return true;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);

			FTLog.d("Webview received error: " + description + " on " + failingUrl);

			// No network
			if (errorCode == -2){	
				ContentFragment.CustomGalleryAdapter.sProgress.dismiss();
				mActivity.showNoNetAlert();	
			}

			// Other error
			else {
				ContentFragment.CustomGalleryAdapter.sProgress.dismiss();
				webView.clearCache(true);
				mActivity.showFatalError();	
			}

		}
	}


	final class MyWebChromeClient extends WebChromeClient {

		/**
		 * Progress last reported for this view. Once it reaches 100 it is never reset, so later
		 * page loads no longer feed the progress dialog.
		 */
		int lastProgress = 0;
		private final CustomWebView mWebView;

		public MyWebChromeClient(CustomWebView webView) {
			mWebView = webView;
		}

		@Override
		public void onConsoleMessage(String message, int lineNumber, String sourceID) {	        
			FTLog.d("Console log: " + message + " : " + lineNumber + "(wv:" + mWebView.webviewId + ")");
		}

		@Override
		public void onProgressChanged(WebView view, int progress) {

			if (lastProgress < 100){
				// Only the increase is added to the shared dialog; for example, reports of 30 and
				// then 70 add 30 and then 40.
				int pdiff = progress - lastProgress;		      
				lastProgress = progress;
				if (ContentFragment.CustomGalleryAdapter.sProgress != null)	ContentFragment.CustomGalleryAdapter.sProgress.incrementProgressBy(pdiff);
			}

			// A finished page without the expected title means the content could not be loaded
			if (progress == 100 && (mWebView.getTitle() == null || mWebView.getTitle().equals("Web page not available") || !mWebView.getTitle().contains("FT")) ){
				mActivity.showNoNetAlert();	
			}        	
		}

		// Hook to increase the size of the database when full 
		@Override
		public void onExceededDatabaseQuota(String url, String databaseIdentifier,
				long currentQuota, long estimatedSize, long totalUsedQuota,
				WebStorage.QuotaUpdater quotaUpdater) {
			FTLog.d("Updating database quota");
			// 0x100000 is 1 MiB, so a 5 MiB quota with a 2 MiB estimate becomes 8 MiB.
			quotaUpdater.updateQuota(estimatedSize + currentQuota + 0x100000);
		}

		// Callback for the JavaScript Alert dialogs
		@Override
		public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
			// The dialog cannot be cancelled, so result is confirmed only through OK, which lets
			// the page's alert call return.
			new AlertDialog.Builder(mActivity)
			.setIcon(R.drawable.ic_dialog_alert_holo_light)						
			.setMessage(message)
			.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					result.confirm();
				}
			})
			.setCancelable(false)
			.create()
			.show();

			return true;
		}

		@Override
		public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
			return true;
		}


		@Override
		public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
			return true;
		}
	}
}

/*
 * Shows a dialog holding a WebView that loads one of the app's web views, search or sign-in, and
 * turns calls from that page's script into native actions. newInstance stores the popover type in
 * the arguments, and onAttach restores it and caches the activity as listener and as MainActivity,
 * so onCreateDialog and onCreateView, which both branch on the type, rely on onAttach running
 * first. The page calls methods on the bridge object registered as appBridge. Most of them post a
 * Message, whose arg1 is one of the LOAD_ARTICLE to HIDE_SPLASH codes, to a Handler that then
 * closes the popover, hands a ContentItem to the listener, shows a warning or hides a progress
 * view. Links outside the registration host open through the system instead of inside the popover.
 */
package com.ft.news.honeycomb;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ft.news.R;
import com.ft.news.shared.FTLog;

public class PopoverFragment extends DialogFragment {

	/**
	 * Popover kind, AUTH or SEARCH. It is set by newInstance and read again from the arguments in
	 * onAttach, so the kind survives the system recreating the fragment.
	 */
	private int type;

	/**
	 * Codes carried in Message.arg1 from the script bridge to its Handler. They reuse the values
	 * of the AUTH and SEARCH constants below but form a separate set.
	 */
	protected static final int LOAD_ARTICLE = 0;
	protected static final int LOAD_TEARSHEET = 1;
	protected static final int DISMISS = 2;
	protected static final int LOGIN_ERROR = 3;
	protected static final int HIDE_SPLASH = 4;
	
	/**
	 * Popover kinds. onCreateView accepts only AUTH and SEARCH and throws for any other value,
	 * including CALC.
	 */
	public static final int AUTH = 0;
	public static final int SEARCH = 1;
	public static final int CALC = 2;
	
	OnItemSelectedListener mItemListener;
	Context mContext;
	Dialog dialog;
	MainActivity mActivity;

	/**
	 * Dialog used for non-search popovers. It still lets the base class handle each touch, such as
	 * the outside-touch cancel set in onCreateDialog, and then reports every touch as consumed.
	 */
	private class MyDialog extends Dialog {

		public MyDialog(Context context) {
			super(context);
		}

		public MyDialog(Activity a,int dialog) {
			super(a,dialog);
		}

		@Override
		public boolean onTouchEvent(MotionEvent ev) {
			super.onTouchEvent(ev);
			return true;
		}
	}

	//Constructor method
	static PopoverFragment newInstance(int popoverType)
	{
		PopoverFragment pf = new PopoverFragment();
		Bundle args = new Bundle();
		// Saving the type in the arguments lets onAttach restore it when the system rebuilds the
		// fragment through its no-argument constructor, because the direct field write below is
		// lost in that case.
		args.putInt("type", popoverType);
		pf.setArguments(args);
		pf.type = popoverType;
        pf.setCancelable(true);
		pf.setStyle(R.style.ft_dialog, 0);
		return pf;
	}

	@SuppressLint({ "NewApi", "SetJavaScriptEnabled" })
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) 
	{
		// Search popovers sit 50 pixels below the top. The x value is half the display width minus
		// 200, so a 1280-wide display gives x = 440.
		if (type == SEARCH) {
			dialog = new Dialog(getActivity(), R.style.ft_dialog);
			WindowManager.LayoutParams attr = dialog.getWindow().getAttributes();
			attr.gravity = Gravity.TOP;
			attr.y = 50;
			// mContext is assigned in onAttach, which runs before onCreateDialog, so it is already
			// set here.
			Display dis = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			int width = dis.getWidth();
			attr.x = (width/2) -200;
			dialog.getWindow().setAttributes(attr);
		} else {
			// Other popovers use the centred style, dim the content behind them to 0.3 and are
			// hardware accelerated.
			dialog = new MyDialog(getActivity(), R.style.ft_centered_dialog);
			WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
			lp.dimAmount=0.3f;
			dialog.getWindow().setAttributes(lp);
			dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, 
					WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		}

		// ADJUST_NOTHING stops the window from resizing or panning when the soft keyboard opens.
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
		dialog.setCanceledOnTouchOutside(true);
		return dialog;
	}

	@Override
	public void onAttach(Activity activity) {
		// The type saved in the arguments wins. The current field value is used only when the key
		// is absent.
		if (getArguments() != null) {
			type = getArguments().getInt("type", type);
		}
		mContext = activity.getApplicationContext();
		// Both casts throw ClassCastException unless the host is a MainActivity that implements
		// OnItemSelectedListener.
		mItemListener = (OnItemSelectedListener) activity;
		mActivity = (MainActivity) activity;
		super.onAttach(activity);
	}

	WebView wv;
	/**
	 * Notifies the activity before dismissing. LOAD_ARTICLE wraps the id in a kind-3 item and
	 * LOAD_TEARSHEET wraps it in a kind-7 item; any other dest only dismisses.
	 */
	public void closePopover(int dest, String toId) {
		if (dest == LOAD_ARTICLE) {
			mItemListener.onItemSelected(new ContentItem(3, toId, null));
		} else if (dest == LOAD_TEARSHEET) {
			mItemListener.onItemSelected(new ContentItem(7, toId));
		}
		this.dismiss();
	}
	/**
	 * The prepared item is passed on only for LOAD_ARTICLE. Any other code dismisses without
	 * notifying the listener.
	 */
	public void closePopover(int dest, ContentItem ci) {
		if (dest == LOAD_ARTICLE) 
			mItemListener.onItemSelected(ci);
		this.dismiss();
	}
	public void closePopover() {
		this.dismiss();
	}



	private class MyWebViewClient extends WebViewClient 
	{
		@Override
		public void onReceivedError(WebView view, int errorCode, String description,
				String failingUrl) {
			// Any load error closes the popover first and then shows a connectivity warning
			// through the activity.
			PopoverFragment.this.closePopover();
			mActivity.showWarning("An error occurred while performing your request.  Please make sure you are connected to the internet.");
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) 
		{
			// Only URLs starting with the registration prefix stay in the WebView. Any other URL
			// is handed to an ACTION_VIEW intent, and returning true stops the WebView from
			// loading it.
			if (!url.startsWith("https://registration")) {
				// Open external links externally (i.e. not in popover)
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(url));
				mActivity.startActivity(intent);
				return true;
			} else return false;
		}
	}

	private final class MyWebChromeClient extends WebChromeClient {
		@Override
		public void onConsoleMessage(String message, int lineNumber, String sourceID) {
			FTLog.d("Console message: " + message + " : " + lineNumber);
		}

		@Override
		public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota,
				long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
			FTLog.d("Updating database quota");
			// Each over-quota request gets one mebibyte more than the current quota, whatever the
			// estimated size. For example, 5 MiB becomes 6 MiB.
			quotaUpdater.updateQuota(currentQuota + (1024 * 1024));
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup root,
			android.os.Bundle savedInstanceState)
			{
		int view = R.layout.auth_webview_popover;
		View v = inflater.inflate(view, root,true);
		wv = (WebView) v.findViewById(R.id.auth_webview);
		wv.setOnLongClickListener(new LongPress());
		// While the WebView has history, Back steps through it. Otherwise returning false lets the
		// dialog take the key, and the dialog is cancelable.
		wv.setOnKeyListener(new View.OnKeyListener(){

			@Override
			public boolean onKey(View view, int keyCode, KeyEvent event) {
				// Check if the key event was the Back button and if there's history
				if ((keyCode == KeyEvent.KEYCODE_BACK) && ((WebView) view).canGoBack()) {
					((WebView) view).goBack();
					return true;
				}
				return false;
			}
		});
		wv.setWebViewClient(new MyWebViewClient());
		wv.setWebChromeClient(new MyWebChromeClient());

		// JavaScript, DOM storage and the database are enabled because the page drives the popover
		// through appBridge and keeps data locally. The database path is fixed under the app's
		// data directory.
		WebSettings webSettings = wv.getSettings();
		webSettings.setSavePassword(false);
		webSettings.setSaveFormData(false);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(false);
		webSettings.setDatabaseEnabled(true); // Enable webview caching

		webSettings.setAllowFileAccess(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setPluginsEnabled(true);
		webSettings.setNeedInitialFocus(false); //This should stop webviews being focused on load
		webSettings.setDatabasePath("/data/data/com.ft.news/webview");
		wv.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

		// Page script reaches the methods of PopoverJSInterface through the name appBridge.
		wv.addJavascriptInterface(new PopoverJSInterface(), "appBridge");

		// The base URL gets a cache-busting query value from the shared content adapter. The part
		// after # picks the in-page view.
		String url = ContentFragment.mWVAdapter.getBaseUrl() + "?cb=" + ContentFragment.mWVAdapter.getCacheBuster();
		
		if (type == SEARCH) {
			wv.loadUrl(url + "#fragment/search");
		} else if (type == AUTH) {
			wv.loadUrl(url + "#fragment/auth");
		} else {
			// Any type other than SEARCH or AUTH stops view creation with an exception.
			throw new RuntimeException("Popover type is not recognised.");
		}
		return v;
			}

	public void onConfigurationChanged(Configuration newConfig) 
	{
		super.onConfigurationChanged(newConfig);
		// Rotation changes the display width, so the search placement and its centred x are
		// computed again.
		if (type == SEARCH)
		{
			WindowManager.LayoutParams attr = dialog.getWindow().getAttributes();
			attr.gravity = Gravity.TOP;
			attr.y = 50;
			Display dis = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			int width = dis.getWidth();
			attr.x = (width/2) -200;
			dialog.getWindow().setAttributes(attr);
		}
	}

	/**
	 * Holds the methods that page script can call, and those calls may arrive off the main thread.
	 * Methods that dismiss the popover or touch views post to handy instead of acting directly.
	 */
	private class PopoverJSInterface {

		/**
		 * Built with no Looper argument, so it binds to the looper of the thread that creates the
		 * interface. That is the main thread running onCreateView, so each message is handled
		 * there.
		 */
		private Handler handy = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				switch (msg.arg1) 
				{
				case LOAD_ARTICLE: 
					PopoverFragment.this.closePopover(LOAD_ARTICLE,(ContentItem)msg.obj);
					break;
				case LOAD_TEARSHEET:
					PopoverFragment.this.closePopover(LOAD_TEARSHEET,(String)msg.obj);
					break;
				case DISMISS:
					PopoverFragment.this.closePopover();
					break;
				case LOGIN_ERROR:
					mActivity.showWarning("Sign in was unsuccessful due to a network error. As a result, some features and content may not be available.  Please try again later. ");
					break;
				case HIDE_SPLASH:
					if (getView() != null && getView().findViewById(R.id.galleryProgress) != null) {
						getView().findViewById(R.id.galleryProgress).setVisibility(View.GONE);
					}
					// Blocks the main thread for 250 ms after the progress view is hidden.
					SystemClock.sleep(250);
					break;
				}
			}
		};

		/**
		 * Empty, so page calls to it do nothing.
		 */
		public void updateContentHeight() { }

		public String getAndroidSDKVersion()
		{
			// Returns the platform API level as a string.
			return Build.VERSION.SDK;
		}

		@SuppressWarnings("unused")
		public void loadArticle(String art, String cat, String parentcat, String theArticle)
		{
			Message m = new Message();
			m.arg1=LOAD_ARTICLE;
			// The article becomes a kind-3 item built from its id, parent category and body. The
			// cat argument is not used.
			m.obj = new ContentItem(3,art,parentcat,theArticle);
			handy.sendMessage(m);
		}

		public void loadHome() { }

		public void loadTearsheet(String tearsheet)
		{
			Message m = new Message();
			m.arg1=LOAD_TEARSHEET;
			m.obj = tearsheet;
			handy.sendMessage(m);
		}

		public void dismiss()
		{
			Message m = new Message();
			m.arg1=DISMISS;
			handy.sendMessage(m);
		}

		public void loginFailedWarning()
		{
			Message m = new Message();
			m.arg1=LOGIN_ERROR;
			handy.sendMessage(m);
		}

		public void updateData()
		{
			// Starts the service that answers the force-refresh action, using the application
			// context.
			mContext.startService(new Intent("com.ft.news.ACTION_FORCE_REFRESH"));
		}

		/**
		 * The page passes height first and width second. The attributes are changed on the calling
		 * thread but applied to the window only on the UI thread.
		 */
		public void setSize(int height, int width)
		{
			final WindowManager.LayoutParams attr = dialog.getWindow().getAttributes();
			attr.height = height;
			attr.width = width;

			mActivity.runOnUiThread(new Runnable()
			{
				public void run()
				{
					dialog.getWindow().setAttributes(attr);
				}
			});

		}

		@SuppressWarnings("unused")
		public void authenticationStatusChanged()
		{
			// Asks the shared content router to reload after an authentication change. This runs
			// directly on the calling thread.
			ContentFragment.mWVAdapter.mRouter.loadAuthReturn();
		}

		@SuppressWarnings("unused")
		public void setLoaded()
		{
			Message m = new Message();
			m.arg1=HIDE_SPLASH;
			handy.sendMessage(m);
		}
	}

}

/*
 * Shows a sign-in and account page in a web view inside a centered dialog that is kept across
 * showings. All state is held in static fields: onAttach binds them to the host activity,
 * onCreateDialog builds the dialog and web view once and reuses them afterwards, and destroy
 * clears everything so the next attach builds afresh. The page and its clients call the static
 * helpers here to close the dialog, resize it, hide the progress view, show error dialogs or
 * toasts, and open intents. Native code can push notifications into the page with
 * sendNotification, which escapes the text before running it as script.
 */
package com.ft.news.honeycomb.popovers.authentication;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.ft.news.R;
import com.ft.news.honeycomb.ContentFragment;
import com.ft.news.honeycomb.ContentItem;
import com.ft.news.honeycomb.LongPress;
import com.ft.news.honeycomb.OnItemSelectedListener;
import com.ft.news.shared.FTLog;

/**
 * Authentication popover implementation
 */
public class AuthPopover extends DialogFragment {

    /**
     * Tag the host uses to find this fragment.
     */
    public static final String FRAGMENT_TAG = "AUTH_FRAGMENT";
    /**
     * Opening of a self-invoking script that only calls into mFT when the page has defined it, so
     * a notification sent before the page loads does nothing. It is closed by JS_FUNC_END.
     */
    private static final String JS_FUNC_START = "javascript:(function() { if (typeof(mFT)!='undefined') mFT.";
    private static final String JS_FUNC_END = "})()";
    /**
     * True once the statics below are bound to an activity. destroy resets it to false.
     */
    private static boolean isInitlised = false;
    private static View sView = null;
    private static Dialog sDialog = null;
    private static Context sContext = null;
    private static Activity sActivity = null;
    private static OnItemSelectedListener sItemListener = null;
    /**
     * Ensures only one error alert is shown at a time. It is cleared only by destroy, which each
     * alert's OK button calls.
     */
    private static boolean showingErrorDialog = false;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Rebinds only on first use or when the host activity changes. The old dialog was built
        // with the previous activity, so destroy drops it and onCreateDialog builds a new one. The
        // cast requires the host activity to implement OnItemSelectedListener.
        if (!isInitlised || sActivity != activity) {
            destroy();
            sContext = activity.getApplicationContext();
            sActivity = activity;
            sItemListener = (OnItemSelectedListener) activity;
            isInitlised = true;
        }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * On first use, builds the dialog, inflates the layout, sets up the web view and loads the
     * auth fragment of the shared base URL. Later calls reuse the same dialog and only ask the
     * page to show the account view. In both cases the window settings are applied again before
     * the dialog is returned. onAttach must have run first, because sContext is read straight
     * away.
     */
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        PackageManager pm = sContext.getPackageManager();
        PackageInfo packageInfo;
        // Stays 0 if the package lookup fails, so the user agent then ends in "-0".
        int vc = 0;
        try {
            packageInfo = pm.getPackageInfo(sContext.getPackageName(), 0);
            vc = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (AuthPopover.sDialog == null) {
            // We only set up the dialog once
            AuthPopover.sDialog = new Dialog(getActivity(), R.style.ft_centered_dialog);
            AuthPopover.sView = getActivity().getLayoutInflater().inflate(R.layout.auth_webview_popover, null, false);
            
            WebView wv = (WebView)AuthPopover.sView.findViewById(R.id.auth_webview);
            // The page reaches AuthPopoverJSInterface under the name appBridge, and the JS
            // interface posts its requests back to the static helpers here.
            wv.addJavascriptInterface(new AuthPopoverJSInterface(), "appBridge");
            wv.setWebViewClient(new AuthPopoverWebViewClient());
            // Use long click handler, change this if required
            wv.setOnLongClickListener(new LongPress());
            wv.setWebChromeClient(new AuthPopoverWebChromeClient());
            wv.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            wv.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            
            WebSettings ws = wv.getSettings();
            String ua = ws.getUserAgentString();
            // Appends the app's user-agent token and the version code to the stock user agent, for
            // example "<stock UA> <token>-42".
            ws.setUserAgentString(ua + " " + sContext.getString(R.string.user_agent) + "-" + Integer.toString(vc));
            ws.setSavePassword(false);
            ws.setSaveFormData(false);
            ws.setJavaScriptEnabled(true);
            ws.setSupportZoom(false);
            ws.setDatabaseEnabled(true);
            ws.setAllowFileAccess(true);
            ws.setDomStorageEnabled(true);
            ws.setPluginsEnabled(true);
            ws.setNeedInitialFocus(false);
            ws.setDatabasePath("/data/data/com.ft.news/webview");
            // A cache-buster query plus the #fragment/auth hash selects the auth view of the
            // shared page.
            String url = ContentFragment.mWVAdapter.getBaseUrl() + "?cb=" + ContentFragment.mWVAdapter.getCacheBuster();
            wv.loadUrl(url + "#fragment/auth");
            sDialog.setContentView(AuthPopover.sView);
            // Starts at 400 by 200 until the page asks for its own size through setSize. This has
            // to come after setContentView, because setDialogSize looks the views up inside the
            // dialog.
            AuthPopover.setDialogSize(400, 200);
        } else {
            WebView wv = (WebView)AuthPopover.sView.findViewById(R.id.auth_webview);

            // The page is already loaded, so only its account view is requested again.
            wv.loadUrl("javascript:mFT.showAccount()");
        }
        AuthPopover.layout(AuthPopover.sDialog);
        return AuthPopover.sDialog;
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

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Applies the window settings again after a rotation or other configuration change.
        layout(AuthPopover.sDialog);
    }

    /**
     * Dims what is behind the dialog to 30 percent and turns on hardware acceleration for the
     * window. It also lets the soft keyboard resize the window and stops a touch outside from
     * cancelling the dialog, so the user can only close it through the page or an error alert.
     */
    private static void layout(Dialog dialog) {
        //dim the area behind the dialog
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.dimAmount = 0.3f;
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        //Disallow canceling on touch outside the bounds of the dialog.
        dialog.setCanceledOnTouchOutside(false);

    }

    /**
     * Passes the item to the host's listener before dismissing, and sets the search-popover
     * history flag. A null item is rejected before anything is done.
     */
    protected static void closePopover(ContentItem ci) {
        if (ci == null) {
            throw new IllegalArgumentException("ci can not be null");
        }
        sItemListener.onItemSelected(ci);
        ContentFragment.saveSearchPopoverForNextHistoryRecord = true;
        AuthPopover.sDialog.dismiss();
    }
    
    /**
     * Does nothing if the dialog has never been built or has been cleared by destroy.
     */
    protected static void closePopover() {
        if (AuthPopover.sDialog != null) {
            AuthPopover.sDialog.dismiss();
        }
    }
    
    @SuppressLint({ "HandlerLeak", "NewApi" })
    protected static void hideSplash() {
        if (AuthPopover.sView != null) {
            AuthPopover.sView.findViewById(R.id.galleryProgress).setVisibility(View.GONE);
        }
    }
    
    /**
     * Shows a modal alert that cannot be cancelled. Its OK button dismisses the popover and clears
     * all static state. Later calls are ignored until that happens, and the same pattern is used
     * by the two error methods below.
     */
    protected static void showConenctionErrorAndDismiss() {
        if (!showingErrorDialog) {
            FTLog.error("Showing connection error dialog...");
            new AlertDialog.Builder(sActivity).setMessage(
                    "Account features are not available because you are offline.  Please try again when you are online")
                    .setTitle("No internet connection available").setIcon(R.drawable.ic_dialog_alert_holo_light)
                    .setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            sDialog.dismiss();
                            destroy();
                        }
                    }).show();
            showingErrorDialog = true;
        }
    }
    
    protected static void showGenericErrorAndDismiss() {
        if (!showingErrorDialog) {
            FTLog.error("Showing error dialog...");
            new AlertDialog.Builder(sActivity)
                    .setMessage(
                            "The Newsdesk Android app encountered an error. \nIf this persists please contact support@newsdesk.example. In the meantime try again.")
                    .setTitle("Error encountered").setIcon(R.drawable.ic_dialog_alert_holo_light)
                    .setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            sDialog.dismiss();
                            destroy();
                        }
                    }).show();
            showingErrorDialog = true;
        }
    }
    
    protected static void showSSLErrorAndDismiss() {
        if (!showingErrorDialog) {
            FTLog.error("Showing SSL error dialog...");
            new AlertDialog.Builder(sActivity)
                    .setMessage(
                            "A secure connection to the Newsdesk registration servers could not be established.  Please ensure you are not using a proxy server for secure communications, or try again later.")
                    .setTitle("Secure connection failed").setIcon(R.drawable.ic_dialog_alert_holo_light)
                    .setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            sDialog.dismiss();
                            destroy();
                        }
                    }).show();
            showingErrorDialog = true;
        }
    }
    
    protected static void showMessage(String string) {
        Toast.makeText(sContext, string, Toast.LENGTH_LONG).show();
    }

    /**
     * Resizes the dialog's container, web view and progress view. A value of -1 keeps the current
     * dimension. The container is one pixel narrower than the web view, and a height of 722 or
     * more makes the web view wrap its content while the progress view gets the exact height. For
     * example, (400, 200) gives a container 399 wide, and a web view and progress view of 400 by
     * 200.
     */
    protected static void setDialogSize(final int width, final int height) {
        View v = AuthPopover.sDialog.findViewById(R.id.auth_webview_container);
        ViewGroup.LayoutParams attr = v.getLayoutParams();
        attr.width = (width == -1) ? attr.width : width - 1;
        v.setLayoutParams(attr);
        View wv = AuthPopover.sDialog.findViewById(R.id.auth_webview);
        attr = wv.getLayoutParams();
        if (height >= 722) {
            attr.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            attr.height = (height == -1) ? attr.height : height;
        }
        attr.width = (width == -1) ? attr.width : width;
        wv.setLayoutParams(attr);
        View progress = AuthPopover.sDialog.findViewById(R.id.galleryProgress);
        attr = progress.getLayoutParams();
        attr.height = (height == -1) ? attr.height : height;
        attr.width = (width == -1) ? attr.width : width;
        progress.setLayoutParams(attr);
    }

    /**
     * Asks the shared web view adapter's router to reload after sign-in state changes.
     */
    protected static void notifyAuthChanged() {
        ContentFragment.mWVAdapter.mRouter.loadAuthReturn();
    }

    /**
     * Logs the text and, if the dialog's view exists, runs appBridgeNotification in the page with
     * the escaped text as a double-quoted string literal.
     */
    public static void sendNotification(String notification) {
        FTLog.d(notification);
        if (AuthPopover.sView != null) {
            WebView wv = (WebView)AuthPopover.sView.findViewById(R.id.auth_webview);
            wv.loadUrl(JS_FUNC_START + "appBridgeNotification(\"" + escapeJsString(notification) + "\")" + JS_FUNC_END);
        }
    }

    private static String escapeJsString(String value) {
        String s = String.valueOf(value);
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == ' ' || c == '_'
                    || c == '-' || c == '.' || c == ',' || c == ':') {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", Integer.valueOf(c)));
            }
        }
        return sb.toString();
    }

    /**
     * Clears every static field, so the next onAttach rebinds and the next onCreateDialog builds a
     * new dialog and web view.
     */
    public static void destroy() {
        isInitlised = false;
        sView = null;
        sDialog = null;
        sContext = null;
        sActivity = null;
        sItemListener = null;
        showingErrorDialog = false;
    }

    /**
     * Used by the web view client to open URLs outside the popover with the bound activity.
     */
    protected static void forwardStartActivity(Intent i) {
        sActivity.startActivity(i);
    }
}

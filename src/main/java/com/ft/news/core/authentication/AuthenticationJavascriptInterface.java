package com.ft.news.core.authentication;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.OnAccountsUpdateListener;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.ft.news.core.threading.ThreadingUtils;

import org.json.JSONObject;

/**
 * This class is meant to be used with {@link WebView#addJavascriptInterface(Object, String)} so that
 * the web content can request for user authentication and be notified when the user changes levels
 * without having to refresh the content.
 *
 */
public class AuthenticationJavascriptInterface {
    /**
     * This string is the suggested object name that should be passed into {@link WebView#addJavascriptInterface(Object, String)}
     * when adding an instance of this class to a web view.
     */
    public static final String INTERFACE_SUGGESTED_NAME = "authenticationJavascriptInterface";

    private final WebView mWebView;
    private final Context mContext;
    private final AuthenticationManager mAuthenticationManager;

    //Message handling
    public static final int MSG_DISPLAY_ACCOUNT = 0;
    private final Handler mHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(final Message msg) {
            switch (msg.what) {
                case MSG_DISPLAY_ACCOUNT:
                    mAuthenticationManager.launchAuthenticationActivity(msg.arg1 == 1);
                    return true;
                default:
                    throw new AssertionError("This part of the code should never be reached");
            }
        }
    });
    private final BroadcastReceiver mLevelChangeBroadcastReciever = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            handleAccountAndLevelChanges();
        }
    };

    private class FtLoginStatusChangedReciever implements OnAccountsUpdateListener {
        @Override
        public void onAccountsUpdated(Account[] accounts) {
            handleAccountAndLevelChanges();
        }
    }
    private FtLoginStatusChangedReciever mLoginStatusChangedReciever = null;

    private boolean destroyed = false;

    /**
     * A simple cache to keep track of the currently logged in user. If and when the user logs in,
     * logs out, their credentials expire or their permissions change, this cache must be refreshed.
     */
    public volatile String mCachedUser;

    /**
     * Creates an AuthenticationJavascriptInterface
     * @param webView                               the web view in which this class is going to be used
     * @throws IllegalArgumentException             in case a null parameter is passed in
     */
    public AuthenticationJavascriptInterface(WebView webView) {
        if (webView == null) {
            throw new IllegalArgumentException("webView mustcan not be null");
        }

        mWebView = webView;
        mContext = webView.getContext().getApplicationContext();
        mAuthenticationManager = AuthenticationManager.getDefaultManager(mContext);

        //Subscribe to
        //  - account (user) change, and
        //  - level/permission change
        // broadcasts so that we can notify the web content when either of these events happen
        mLoginStatusChangedReciever = new FtLoginStatusChangedReciever();
        AccountManager accountManager = AccountManager.get(mContext);
        accountManager.addOnAccountsUpdatedListener(mLoginStatusChangedReciever, null, true);
        IntentFilter filter = new IntentFilter(AuthenticationManager.ACTION_BROADCAST_USER_LEVEL_CHANGED);
        mContext.registerReceiver(mLevelChangeBroadcastReciever, filter);
        updateCahcedUser();
    }

    public void destroy() {
        AccountManager accountManager = AccountManager.get(mContext);
        accountManager.removeOnAccountsUpdatedListener(mLoginStatusChangedReciever);
        if (!destroyed) {
            mContext.unregisterReceiver(mLevelChangeBroadcastReciever);
        }
        destroyed = true;
    }

    @JavascriptInterface
    public void displayAccount() {
        final Message message = mHandler.obtainMessage(MSG_DISPLAY_ACCOUNT);
        message.arg1 = 0;
        mHandler.sendMessage(message);
    }

    @JavascriptInterface
    public void displayAccountForWeekend() {
        final Message message = mHandler.obtainMessage(MSG_DISPLAY_ACCOUNT);
        message.arg1 = 1;
        mHandler.sendMessage(message);
    }

    /**
     * Return the results of {@code mFT.authentication.getUser()} as a string that is expected
     * to be parsed as JSON.
     *
     * @return                  the results of {@code mFT.authentication.getUser()} as a string
     */
    @JavascriptInterface
    public String getUser() {
        return mCachedUser;
    }

    @JavascriptInterface
    public void init() {
        //Does nothing
    }

    @JavascriptInterface
    public void updateSubscription() {
        mAuthenticationManager.checkForUserLevelChanges();
    }

    private void handleAccountAndLevelChanges() {
        updateCahcedUser();

        //Notify the web context that the user permissions changed
        mWebView.loadUrl("javascript:if(typeof(mFT) !== 'undefined' && typeof(mFT.authentication) !== 'undefined'){mFT.authentication.fireUserPermissionsChanged();}");
    }

    private void updateCahcedUser() {
        ThreadingUtils.ensureOnUiThreadOrThrow();

        JSONObject userResponse = mAuthenticationManager.getCurrentlyLoggedinUserResponse();
        String cachedUser = null;   //Start without a value
        if (userResponse != null) {
            JSONObject user = userResponse.optJSONObject("user");
            cachedUser = user == null ? null : user.toString();
        }
        mCachedUser = cachedUser == null ? "false" : cachedUser;
    }
}

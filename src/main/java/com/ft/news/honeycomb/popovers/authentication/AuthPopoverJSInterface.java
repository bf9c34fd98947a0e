/*
 * Receives calls from the popover's page and turns each one into a Message tagged in arg1, then
 * posts it to a Handler. The Handler runs the matching AuthPopover helper or shared web view
 * adapter call. Handing work over this way moves it from the thread the web view calls the bridge
 * on to the thread that created this object, which is where onCreateDialog runs. Several calls
 * have no side effect beyond returning fixed values to the page.
 */
package com.ft.news.honeycomb.popovers.authentication;

import android.annotation.SuppressLint;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.ft.news.honeycomb.ContentFragment;
import com.ft.news.honeycomb.ContentItem;
import com.ft.news.shared.FTLog;

/**
 * Auth popover JavaScript bridge functions, allows web content to interact with the Native application layer.
 */
class AuthPopoverJSInterface {
    /**
     * Action codes stored in Message.arg1 and switched on in handleMessage.
     */
    private static final int LOAD_ARTICLE = 0;
    private static final int LOAD_TEARSHEET = 1;
    private static final int HIDE_SPLASH = 2;
    private static final int LOGIN_ERROR = 3;
    private static final int DISMISS = 4;
    private static final int SIZE_CHANGE_REQUEST = 5;
    private static final int NOTIFY_AUTH_CHANGED = 6;
    private static final int MSG_TO_WEBVIEWS = 7;

    private static String SDK_VERSION = Build.VERSION.SDK;

    public String getAndroidSDKVersion() {
        return SDK_VERSION;
    }

    public void loadHome() {
    }

    /**
     * Only the first argument is forwarded, as the item id. The other three are ignored.
     */
    public void loadArticle(String art, String cat, String parentcat, String theArticle) {
        Message m = new Message();
        m.arg1 = LOAD_ARTICLE;
        m.obj = art;
        handy.sendMessage(m);
    }

    public void loadTearsheet(String t) {
        Message m = new Message();
        m.arg1 = LOAD_TEARSHEET;
        m.obj = t;
        handy.sendMessage(m);
    }

    /**
     * The 250 ms delay holds the progress view on screen briefly after the page reports it has
     * loaded.
     */
    public void setLoaded() {
        Message m = new Message();
        m.arg1 = HIDE_SPLASH;
        /* Hide the splash after a slight delay */
        handy.sendMessageDelayed(m, 250);
    }

    /**
     * Both messages go to the same handler in order, so the reload caused by the auth change is
     * requested before the dialog closes.
     */
    public void dismiss() {
        Message l = new Message();
        l.arg1 = NOTIFY_AUTH_CHANGED;
        handy.sendMessage(l);

        Message m = new Message();
        m.arg1 = DISMISS;
        handy.sendMessage(m);
    }
    
    public void loginFailedWarning() {
        Message m = new Message();
        m.arg1 = LOGIN_ERROR;
        handy.sendMessage(m);
    }

    /**
     * Parameters arrive as height then width but are stored as {width, height}, each capped at 30
     * pixels below the usable area. For example, with a usable area of 1280 by 800, setSize(900,
     * 600) yields {600, 770}. That height is 722 or more, so the web view then wraps its content.
     */
    public void setSize(int height, int width) {
        Message m = new Message();
        m.arg1 = SIZE_CHANGE_REQUEST;
        Point usableDimensions = ContentFragment.getUsableDimensions();
        int[] dimens = { Math.min(width, usableDimensions.x - 30), Math.min(height, usableDimensions.y - 30) };
        m.obj = dimens;
        handy.sendMessage(m);
    }

    public void authenticationStatusChanged() {
        Message l = new Message();
        l.arg1 = NOTIFY_AUTH_CHANGED;
        handy.sendMessage(l);
    }

    public void notifyWebviews(String recipients, String msg) {
        Message m = new Message();
        m.arg1 = MSG_TO_WEBVIEWS;
        m.obj = msg;
        // Recipient codes: 10 all, 11 slaves, 12 master, 13 others
        if (recipients.equals("all")) {
            m.arg2 = 10;
        } else if (recipients.equals("slaves")) {
            m.arg2 = 11;
        } else if (recipients.equals("master")) {
            m.arg2 = 12;
        } else if (recipients.equals("others")) {
            m.arg2 = 13;
        } else {
            // An unknown recipient name falls back to code 10, the same as "all".
            m.arg2 = 10;
        }
        handy.sendMessage(m);
    }

    public boolean isUsingGallery() {
        return true;
    }

    public String getJSBehaviourFlags() {
        FTLog.d("Wrapper log: getJSBehaviourFlags() called from AuthPopover");
        return "forceexternalregsubs forceoldforms";
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs this object, so
     * handleMessage runs there.
     */
    private Handler handy = new Handler() {
        private static final String LOGIN_FAILD_MESSAGE = "Sign in was unsuccessful due to a network error. As a result, some features and content may not be available.  Please try again later.";

        @SuppressLint("HandlerLeak")
        public void handleMessage(Message msg) {
            // Switches on arg1, not on what, because the action codes are stored in arg1.
            switch (msg.arg1) {
            case LOAD_ARTICLE:
                AuthPopover.closePopover(new ContentItem(3, (String) msg.obj, null));
                break;
            case DISMISS:
                AuthPopover.closePopover();
                break;
            case LOAD_TEARSHEET:
                AuthPopover.closePopover(new ContentItem(7, (String) msg.obj));
                break;
            case HIDE_SPLASH:
                AuthPopover.hideSplash();
                break;
            case LOGIN_ERROR:
                AuthPopover.showMessage(LOGIN_FAILD_MESSAGE);
                break;
            case SIZE_CHANGE_REQUEST:
                int[] dimens = (int[])msg.obj;
                AuthPopover.setDialogSize(dimens[0], dimens[1]);
                break;
            case NOTIFY_AUTH_CHANGED:
                AuthPopover.notifyAuthChanged();
                break;
            case MSG_TO_WEBVIEWS:
                ContentFragment.mWVAdapter.notifyWebViews(msg.arg2, (String)msg.obj, null);
            default:
                break;
            }
        }
    };
}

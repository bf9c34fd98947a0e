/*
 * Gives JavaScript bridge implementations a shared Android Handler whose messages are passed to
 * the subclass's handleMessage, along with an InteractionListener that is never null. Subclasses
 * post messages to getHandler(), and they are handled later on the thread that built the object.
 */
package com.ft.news.shared.wrapperinteractions;

import android.os.Handler;
import android.os.Message;

import com.ft.news.shared.FTLog;

public abstract class AbstractJavaScriptInterfaceImpl implements JavaScriptInterface {

    private final JavascriptInterfaceHandler mHandler;

    private final InteractionListener mListener;

    private final class JavascriptInterfaceHandler extends Handler {

        @Override
        public final void handleMessage(Message msg) {
            doBeforeHandleMessage(msg);
        }
    }

    protected AbstractJavaScriptInterfaceImpl(final InteractionListener listener) {

        if (listener == null) {
            throw new IllegalArgumentException("a non-null listener must be passed to the constructor");
        }
        // The no-argument Handler binds to the constructing thread's Looper, so a thread without a
        // Looper throws here.
        mHandler = new JavascriptInterfaceHandler();
        mListener = listener;
    }
    
    private final void doBeforeHandleMessage(Message msg) {
    	int what = msg.what;
    	
		handleMessage(msg);
    	
	}

    /**
     * Runs on the handler's thread for each message posted through getHandler().
     */
    protected abstract void handleMessage(Message msg);

    protected final Handler getHandler() {
        return mHandler;
    }

    protected final void logMethod() {
        final String methodName = Thread.currentThread().getStackTrace()[1].getMethodName();
        FTLog.d("calling appBridge funtion " + methodName + "...");
    }

    @Override
    public abstract void clearCache();

}

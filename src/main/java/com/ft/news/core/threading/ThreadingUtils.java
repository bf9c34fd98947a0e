package com.ft.news.core.threading;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * A Utility class to help us assert rules about threading.
 */
public class ThreadingUtils
{

    private static final Handler    UI_THREAD_HANDLER;
    private static final HandlerThread WORKER_THREAD;
    private static final Handler    WORKER_THREAD_HANDLER;

    static
    {
        // Handlers are built once, at class load. The worker thread is started then and never
        // quit.
        UI_THREAD_HANDLER = new Handler(Looper.getMainLooper());
        WORKER_THREAD = new HandlerThread("Worker thread");
        WORKER_THREAD.start();
        WORKER_THREAD_HANDLER = new Handler(WORKER_THREAD.getLooper());
    }

    /**
     * Call this method from outside the UI thread. If you do call it on the UI thread then this
     * method will throw a CalledFromWrongThreadException.
     */
    public static void ensureNotOnUiThreadOrThrow()
    {
        if (isOnUiThread())
        {
            throw new CalledFromWrongThreadException("You must run this outside the UI thread.");
        }
    }

    /**
     * Call this method from the UI thread. If you do not do this on the UI thread then this
     * method will throw a CalledFromWrongThreadException.
     */
    public static void ensureOnUiThreadOrThrow()
    {
        if (!isOnUiThread())
        {
            throw new CalledFromWrongThreadException("You must run this inside the UI thread.");
        }
    }

    /**
     * Call this method from the worker thread. If you do not do this on the worker thread then
     * this method will throw a CalledFromWrongThreadException.
     */
    public static void ensureOnWorkerThreadOrThrow()
    {
        if (!isOnWorkerThread())
        {
            throw new CalledFromWrongThreadException("You must run this inside the worker thread.");
        }
    }

    /**
     * Execute this method on any thread to get a reference to the UI thread
     */
    public static Thread getUIThread()
    {
        Thread uiThread = Looper.getMainLooper().getThread();
        return uiThread;
    }

    /**
     * Gets the worker thread.
     */
    public static HandlerThread getWorkerThread()
    {
        return WORKER_THREAD;
    }

    /**
     * Execute this method on any thread to find out if you're on the UI thread.
     */
    public static boolean isOnUiThread()
    {
        // Compares thread identity with the main looper's thread, so this is correct from any
        // thread.
        return Thread.currentThread() == getUIThread();
    }

    /**
     * Execute this method on any thread to work out if you are on the worker thread or not.
     * 
     * @return true if the current thread is the worker thread
     */
    public static boolean isOnWorkerThread()
    {
        // Identity check against the single shared worker thread. Other HandlerThreads, such as
        // the one in ContentUpdateUtility, return false.
        return Thread.currentThread() == WORKER_THREAD;
    }

    /**
     * Calling this method runs on the current thread if it is the UI thread - otherwise it makes a
     * handler post message that gets shunted onto the UI thread.
     * 
     * @param action
     *            the work to perform
     */
    public static void runOnUiThread(final Runnable action)
    {
        // check the action
        if (action == null)
        {
            throw new IllegalArgumentException("action can not be null");
        }

        // run it
        if (isOnUiThread())
        {
            action.run();
        }
        else
        {
            UI_THREAD_HANDLER.post(action);
        }
    }

    /**
     * Calling this method runs on the current thread if it is the worker thread - otherwise it makes a
     * handler post message that gets shunted onto the worker thread.
     * 
     * @param action
     *            the work to perform
     */
    public static void runOnWorkerThread(final Runnable action)
    {
        // check the action
        if (action == null)
        {
            throw new IllegalArgumentException("action can not be null");
        }

        // run it
        if (isOnWorkerThread())
        {
            action.run();
        }
        else
        {
            WORKER_THREAD_HANDLER.post(action);
        }
    }
}

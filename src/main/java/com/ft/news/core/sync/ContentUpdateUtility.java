package com.ft.news.core.sync;

import android.accounts.Account;
import android.content.ContentResolver;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.util.Log;
import android.widget.Toast;

import com.ft.news.core.authentication.AuthenticationManager;
import com.ft.news.core.environment.EnvironmentSelectorManager;
import com.ft.news.core.structure.StructureManager;

import junit.framework.Assert;

/**
 * This is the utility class for syncing content.  This class deals with all the
 * Authentication and structure checking only.
 */
public class ContentUpdateUtility
{

    /**
     * Update requests run here one at a time, in order. mLastUpdateRequest is only read and
     * written on this thread, so it needs no locking.
     */
    private static final Handler sHandler;
    private static long          mLastUpdateRequest = 0;
    static
    {
        // Started once, when the class loads, and never quit; every update request for the life of
        // the process shares this thread.
        final HandlerThread handlerThread = new HandlerThread("content-update-utility");
        handlerThread.start();
        sHandler = new Handler(handlerThread.getLooper());
    }

    /**
     * This will start an async operation that updates the structure if needed and requests a
     * content sync if an account is logged in.
     */
    public static void startUpdate(final Context context,
                                   final boolean manual,
                                   final boolean skipStructure,
                                   final boolean asInitialBackgroundDownloadOfTheDay)
    {
        // we can't do both right now
        Assert.assertFalse(manual && asInitialBackgroundDownloadOfTheDay);

        sHandler.post(new Runnable() {

            @Override
            public void run()
            {
                // Update content
                if (manual && skipStructure == true)
                {
                    // Thrown on the handler thread, not back to the caller of startUpdate.
                    throw new IllegalArgumentException(
                            "We don't currently support manual update requests for content only");
                }

                // ignore non-manual requests made within 60 seconds of the last one
                if (SystemClock.elapsedRealtime() - mLastUpdateRequest < 60000 && manual == false && skipStructure == false)
                {
                    Log.w(ContentUpdateUtility.class.getSimpleName(),
                            "Update request within the throttling time, ignoring it...");
                    return;
                }
                mLastUpdateRequest = SystemClock.elapsedRealtime();

                // check the environment
                if (!EnvironmentSelectorManager.getDefaultManager(context.getApplicationContext())
                        .isBaseUrlSet())
                {
                    // Runs on the handler thread, not the UI thread.
                    Toast.makeText(context, "Debug APK: pick a sandbox first!", Toast.LENGTH_SHORT)
                            .show();
                    return;
                }

                // get the structure manager
                final StructureManager structureManager = StructureManager
                        .getSingletonInstance(context.getApplicationContext());

                boolean updatedStructureAlready = false;
                // If we have a structure and this is not a manual update, keep it - else
                // update our structure from the network.
                if (structureManager.isStructureAvailableOnDisc() == true && manual == false)
                {
                    updatedStructureAlready = false;
                }
                else
                {
                    // Start fetching structure from web
                    structureManager.updateStructureFromNetworkAsyn(manual);
                    updatedStructureAlready = true;
                }

                // get the account
                final Account account = AuthenticationManager
                        .getDefaultManager(context.getApplicationContext())
                        .getCurrentlyLoggedInAccount();

                // only request a content sync if we are logged in
                if (account != null)
                {

                    // fire off a sync request to make sure we have the newest content
                    Bundle bundle = new Bundle();
                    // A manual request is also marked expedited, so the sync adapter gets both
                    // flags together.
                    bundle.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, manual);
                    bundle.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, manual);
                    // The sync skips the edition when the caller asked to skip it or when a
                    // structure fetch was already started above. This keeps the edition from being
                    // fetched twice.
                    bundle.putBoolean(SyncAdapter.SYNC_EXTRAS_SKIP_EDITION, skipStructure == true
                            || updatedStructureAlready == true);
                    bundle.putBoolean(SyncAdapter.SYNC_EXTRAS_INITIAL_DOWNLOAD_OF_THE_DAY,
                                      asInitialBackgroundDownloadOfTheDay);
                    ContentResolver.requestSync(account,
                            "com.ft.news.content.FtContentProvider", bundle);
                }
                else
                {
                    // Without an account, just update the structure if not done already.
                    if (updatedStructureAlready == false)
                    {
                        structureManager.updateStructureFromNetworkAsyn(manual);
                    }
                }
            }
        });
    }

    private ContentUpdateUtility()
    {
    }

}

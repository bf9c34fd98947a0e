/*
 * Service that alarms start to run a content sync: it asks for a non-manual content update and
 * then resets the alarm for the next scheduled sync.
 */
package com.ft.news.core.sync;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.ft.news.core.threading.ThreadingUtils;

/**
 * sync firing service to attempt a content sync
 */
public class SyncFiringService extends IntentService
{

    private static final String TAG = SyncFiringService.class.getSimpleName();

    public SyncFiringService()
    {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(final Intent intent)
    {
        Log.v(TAG, "onHandleIntent with intent: " + intent);

        // The extra defaults to false, so an intent without it counts as a subsequent sync, not
        // the first of the day.
        final boolean asInitialBackgroundDownloadOfTheDay = intent.getBooleanExtra(SyncAdapter.SYNC_EXTRAS_INITIAL_DOWNLOAD_OF_THE_DAY, false);
        
        ContentUpdateUtility.startUpdate(getApplicationContext(), false, false, asInitialBackgroundDownloadOfTheDay);

        // The scheduler throws when used off the UI thread, and onHandleIntent runs on a worker
        // thread, so the reschedule is posted to the UI thread.
        ThreadingUtils.runOnUiThread(new Runnable()
        {

            @Override
            public void run()
            {
                // recalculate the next scheduled sync
                SyncSchedular.getInstance(getApplicationContext()).recalculateAndResetNextSchedualedSync();
            }
        });
    }

}

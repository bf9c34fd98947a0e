package com.ft.news.core.sync;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.ft.news.core.threading.ThreadingUtils;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

import junit.framework.Assert;

/**
 * Singleton scheduler for managing the scheduling of content syncs.
 */
public class SyncSchedular
{
    
    private static final DateFormat DATE_TIME_FORMATTER = DateFormat.getDateTimeInstance();

    private static SyncSchedular    sInstance           = null;
    private static final String     TAG                 = SyncSchedular.class.getSimpleName();

    /**
     * This constant represents the timestamp that means the syncing of the content hasn't been set
     * yet.
     */
    public static final long        TIMESTAMP_UNSET = Long.MIN_VALUE;

    private static final String     PREF_NEXT_UPDATE_SYNC_TIME = "PREF_NEXT_UPDATE";

    /**
     * This is the method to use to obtain an instance of the sync schedular.  You must call this
     * from the UI thread.  If you do call this from another thread, it will throw an exception
     * that can't be ignored by the caller - so as to stop bad threading of codes once and for all.
     */
    public static SyncSchedular getInstance(Context context)
    {
        // Runs before the lock, so calls from other threads throw rather than block.
        ThreadingUtils.ensureOnUiThreadOrThrow();

        synchronized (SyncSchedular.class)
        {
            if (context == null)
            {
                throw new IllegalArgumentException("You must specify a valid non-null context");
            }
            
            // The constructor keeps only the application context. The context passed in is still
            // used for the alarm service and the pending intents.
            if ((context instanceof Application) == false)
            {
                Log.w(TAG, "Using a context that is not an application whilst attempting to instantiating the scheduler instance.  This could cause some serious memory leaks");
            }

            if (sInstance == null)
            {
                sInstance = new SyncSchedular(context);
            }
            return sInstance;
        }
    }

    private final Context    mContext;


    private final SharedPreferences mPreferences;
    private final AlarmManager mAlarmManager;
    private final PendingIntent mInitialPendingIntent;
    private final PendingIntent mSubsequentPendingIntent;
    
    private SyncSchedular(Context context)
    {
        Assert.assertNull(sInstance);
        Assert.assertTrue(ThreadingUtils.isOnUiThread());
        // Application context, so the singleton does not hold on to an activity or service.
        mContext = context.getApplicationContext();
        mPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        mAlarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        
        Intent intialIntent = new Intent(context, SyncFiringService.class);
        // PendingIntent matching ignores extras. Without a distinct action, both intents would
        // match with request code 0, and FLAG_CANCEL_CURRENT on the second would cancel the first.
        intialIntent.setAction("DUMMY_ACTION_TO_FORCE_EXTRAS");
        intialIntent.putExtra(SyncAdapter.SYNC_EXTRAS_INITIAL_DOWNLOAD_OF_THE_DAY, true);
        mInitialPendingIntent = PendingIntent.getService(context, 0, intialIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        
        Intent subsequentIntent = new Intent(context, SyncFiringService.class);
        mSubsequentPendingIntent = PendingIntent.getService(context, 0, subsequentIntent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    
    public long getNextScheduleSyncTimestamp()
    {
        ThreadingUtils.ensureOnUiThreadOrThrow();
        long nextUpdate= mPreferences.getLong(PREF_NEXT_UPDATE_SYNC_TIME, TIMESTAMP_UNSET);
        Log.v(TAG, "getNextScheduleSyncTimestamp: " + DATE_TIME_FORMATTER.format(new Date(nextUpdate)));
        
        return nextUpdate;
    }

    /**
     * This method recalculates the next scheduled sync and resets the alarm that fires it.
     */
    @SuppressWarnings("deprecation")
    public void recalculateAndResetNextSchedualedSync()
    {
        ThreadingUtils.ensureOnUiThreadOrThrow();
        
        Log.v(TAG, "scheduleSync - now: " + DATE_TIME_FORMATTER.format(new Date()));

        // get preferences
        final Random random = new Random();
        // Minutes between syncs, stored as a string; 480 is eight hours. A value that is not
        // numeric throws NumberFormatException.
        int prefUpdateFrequencyInMinutes = Integer.parseInt(mPreferences.getString("PREF_UPDATE_FREQ", "480"));
        if (prefUpdateFrequencyInMinutes <= 0)
            prefUpdateFrequencyInMinutes = 480;
        boolean useRandomQuarter = false;
        // When no hour is stored, a random hour of 6 or 7 is stored. Minutes are then left unset
        // here and become a random quarter below.
        if (Integer.parseInt(mPreferences.getString("PREF_UPDATE_TIME", "-1")) == -1)
        {
            mPreferences.edit().putString("PREF_UPDATE_TIME", String.valueOf(random.nextInt(2) + 6))
                    .commit();
        }
        else
        {
            useRandomQuarter = true;
        }
        
        boolean updateOfTheDay = true;
        int prefInitialUpdateHour = Integer.parseInt(mPreferences.getString("PREF_UPDATE_TIME", "6"));
        // If the hour was already stored, minutes default to 0. If the hour was just picked at
        // random, minutes become a random quarter index from 0 to 3.
        if (Integer.parseInt(mPreferences.getString("PREF_UPDATE_MINS", "-1")) == -1)
        {
            if (useRandomQuarter)
            {
                mPreferences.edit().putString("PREF_UPDATE_MINS", "0").commit();
            }
            else
            {
                mPreferences.edit()
                        .putString("PREF_UPDATE_MINS", String.valueOf(random.nextInt(4))).commit(); // quarter
                                                                                           // hours
            }
        }
        // The stored value is a quarter index, not minutes. For example, "2" gives 30, so with
        // hour 7 the first download is 07:30.
        final int prefInitialUpdateMinutes = Integer.parseInt(mPreferences.getString("PREF_UPDATE_MINS", "0")) * 15;

        //dates
        final Calendar actualNow = Calendar.getInstance();
        final Calendar zeroHourToday = (Calendar)actualNow.clone();
        zeroHourToday.set(Calendar.HOUR_OF_DAY, 0);
        zeroHourToday.set(Calendar.MINUTE, 0);
        zeroHourToday.set(Calendar.SECOND, 0);
        zeroHourToday.set(Calendar.MILLISECOND, 0);
        final Calendar initialDownloadTime = (Calendar)zeroHourToday.clone();
        initialDownloadTime.set(Calendar.HOUR_OF_DAY, prefInitialUpdateHour);
        initialDownloadTime.set(Calendar.MINUTE, prefInitialUpdateMinutes); 
        
        Calendar nextDownloadTimeAsCalendarDate = (Calendar)initialDownloadTime.clone();
        //
        // we need to work out what the next appropriate download time is, for the initial download
        // and for subsequent updates.
        while (nextDownloadTimeAsCalendarDate.before(actualNow))
        {
            nextDownloadTimeAsCalendarDate.add(Calendar.MINUTE, prefUpdateFrequencyInMinutes);
            //Whilst we have to loop around the values to find the next update, if we get here 
            //then at least one download has already passed for today - OR at least one frequency
            //interval has passed for today 
            updateOfTheDay = false;
        }
        
        
        //Randomly spread user requests over extended windows.
        
        if (prefUpdateFrequencyInMinutes > 15)
        {
            //only applies for frequencies > 15 minutes
            nextDownloadTimeAsCalendarDate.add(Calendar.MINUTE, random.nextInt(15));
            nextDownloadTimeAsCalendarDate.add(Calendar.SECOND, random.nextInt(60));
            nextDownloadTimeAsCalendarDate.add(Calendar.MILLISECOND, random.nextInt(1000));           
        }
        
        final long timeInMillis = nextDownloadTimeAsCalendarDate.getTimeInMillis();
       
        // Both are cancelled first, so exactly one alarm, initial or subsequent, is pending
        // afterwards.
        mAlarmManager.cancel(mInitialPendingIntent);
        mAlarmManager.cancel(mSubsequentPendingIntent);
        mAlarmManager.set(AlarmManager.RTC_WAKEUP, timeInMillis, updateOfTheDay == true ? mInitialPendingIntent : mSubsequentPendingIntent);
        
        
        // persist the next scheduled time
        final SharedPreferences.Editor editor = mPreferences.edit();
        // Stores the final time after jitter, which getNextScheduleSyncTimestamp then returns.
        editor.putLong(PREF_NEXT_UPDATE_SYNC_TIME, timeInMillis);
        editor.commit();


        Log.v(TAG, "scheduleSync - next: " + DATE_TIME_FORMATTER.format(nextDownloadTimeAsCalendarDate.getTime()) + " as " + (updateOfTheDay ? "an initial" : "a subsequent") + " update");
    }
}

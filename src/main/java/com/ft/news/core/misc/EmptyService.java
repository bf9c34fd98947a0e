package com.ft.news.core.misc;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

public class EmptyService extends Service {

    //  An empty service that only hands out a local binder to itself.

    private final IBinder mBinder = new EmptyBinder();

    public class EmptyBinder extends Binder {
        public EmptyService getService() {
            return EmptyService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Every client gets the same binder, so callers in this process reach the service through
        // EmptyBinder.getService().
        return mBinder;
    }

}

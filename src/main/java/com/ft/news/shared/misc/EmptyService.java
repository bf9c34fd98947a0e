package com.ft.news.shared.misc;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * An empty service that does nothing other than hand out a binder to itself
 */
public class EmptyService extends Service {

  /**
   * A single binder per service instance, returned for every bind request.
   */
  private final IBinder mBinder = new EmptyBinder();


  @Override
  public IBinder onBind(Intent intent) {
    return mBinder;
  }


  /**
   * Non-static inner class so getService can return the enclosing service to a client that has
   * bound to it.
   */
  public class EmptyBinder extends Binder {

    public EmptyService getService() {
      return EmptyService.this;
    }

  }

}

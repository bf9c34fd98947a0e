/*
 * Runs app-wide startup when the application is created: settings initialisation, then
 * recalculating the next scheduled sync.
 */
package com.ft.news.core.preamble;

import android.app.Application;
import android.content.Context;

import com.ft.news.core.settings.SettingsActivity;
import com.ft.news.core.sync.SyncSchedular;

public class FtBaseApplication extends Application {

	private boolean mInitialized = false;

	@Override
	public void onCreate() {
		super.onCreate();
		runGlobaclStartupCode(this);
		// Only the base runGlobaclStartupCode sets mInitialized, so a subclass override that skips
		// super fails startup here.
		if (!mInitialized) {
			throw new IllegalStateException(
					"You must call super when overriding runGlobaclStartupCode");
		}
	}

	public void runGlobaclStartupCode(Context context) {
		SettingsActivity.init(context);
		SyncSchedular.getInstance(context)
				.recalculateAndResetNextSchedualedSync();
		mInitialized = true;
	}

}

/*
 * Acts as a launcher screen that decides, each time it resumes, where the app should start. It
 * first checks whether a private file named "FT_Structure" exists. If the file is missing and the
 * data partition has under 40 MiB free, it shows a blocking warning dialog whose buttons either
 * exit or continue. Otherwise it forwards straight on. Forwarding goes to the fragment-based
 * MainActivity only when Fragment loads and the screen is extra-large, and to FTLinkLauncher in
 * every other case. The forwarding intent carries the incoming data URI and article ID extra, and
 * this activity then finishes itself.
 */
package com.ft.news;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Environment;
import android.os.StatFs;
import android.view.WindowManager;

import com.ft.news.R;
import com.ft.news.honeycomb.MainActivity;
import com.ft.news.prehoneycomb.FTLinkLauncher;
import com.ft.news.shared.FTLog;

import java.io.FileNotFoundException;
import java.io.IOException;

public class InitialActivity extends Activity{
	/**
	 * Written only by the static initializer at class load; read later to pick both the target
	 * activity and the dialog icon style.
	 */
	private static boolean fragmentsSupported = false;
	public static final String EXTRA_INTENT_ARTICLE_ID = "ARTICLE_ID";
	
	static{
		// Touching Fragment.class raises NoClassDefFoundError on a platform without that class,
		// and catching it keeps the flag false instead of failing class loading.
		try{
			checkFragmentsSupported();
		}
		catch(NoClassDefFoundError e){
			fragmentsSupported = false;
		}
	}
	

	
	private static void checkFragmentsSupported() throws NoClassDefFoundError{
		Class<?> cls = Fragment.class;
		if(cls != null){
			fragmentsSupported = true;
		}else{
			fragmentsSupported = false;
		}
	}
	
    protected void onNewIntent(Intent intent){
    	super.onNewIntent(intent);
    	// Replacing the stored intent makes startTrueActivity forward the newest launch's data and
    	// article ID rather than those of the first launch.
    	setIntent(intent);
    }
	
	@Override
	public void onResume(){
		  super.onResume();
		  try {
		          // The file is opened only to test that it exists, and closing it releases the
		          // handle at once.
		          openFileInput ("FT_Structure").close();
		  } catch (FileNotFoundException e){
				StatFs stats = new StatFs(Environment.getDataDirectory().getPath());
				// Casting before multiplying avoids int overflow, since 4096-byte blocks times
				// 1,000,000 available blocks is about 4.1e9 bytes.
				long bytesAvailable = (long) stats.getBlockSize() * stats.getAvailableBlocks();
				// Free space is compared in MiB; for example, 30,000,000 bytes is about 28.6,
				// which is below 40 and shows the dialog.
				if (bytesAvailable / (1024.f * 1024.f) < 40){
					
					AlertDialog dia = new AlertDialog.Builder(this)
							.setMessage("You don't appear to have enough internal memory to run the FT Android app. Please delete any unwanted items on your phone to free up space and enjoy the app.")
							.setTitle("Warning: low internal free space")
							.setIcon(fragmentsSupported ? R.drawable.ic_dialog_alert_holo_light : R.drawable.ic_dialog_alert)
							.setCancelable(false)
							.setNegativeButton("Exit", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) { finish(); }
					    })
					    .setPositiveButton("Load anyway", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								startTrueActivity();
								finish();
							}
					    })
					    .show();
					// The dialog window exists only after show(), so background dimming can only
					// be set to 0 at this point.
					WindowManager.LayoutParams wlmp = dia.getWindow().getAttributes();
					wlmp.dimAmount = 0.f;
					dia.getWindow().setAttributes(wlmp);
					// Returning here leaves the launch to the dialog buttons, so the activity does
					// not also start and finish underneath the dialog.
					return;
				}
		  } catch (IOException e){
				// The file exists; a failure while closing it does not affect the launch.
		  }
		  
		  FTLog.d( "Resuming" );
		  startTrueActivity();
		  finish();
	}
	
	public void startTrueActivity(){
		Boolean isXLarge= true;
		  // Only the size bits of screenLayout are kept; any size other than the four listed
		  // below, such as XLARGE, leaves isXLarge true.
		  int screenlayoutsize = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;

		  if(screenlayoutsize == Configuration.SCREENLAYOUT_SIZE_SMALL)
			  isXLarge = false;
		  if(screenlayoutsize == Configuration.SCREENLAYOUT_SIZE_LARGE)
			  isXLarge = false;
		  if(screenlayoutsize == Configuration.SCREENLAYOUT_SIZE_NORMAL)
			  isXLarge = false;
		  if(screenlayoutsize == Configuration.SCREENLAYOUT_SIZE_UNDEFINED)
			  isXLarge = false;
			  
	      Intent startActivityIntent;
			if(fragmentsSupported && isXLarge){
			     FTLog.d( "Selecting fragment version" );
			  startActivityIntent = new Intent(this, MainActivity.class);
			}
			else{
			 FTLog.d( "Selecting non-fragment version" );
			  startActivityIntent = new Intent(this, FTLinkLauncher.class);
			}
        if (getIntent() != null) {
	     FTLog.d( "Intent URI: "+getIntent().getData() );
          // The URI is copied even when it is null.
          startActivityIntent.setData(getIntent().getData());
        }
        String articleId = null;
        if (getIntent() != null && getIntent().getExtras() != null) {
        	articleId = getIntent().getExtras().getString(EXTRA_INTENT_ARTICLE_ID);
  	     FTLog.d( "Article ID: "+articleId );
        }
        // The extra is always set, with a null value when the launch intent had no article ID.
        startActivityIntent.putExtra(EXTRA_INTENT_ARTICLE_ID, articleId);

        FTLog.d("Launching...");
        startActivity(startActivityIntent);
	}


}

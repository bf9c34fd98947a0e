/*
 * A full-screen translucent dialog that holds a progress bar, which is either indeterminate or
 * determinate with a maximum of 600. Callers advance the determinate bar through
 * incrementProgressBy. Pressing Back sends the owning activity's task to the background instead of
 * being passed on to the dialog.
 */
package com.ft.news.shared;

import android.app.Activity;
import android.app.Dialog;
import android.view.KeyEvent;
import android.widget.ProgressBar;

import com.ft.news.R;

public class LoadDialog extends Dialog {

	final Activity mActivity;
	final ProgressBar mProgress;
	
	public LoadDialog(final Activity activity, boolean marquee, final int articles) {
		super(activity, android.R.style.Theme_Translucent_NoTitleBar);
		
		mActivity = activity;
		setContentView(R.layout.load_dialog);
		mProgress = (ProgressBar)findViewById(R.id.progress);
		
		setCanceledOnTouchOutside(false);
		
		if (marquee == true) {
			mProgress.setIndeterminate(true);
		}
		else {
			// Without marquee, the bar runs from 0 to 600, so callers' increments must be scaled
			// to that range.
			int largest = 600;
			mProgress.setMax(largest);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	mActivity.moveTaskToBack(true);
        }
        else {
        	result = super.onKeyDown(keyCode, event);
        }
        
        return result;
    }
	
	public void incrementProgressBy(int value) {
		mProgress.incrementProgressBy(value);
	}
	
	public int getProgress() {
		return mProgress.getProgress();
	}

}

/*
 * Builds the QA tool address from the selected environment's base URL, and starts the QA tool
 * screen through an implicit intent with the action below. The new-task flag is added only when
 * the caller is a plain Context rather than an Activity.
 */
package com.ft.news.core.qatool;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ft.news.core.environment.EnvironmentSelectorManager;

public class QaToolHelper {

	private static final String QA_TOOL_PATH = "qatool";

	public final static String			ACTION_LAUNCH_QA_TOOL = "com.ft.news.intent.ACTION_LAUNCH_QA_TOOL";

	public static String getQaToolUrl(Context context) {
		EnvironmentSelectorManager selectorManager =
				EnvironmentSelectorManager.getDefaultManager(context.getApplicationContext());

		// Throws instead of returning an address when no environment base URL has been chosen.
		if(!selectorManager.isBaseUrlSet()){
			throw new IllegalStateException("You can not retrieve the QA tool before a sandbox is selected");
		}
		else {
		   // The path is appended with no separator, so the base URL must already end with one.
		   return selectorManager.getBaseUrl() + QA_TOOL_PATH;
		}

	}

	public static void launchQaTool(Activity activity) {
		if(activity == null) throw new IllegalArgumentException("you must specify an activity");
		activity.startActivity(makeIntent(true));
	}

	public static void launchQaTool(Context context) {
		context.startActivity(makeIntent(false));
	}

	private static Intent makeIntent(boolean isFromActivity) {
		Intent intent = new Intent(ACTION_LAUNCH_QA_TOOL);
		//Context does not have a task so make sure we dont touch the existing task stack
		if(!isFromActivity) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		return intent;
	}
}

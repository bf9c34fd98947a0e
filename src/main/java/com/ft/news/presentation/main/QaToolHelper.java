/*
 * Builds the QA tool address from the current host, and starts MainActivity with an intent whose
 * action and boolean extra mark it as a QA tool launch.
 */
package com.ft.news.presentation.main;

import android.content.Context;
import android.content.Intent;

import com.ft.news.data.endpoint.HostsManager;

public class QaToolHelper {

    private static final String QA_TOOL_PATH = "qatool";

    public static final String ACTION_LAUNCH_QA_TOOL = "com.ft.news.intent.ACTION_LAUNCH_QA_TOOL";
    public static final String EXTRA_INTERNAL_LAUNCH_QA = "com.ft.news.EXTRA_INTERNAL_LAUNCH_QA";

    public static String getQaToolUrl(HostsManager hostsManager) {

        if (!hostsManager.isEnvironmentSet()) {
            throw new IllegalStateException("You can not retrieve the QA tool before a sandbox is selected");
        }

        // This is plain concatenation with no separator, so the base URL must already end with a
        // slash for the path to land as its own segment.
        return hostsManager.getBaseUrl() + QA_TOOL_PATH;
    }

    public static void launchQaTool(final Context context) {

        Intent launchIntent = new Intent(context, MainActivity.class);
        launchIntent.setAction(ACTION_LAUNCH_QA_TOOL);
        launchIntent.putExtra(EXTRA_INTERNAL_LAUNCH_QA, true);
        context.startActivity(launchIntent);
    }
}

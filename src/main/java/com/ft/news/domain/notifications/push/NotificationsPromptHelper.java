/*
 * Decides on each call whether to show the daily briefing opt-in prompt and, if so, adds
 * DailyBriefingPromptFragment over the activity content. Two flags in the default shared
 * preferences make the first call after install show nothing and the prompt appear at most once. A
 * value in the persisted policies picks which users get it at all.
 */
package com.ft.news.domain.notifications.push;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.fragment.app.FragmentManager;
import androidx.preference.PreferenceManager;

import com.ft.news.R;
import com.ft.news.domain.policyengine.PolicyEngineHelper;
import com.google.common.base.Optional;

import javax.inject.Inject;

import org.json.JSONObject;

/**
 * Handles the daily briefing prompt.
 */
public class NotificationsPromptHelper {

    /**
     * Both flags are only ever written as true and never cleared here, so once set they stay set
     * for the life of these preferences.
     */
    private final static String FLAG_INITIAL_LAUNCH_PROCESSED_PREF_KEY = "com.ft.news.domain.notifications.push.FLAG_INITIAL_LAUNCH_PROCESSED_PREF_KEY";
    private final static String DAILY_BRIEFING_PROMPT_SHOWN_FLAG_PREF_KEY = "com.ft.news.domain.notifications.push.DAILY_BRIEFING_PROMPT_SHOWN_FLAG_PREF_KEY";

    private final PolicyEngineHelper mPolicyEngineHelper;
    private final SharedPreferences mSharedPreferences;

    @Inject
    NotificationsPromptHelper(Context context, PolicyEngineHelper policyEngineHelper) {
        // Reads and writes the default preferences file rather than an injected instance.
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        mPolicyEngineHelper = policyEngineHelper;
    }

    public boolean displayPromptIfRequired(FragmentManager fragmentManager) {

        // The very first call only records the flag and returns false; the next call goes on to
        // the checks below.
        if (!initialLunchProcessed()) {
            setInitialLaunchProcessed();
            return false; // discards non-essential prompt if the first session
        }

        if (isPartOfDailyBriefingTest() && !getDailyBriefingPromptShown()) {
            DailyBriefingPromptFragment b = new DailyBriefingPromptFragment();
            // Commit even if the state has already been saved
            fragmentManager
                    .beginTransaction()
                    .add(android.R.id.content, b, b.getClass().getName())
                    .setCustomAnimations(R.animator.scale_with_alpha, R.animator.scale_with_alpha)
                    .addToBackStack(b.getClass().getName())
                    .commitAllowingStateLoss();
            // Marked shown right after the commit, not when the user reacts, so closing the prompt
            // without a choice still keeps it from coming back.
            setDailyBriefingPromptShown();
            return true;
        }

        return false;
    }

    private boolean initialLunchProcessed() {
        return mSharedPreferences.getBoolean(FLAG_INITIAL_LAUNCH_PROCESSED_PREF_KEY, false);
    }

    private void setInitialLaunchProcessed() {
        mSharedPreferences.edit().putBoolean(FLAG_INITIAL_LAUNCH_PROCESSED_PREF_KEY, true).apply();
    }

    private boolean getDailyBriefingPromptShown() {
        return mSharedPreferences.getBoolean(DAILY_BRIEFING_PROMPT_SHOWN_FLAG_PREF_KEY, false);
    }

    private void setDailyBriefingPromptShown() {
        mSharedPreferences.edit().putBoolean(DAILY_BRIEFING_PROMPT_SHOWN_FLAG_PREF_KEY, true).apply();
    }

    private boolean isPartOfDailyBriefingTest() {
        Optional<JSONObject> persistedPolicies = mPolicyEngineHelper.optionalPoliciesFromDisk();

        if (persistedPolicies.isPresent()) {
            // Only the exact string variant opts in, and a missing key reads as control:
            // {"appdailybriefingnotificationcta":"variant"} gives true, while {} gives false.
            return persistedPolicies.get().optString("appdailybriefingnotificationcta", "control").equals("variant");
        }
        // With no policies on disk the user is treated as outside the test.
        return false;
    }
}

/*
 * Shows the daily briefing opt-in prompt: a switch bound to the stored daily briefing preference,
 * a continue button, a settings button and a styled slogan. Dependencies are injected in onCreate
 * before the view is built, and the preference listener registered there is removed in onDestroy.
 * The switch and the preference feed each other: user taps write the preference, and later writes
 * to that key are copied back to the switch. Each view of the prompt and each tap on it is sent to
 * the tracker under one category and action pair.
 */
package com.ft.news.domain.notifications.push;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.ft.news.R;
import com.ft.news.app.App;
import com.ft.news.domain.settings.NotificationsSettingsActivity;
import com.ft.news.domain.settings.NotificationsSettingsHelper;
import com.ft.news.domain.tracking.TrackerFactory;
import com.ft.news.domain.tracking.TrackingEvent;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import static com.google.common.base.Preconditions.checkNotNull;

public class DailyBriefingPromptFragment extends Fragment implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Key of the stored on/off state; onCreateView, the switch listener and
     * onSharedPreferenceChanged all read or write this same key.
     */
    private static final String SETTING_PREF_PUSH_DAILY_BRIEFING_ON_V2 = "SettingsConstants.PREF_PUSH_DAILY_BRIEFING_ON_V2";
    /**
     * This category and the action below go on every tracking event from this screen, so all of
     * the prompt's events share one category and action pair.
     */
    private static final String PUSH_CALL_TO_ACTION_CATEGORY = "notifications-daily-briefing-opt-in-cta";
    private static final String AUTHENTICATION_NEWS_ACTION = "view";

    @Inject
    Context mContext;
    @Inject
    SharedPreferences mSharedPreferences;
    @Inject
    NotificationsSettingsHelper mNotificationsSettingsHelper;

    private SwitchCompat mSwitch;
    /**
     * True only while onSharedPreferenceChanged sets the switch, telling the change listener to
     * recolour the thumb without saving, enabling or tracking.
     */
    private boolean mUpdatingFromPreference;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ((App) requireActivity().getApplication()).getAppComponent().pushComponent().create().inject(this);

        // Keep the switch in sync with the stored preference
        if (mSharedPreferences != null) {
            // Registering here, before onCreateView, means the listener is already live when
            // onCreateView writes the key, and it stays live until onDestroy.
            checkNotNull(mSharedPreferences).registerOnSharedPreferenceChangeListener(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Locks the host activity to portrait only while the prompt is in front; onPause hands the
        // orientation back as unspecified so other screens can rotate again.
        requireActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onPause() {
        super.onPause();
        requireActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate; without it the preferences object would keep
        // calling back into this fragment after it is destroyed.
        checkNotNull(mSharedPreferences).unregisterOnSharedPreferenceChangeListener(this);

        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        // Not attached here; the inflated layout is returned and the fragment manager adds it to
        // the container.
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.daily_briefing_prompt, container, false);

        mSwitch = view.findViewById(R.id.toggle);
        Button cont = view.findViewById(R.id.close);
        Button settings = view.findViewById(R.id.settings);

        // font
        Typeface tf = Typeface.createFromAsset(requireActivity().getAssets(), "fonts/FinancierText-Regular.otf");
        TextView slogan = view.findViewById(R.id.slogan);
        slogan.setTypeface(tf);

        // set initial switch state with push state
        boolean mIsPushEnabled = checkNotNull(mNotificationsSettingsHelper).getNotificationsEnabled();

        // So the toggle in settings shows enabled too
        checkNotNull(mSharedPreferences).edit().putBoolean(SETTING_PREF_PUSH_DAILY_BRIEFING_ON_V2, mIsPushEnabled).apply();
        // Switch and preference both start from the helper's current notification state, so the
        // prompt opens showing on when notifications are already enabled, and the thumb gets one
        // tint for on and another for off.
        checkNotNull(mSwitch).setChecked(mIsPushEnabled);
        checkNotNull(mSwitch).setThumbTintList(
                ColorStateList.valueOf(mIsPushEnabled ? Color.parseColor("#ffffff") : Color.parseColor("#de9cb3")));

        // A user toggle enables notifications through the helper when checked, stores the new
        // state, recolours the thumb and sends two events: a click with element switch, and a
        // change event with to set to on or off. Unchecking only stores false; the helper is not
        // called.
        checkNotNull(mSwitch).setOnCheckedChangeListener((buttonView, isChecked) -> {

            // A state copied from the stored preference only updates the colour.
            if (mUpdatingFromPreference) {
                ((SwitchCompat)buttonView).setThumbTintList(ColorStateList.valueOf(isChecked ? Color.parseColor("#ffffff") : Color.parseColor("#de9cb3")));
                // Returning here keeps a preference-driven change from writing the same key again
                // and from being tracked as a tap.
                return;
            }

            if (isChecked) {
                // user wants notifications on
                checkNotNull(mNotificationsSettingsHelper).setNotificationsEnabled(true);
            }

            checkNotNull(mSharedPreferences).edit().putBoolean(
                    SETTING_PREF_PUSH_DAILY_BRIEFING_ON_V2, isChecked).apply();

            // color
            ((SwitchCompat)buttonView).setThumbTintList(ColorStateList.valueOf(isChecked ? Color.parseColor("#ffffff") : Color.parseColor("#de9cb3")));

            // tap on switch
            trackClick("switch");

            // tracking of switch
            Map<String, String> trackingParamSettings = getCoreTrackingParameters();
            // isChecked is the new state, and getCoreTrackingParameters reads the same state from
            // the switch, so a tap from off sends switch=on together with to=on.
            trackingParamSettings.put("to", isChecked ? "on" : "off");
            TrackerFactory.get(checkNotNull(mContext)).track(TrackingEvent.builder()
                    .category(PUSH_CALL_TO_ACTION_CATEGORY)
                    .action(AUTHENTICATION_NEWS_ACTION)
                    .parameters(trackingParamSettings)
                    .build());
        });

        checkNotNull(cont).setOnClickListener(view1 -> {
            trackClick("continue");
            // Closing goes through the activity's back-press handling, so the prompt leaves the
            // same way as with a system back press.
            requireActivity().getOnBackPressedDispatcher().onBackPressed();
        });

        checkNotNull(settings).setOnClickListener(view12 -> {
            trackClick("settings");
            requireActivity().startActivity(new Intent(requireActivity().getApplicationContext(), NotificationsSettingsActivity.class)); // to settings page
        });

        // Track back presses
        view.setOnKeyListener((view2, keyCode, keyEvent) -> {
            // Only the key-up half is tracked, so one back press logs one event rather than two.
            if ((keyEvent.getAction() == KeyEvent.ACTION_UP) && (keyCode == KeyEvent.KEYCODE_BACK)) {
               trackClick("back");
            }
            // Returning false leaves the key event unconsumed, so normal back handling still runs
            // after tracking.
            return false;
        });

        // View event for the prompt, sent each time the view is created, carrying the switch state
        // just set from the helper.
        TrackerFactory.get(checkNotNull(mContext)).track(TrackingEvent.builder()
                .category(PUSH_CALL_TO_ACTION_CATEGORY)
                .action(AUTHENTICATION_NEWS_ACTION)
                .parameters(getCoreTrackingParameters())
                .build());

        return view;
    }

    /**
     * Builds a new map on each call, so callers can add keys without affecting other events;
     * switch reflects mSwitch at call time, so the view must already exist.
     */
    private Map<String, String> getCoreTrackingParameters() {
        Map<String, String> trackingParams = new HashMap<>();
        trackingParams.put("type", "dailyBriefing-");
        trackingParams.put("switch", checkNotNull(mSwitch).isChecked() ? "on" : "off");
        return trackingParams;
    }

    /**
     * Adds the tapped element, such as continue, settings, back or switch, to the core parameters
     * and sends them as one event.
     */
    private void trackClick(String element) {

        Map<String, String> trackingParams = getCoreTrackingParameters();
        trackingParams.put("element", element);

        TrackerFactory.get(checkNotNull(mContext)).track(TrackingEvent.builder()
                .category(PUSH_CALL_TO_ACTION_CATEGORY)
                .action(AUTHENTICATION_NEWS_ACTION)
                .parameters(trackingParams)
                .build());
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

        // Changes to any other key in the same preferences are ignored.
        if (SETTING_PREF_PUSH_DAILY_BRIEFING_ON_V2.equals(key)) {
            mUpdatingFromPreference = true;
            try {
                // setChecked calls the change listener synchronously when the state differs; the
                // flag makes that call only recolour, and finally clears it even if setChecked
                // throws. A missing key reads as false.
                checkNotNull(mSwitch).setChecked(sharedPreferences.getBoolean(SETTING_PREF_PUSH_DAILY_BRIEFING_ON_V2, false));
            } finally {
                mUpdatingFromPreference = false;
            }
        }
    }
}

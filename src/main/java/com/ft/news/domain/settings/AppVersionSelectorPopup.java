/*
 * Shows a centred popup of buttons that choose which server the app points at. It records the
 * choice as a label in the default shared preferences and passes the chosen URL to the registered
 * UrlConsumer. The constructor inflates the layout and wires the listeners, and show() displays
 * it; setUrlConsumer should be called before a button is pressed. Each server button goes through
 * consumeUrl, which formats the URL, marks the popup consumed and dismisses it. The dismiss
 * listener reports a cancel only when nothing was consumed.
 */
package com.ft.news.domain.settings;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.preference.PreferenceManager;

import com.ft.news.R;
import com.ft.news.data.endpoint.HostsManager;
import com.ft.news.data.endpoint.Sandbox;
import com.ft.news.data.endpoint.UrlConsumer;
import com.ft.news.data.endpoint.UrlSelector;
import com.ft.news.databinding.AppVersionSelectorPopupBinding;
import com.ft.news.util.SimpleTextWatcher;

public class AppVersionSelectorPopup implements View.OnClickListener, UrlSelector
{
    private final PopupWindow popup;

    private final SharedPreferences prefs;

    private final ViewGroup rootView;

    private final AppVersionSelectorPopupBinding binding;

    private final HostsManager hostsManager;

    private UrlConsumer consumer;

    /**
     * Fixed in the constructor; when false, the qatool button keeps the visibility set in its
     * layout and gets no click listener.
     */
    private boolean qatoolVisible;
    /**
     * Set by consumeUrl only when a consumer received a URL; the dismiss listener reads it to tell
     * a choice from a cancel.
     */
    private boolean consumed = false;

    public AppVersionSelectorPopup(final Context context, final HostsManager hostsManager, final boolean qatoolVisible)
    {
        final LayoutInflater inflater = LayoutInflater.from(context);
        prefs = PreferenceManager.getDefaultSharedPreferences(context);

        // The context must be an Activity or this cast throws; the popup is anchored to that
        // Activity's content view.
        rootView = (ViewGroup) ((Activity) context).findViewById(android.R.id.content);
        // Not attached to rootView, because the PopupWindow takes the inflated root as its own
        // content.
        binding = AppVersionSelectorPopupBinding.inflate(inflater, rootView, false);
        popup = new PopupWindow(binding.getRoot(), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.hostsManager = hostsManager;

        this.qatoolVisible = qatoolVisible;

        initComponents();
    }

    private static String formatUrl(final String url)
    {
        return new StringBuilder()
                .append(url.startsWith("http") ? "" : "https://")
                .append(url)
                .append(url.endsWith("/") ? "" : "/")
                .toString();
    }

    @Override
    public void show()
    {
        // Posted to the view's queue so the popup is shown after pending layout, once the content
        // view can supply a window token. Focus is turned on after showing, and update() applies
        // that change to the visible popup.
        rootView.post(() ->
        {
            popup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
            popup.setFocusable(true);
            popup.update();
        });
    }

    @Override
    public void onClick(final View button)
    {
        switch (button.getId())
        {
            case R.id.release_candidate_button:
                // The preset servers store a label, not a URL; only the custom case stores the
                // formatted URL itself.
                prefs.edit().putString("VersionsUtils.assetType", "Release Candidate").apply();
                consumeUrl(hostsManager.getSandboxName(Sandbox.RELEASE_CANDIDATE));
                return;

            case R.id.staging_button:
                prefs.edit().putString("VersionsUtils.assetType", "Test server").apply();
                consumeUrl(hostsManager.getSandboxName(Sandbox.STAGING));
                return;

            case R.id.main_button:
                prefs.edit().putString("VersionsUtils.assetType", "Main").apply();
                consumeUrl(hostsManager.getSandboxName(Sandbox.MAIN));
                return;

            case R.id.live_button:
                // Putting null removes the key, so choosing live leaves no asset type stored.
                prefs.edit().putString("VersionsUtils.assetType", null).apply();
                consumeUrl(hostsManager.getSandboxName(Sandbox.LIVE));
                return;

            case R.id.use_custom_url_button:
                // The raw text goes to consumeUrl, which formats it the same way as the stored
                // value.
                prefs.edit().putString("VersionsUtils.assetType", formatUrl(binding.customUrlText.getText().toString())).apply();
                consumeUrl(binding.customUrlText.getText().toString());
                return;

            case R.id.qatool_button:
                // Passes the literal "qatool" unformatted and bypasses consumeUrl, so the popup
                // stays open and consumed is not set.
                consumer.consume("qatool");
                return;
        }
    }

    @Override
    public UrlConsumer getUrlConsumer()
    {
        return consumer;
    }

    @Override
    public void setUrlConsumer(final UrlConsumer consumer)
    {
        this.consumer = consumer;
    }

    /**
     * Dismisses in every case; when no consumer is set, consumed stays false and the dismiss
     * listener also finds no consumer to notify.
     */
    private void consumeUrl(final String url)
    {
        if (null != consumer)
        {
            consumer.consume(formatUrl(url));
            consumed = true;
        }
        popup.dismiss();
    }

    private void initComponents()
    {
        popup.setElevation(5.0f);

        binding.customUrlText.addTextChangedListener(new SimpleTextWatcher()
        {
            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count)
            {
                // Disables the custom URL button whenever the text becomes empty and enables it
                // once any character is typed.
                binding.useCustomUrlButton.setEnabled(s.length() > 0);
            }
        });

        binding.releaseCandidateButton.setOnClickListener(this);
        binding.useCustomUrlButton.setOnClickListener(this);
        binding.stagingButton.setOnClickListener(this);
        binding.mainButton.setOnClickListener(this);
        binding.liveButton.setOnClickListener(this);

        if (qatoolVisible) {
            binding.qatoolButton.setOnClickListener(this);
            binding.qatoolButton.setVisibility(View.VISIBLE);
        }

        // Runs on any dismissal; canceled() is reported only if no URL reached a consumer before
        // it.
        popup.setOnDismissListener(() ->
        {
            if (!consumed)
            {
                if (null != consumer)
                {
                    consumer.canceled();
                }
            }
        });
    }
}

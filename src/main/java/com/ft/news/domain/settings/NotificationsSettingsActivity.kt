/*
 * Hosts the notifications preference fragment beneath a master on/off switch and creates the
 * settings subcomponent that both this activity and the fragment inject from. Toggling the switch
 * writes through the injected helper. A listener on default shared preferences re-syncs the switch
 * and its label whenever the master key changes, whatever the source. onResume also re-reads the
 * state, and the switch is disabled when notifications are off at system level.
 */
package com.ft.news.domain.settings

import android.content.Intent
import android.content.SharedPreferences
import android.content.SharedPreferences.OnSharedPreferenceChangeListener
import android.os.Bundle
import android.view.MenuItem
import android.widget.CompoundButton
import android.widget.CompoundButton.OnCheckedChangeListener
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.NavUtils
import androidx.preference.PreferenceManager
import com.ft.news.R
import com.ft.news.app.App
import com.ft.news.databinding.NotificationsSettingsActivityLayoutBinding
import com.ft.news.shared.threading.ThreadingUtils
import com.google.common.base.Preconditions
import javax.inject.Inject

class NotificationsSettingsActivity : AppCompatActivity(),
    OnCheckedChangeListener, OnSharedPreferenceChangeListener {
    private lateinit var binding: NotificationsSettingsActivityLayoutBinding

    var settingsComponent: SettingsComponent? = null

    @JvmField
    @Inject
    var mNotificationsSettingsHelper: NotificationsSettingsHelper? = null

    /**
     * Runs at construction, before any lifecycle callback. Guava's checkState throws
     * IllegalStateException if the settings initializer has not run.
     */
    init {
        // Ensure that the DefaultSettingsInitializer has been initialized first.
        Preconditions.checkState(DefaultSettingsInitializer.isInitialized())
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // The manifest must declare a parent activity, or the !! throws.
                val upIntent = NavUtils.getParentActivityIntent(this)!!
                // Brings an existing parent instance forward instead of stacking a new one, and
                // finish then removes this screen from the back stack.
                upIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                startActivity(upIntent)
                finish()
                return true
            }
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = NotificationsSettingsActivityLayoutBinding.inflate(layoutInflater)

        setContentView(binding.root)

        // The component is created before the fragment is added below, so a newly added fragment
        // can cast its activity and inject from it.
        settingsComponent = (application as App).appComponent.settingsComponent().create()
        settingsComponent?.inject(this@NotificationsSettingsActivity)

        binding.masterSwitch.setOnCheckedChangeListener(this@NotificationsSettingsActivity)
        PreferenceManager.getDefaultSharedPreferences(this)
            .registerOnSharedPreferenceChangeListener(this)
        // After recreation the fragment manager restores the existing fragment, so adding again
        // would create a duplicate.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.notification_settings_container, NotificationsFragment())
                .commit()
        }
    }

    override fun onResume() {
        super.onResume()
        updateMasterSwitchState()
    }

    override fun onDestroy() {
        PreferenceManager.getDefaultSharedPreferences(this)
            .unregisterOnSharedPreferenceChangeListener(this)
        super.onDestroy()
    }

    private fun updateMasterSwitchState() {
        val notificationsEnabled = mNotificationsSettingsHelper?.notificationsEnabled
        // A null helper leaves the switch's checked and enabled states untouched, while the label
        // still falls to "Off" because null is not true.
        notificationsEnabled?.let { binding.masterSwitch.isChecked = it }
        mNotificationsSettingsHelper?.isNotificationEnabledSystemLevel?.let {
            binding.masterSwitch.isEnabled = it
        }
        binding.masterSwitchLabel.text = if (notificationsEnabled == true) "On" else "Off"
    }

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        ThreadingUtils.ensureOnUiThreadOrThrow()
        // Setting isChecked in updateMasterSwitchState also lands here when the value differs,
        // writing the stored value back through the helper.
        updateMasterNotificationPreference(isChecked)
    }

    private fun updateMasterNotificationPreference(checked: Boolean) {
        if (mNotificationsSettingsHelper != null) {
            mNotificationsSettingsHelper!!.setNotificationsEnabled(checked)
        }
    }

    override fun onSharedPreferenceChanged(
        sharedPreferences: SharedPreferences?,
        key: String?
    ) {
        if ("SettingsConstants.PREF_NOTIFICATIONS_ON" == key) {
            updateMasterSwitchState()
        }
    }
}

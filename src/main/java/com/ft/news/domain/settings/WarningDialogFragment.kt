/*
 * Shows a custom-layout alert explaining that notifications are blocked. Cancel dismisses it, and
 * the settings button opens the system notification settings page for this app's package. The view
 * binding is inflated in onCreateDialog and cleared in onDestroyView. The binding accessor
 * therefore throws outside that window.
 */
package com.ft.news.domain.settings

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.ft.news.R
import com.ft.news.databinding.DialogCustomBinding

/**
 * Custom Dialog fragment that guides the user into the notifications settings user
 * interface.
 */
class WarningDialogFragment : DialogFragment() {
    // This property is only valid between onCreateDialog and
    // onDestroyView.
    private var bindingNullable: DialogCustomBinding? = null

    private val binding get() = bindingNullable!!

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        bindingNullable = DialogCustomBinding.inflate(LayoutInflater.from(context))
        binding.dialogTitle.setText(R.string.notifications_blocked_alert_dialog_title)
        binding.dialogMessage.setText(R.string.notifications_blocked_alert_dialog_description)
        binding.btnCancel.setOnClickListener { dismiss() }
        binding.btnSettings.setOnClickListener { goToSettings() }

        // The inflated layout is the whole dialog content. Its own two buttons handle the actions,
        // and the builder adds none.
        return AlertDialog.Builder(requireContext()).setView(binding.root).create()
    }

    /**
     * EXTRA_APP_PACKAGE picks this app's page within the system notification settings. The dialog
     * is not dismissed, so it is still showing when the user comes back.
     */
    private fun goToSettings() {
        startActivity(
            Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, requireContext().packageName)
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        bindingNullable = null
    }
}

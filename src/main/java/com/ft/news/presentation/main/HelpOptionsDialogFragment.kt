package com.ft.news.presentation.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.ft.news.R
import com.ft.news.databinding.HelpAndFeedbackPopupBinding

/**
 * The drawer's help menu: help opens the help pages, feedback goes to the web app. The activity
 * that shows it handles both.
 */
class HelpOptionsDialogFragment : DialogFragment() {

    interface HelpAndFeedbackCallback {
        fun showHelp()
        fun sendFeedback()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = HelpAndFeedbackPopupBinding.inflate(inflater, container, false)
        binding.menuHelpAndFeedback.setOnMenuItemClickedListener { item ->
            val callback = requireActivity() as HelpAndFeedbackCallback
            when (item.itemId) {
                R.id.help_option_help -> callback.showHelp()
                R.id.help_option_feedback -> callback.sendFeedback()
            }
            dismiss()
            true
        }
        return binding.root
    }
}

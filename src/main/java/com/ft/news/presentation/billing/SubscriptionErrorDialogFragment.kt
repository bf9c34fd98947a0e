/*
 * Shows a dialog whose title and message are fixed string resources, with a close button that
 * dismisses it. On dismissal, the event is passed on to the parent fragment if that fragment
 * implements `DialogInterface.OnDismissListener`. It takes no arguments, so `newInstance` only
 * constructs it.
 */
package com.ft.news.presentation.billing

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import com.ft.news.R
import com.ft.news.databinding.FragmentDialogSubscriptionErrorBinding

class SubscriptionErrorDialogFragment : DialogFragment() {

    private lateinit var binding: FragmentDialogSubscriptionErrorBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentDialogSubscriptionErrorBinding.inflate(inflater, container, false)

        // The text comes from resources rather than arguments, so every instance shows the same
        // title and message.
        binding.title.text = getString(R.string.subscription_error_tracking_title)
        binding.message.text = getString(R.string.subscription_error_tracking_description)

        binding.btnClose.setOnClickListener {
            dismiss()
        }

        // The window feature is requested before the returned view becomes the dialog's content,
        // as `requestFeature` requires.
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.setBackgroundDrawable(
            ContextCompat.getDrawable(requireContext(), R.drawable.fragment_dialog_background)
        )

        return binding.root
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Only a parent fragment that implements the listener hears about the dismissal. An
        // activity host is not told.
        super.onDismiss(dialog)
        (parentFragment as? DialogInterface.OnDismissListener)?.onDismiss(dialog)
    }

    companion object {

        const val TAG = "SubscriptionErrorDialogFragment"

        fun newInstance(): SubscriptionErrorDialogFragment {
            return SubscriptionErrorDialogFragment()
        }

    }
}

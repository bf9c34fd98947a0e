/*
 * Shows an error dialog whose title and message come from its arguments bundle, which
 * `newInstance` fills in. When the bundle's flag is true, a secondary button is shown that tries
 * to open the Play Store app. The close button dismisses the dialog. On dismissal, the event is
 * passed to the parent fragment if that fragment implements `DialogInterface.OnDismissListener`.
 */
package com.ft.news.presentation.billing

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import com.ft.news.R
import com.ft.news.databinding.FragmentDialogPlayStoreErrorBinding
import com.ft.news.util.extensions.setVisible

class PlayStoreErrorDialogFragment : DialogFragment() {

    /**
     * Assigned in `onCreateView`, so reading it before the view is created throws.
     */
    private lateinit var binding: FragmentDialogPlayStoreErrorBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentDialogPlayStoreErrorBinding.inflate(inflater, container, false)

        // If the fragment was built without arguments, both texts are set to null and the views
        // show nothing.
        binding.title.text = arguments?.getString(TITLE)
        binding.message.text = arguments?.getString(MESSAGE)

        // `takeIf { it }` lets the block run only when the flag is true, so `isRequired` is always
        // true inside it. When the flag is false or there are no arguments, the button keeps the
        // text and visibility set in the layout.
        arguments?.getBoolean(OPEN_GOOGLE_PLAY_APP)?.takeIf { it }?.also { isRequired ->
            binding.buttonSecondary.text =
                getString(R.string.play_store_error_secondary_button_sign_in)
            binding.buttonSecondary.setVisible(isRequired)
            binding.buttonSecondary.setOnClickListener {
                try {
                    // This explicit intent targets the Play Store package and activity by class
                    // name. If that app or activity is missing, `startActivity` throws, and the
                    // catch block only logs the error, leaving the dialog open.
                    val intent = Intent("com.google.android.finsky.activities.MainActivity")
                    intent.setClassName(
                        "com.android.vending",
                        "com.google.android.finsky.activities.MainActivity"
                    )
                    startActivity(intent)
                } catch (exception: Exception) {
                    exception.printStackTrace()
                }
            }
        }

        binding.btnClose.setOnClickListener {
            dismiss()
        }

        // These calls run before the returned view is attached to the dialog, because a window
        // feature must be requested before content is added.
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.setBackgroundDrawable(
            ContextCompat.getDrawable(
                requireContext(),
                R.drawable.fragment_dialog_background
            )
        )

        return binding.root
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Forwarding happens after the base dismissal, and only when the parent fragment opts in.
        // No other component is notified.
        super.onDismiss(dialog)
        (parentFragment as? DialogInterface.OnDismissListener)?.onDismiss(dialog)
    }

    companion object {

        const val TAG = "PlayStoreErrorDialogFragment"

        private const val TITLE = "fragment_dialog_play_store_title"
        private const val MESSAGE = "fragment_dialog_play_store_message"
        private const val OPEN_GOOGLE_PLAY_APP =
            "fragment_dialog_play_store_required_sign_in_or_update"

        /**
         * Values go into the arguments bundle rather than fields, so title, message and flag
         * survive when the system recreates the fragment.
         */
        fun newInstance(
            title: String,
            message: String,
            openGooglePlayApp: Boolean
        ): PlayStoreErrorDialogFragment {

            val fragment = PlayStoreErrorDialogFragment()
            val bundle = Bundle()
            bundle.putString(TITLE, title)
            bundle.putString(MESSAGE, message)
            bundle.putBoolean(OPEN_GOOGLE_PLAY_APP, openGooglePlayApp)
            fragment.arguments = bundle
            return fragment
        }

    }
}

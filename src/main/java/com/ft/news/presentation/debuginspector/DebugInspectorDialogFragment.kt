/*
 * Shows the debug inspector as a full-screen dialog whose Compose content reads one
 * DebugInspectorViewModel scoped to this fragment. The static show() reuses a fragment already
 * registered under TAG, so a hidden dialog comes back with its view model intact. Only dismiss()
 * removes the fragment, and the view model's state goes with it.
 */
package com.ft.news.presentation.debuginspector

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import com.ft.news.presentation.debuginspector.screen.DebugInspectorScreen

/**
 * Full-screen dialog that hosts [DebugInspectorScreen]. Close dismisses it; minimise only hides the
 * dialog, so showing it again brings back the same list, filters and pending events.
 */
class DebugInspectorDialogFragment : DialogFragment() {

    private val viewModel: DebugInspectorViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set in onCreate, before the dialog is built, for the full-screen theme
        // to apply.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_DeviceDefault_NoActionBar_Fullscreen)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent {
                DebugInspectorScreen(
                    viewModel = viewModel,
                    onClose = { dismiss() },
                    onMinimize = { dialog?.hide() },
                )
            }
        }

    companion object {
        private const val TAG = "DebugInspectorDialogFragment"

        fun show(fragmentManager: FragmentManager) {
            // Finds the instance whether it is hidden or showing, so a second copy is never
            // stacked; if its dialog is still null, nothing is shown.
            val minimised = fragmentManager.findFragmentByTag(TAG) as? DebugInspectorDialogFragment
            if (minimised != null) {
                minimised.dialog?.show()
            } else {
                DebugInspectorDialogFragment().show(fragmentManager, TAG)
            }
        }
    }
}

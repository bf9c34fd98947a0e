/*
 * Debug popup for choosing which backend environment the app talks to. Views and the PopupWindow
 * are built lazily on first use and hang off the host Activity's content view. show() displays the
 * popup, sets which optional buttons are visible and then wires the listeners. Each environment
 * button writes SharedModule.environment, reports the choice through onEnvironmentChange and
 * dismisses the popup.
 */
package com.ft.news.domain.settings

import android.app.Activity
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.PopupWindow
import com.ft.app.FTEnvironment
import com.ft.app.FTEnvironment.Development
import com.ft.app.FTEnvironment.UAT
import com.ft.app.SharedModule
import com.ft.news.data.endpoint.EnvironmentSelector
import com.ft.news.databinding.AppVersionSelectorPopupBinding
import com.ft.news.shared.debuginspector.DebugInspectorStore

class EnvironmentSelectorPopup(private val context: Context): EnvironmentSelector {
	/**
	 * The cast throws if the context is not an Activity, and the !! throws if no content view is
	 * found.
	 */
	private val rootView by lazy { (context as Activity).findViewById<ViewGroup>(android.R.id.content)!! }
	/**
	 * rootView is passed only to supply layout params; attachToRoot is false because the
	 * PopupWindow hosts the view.
	 */
	private val binding by lazy { AppVersionSelectorPopupBinding.inflate(LayoutInflater.from(context), rootView, false) }
	private val popup by lazy { PopupWindow(binding.root, WRAP_CONTENT, WRAP_CONTENT) }

	override fun show(
		showQATool: Boolean,
		onEnvironmentChange: (FTEnvironment) -> Unit,
		onQAToolClick: () -> Unit,
		onDebugInspectorClick: (() -> Unit)?,
	) {
		// Posting defers the display until the root view's message queue runs it, rather than
		// showing immediately from the caller.
		rootView.post {
			popup.showAtLocation(rootView, Gravity.CENTER, 0, 0)
			// Focus is changed after showing, so update() is needed to apply it to the
			// already-visible window.
			popup.isFocusable = true
			popup.update()
		}
		binding.qatoolButton.visibility = if (showQATool) View.VISIBLE else View.GONE
		// The debug inspector button appears only when a callback is supplied.
		binding.debugInspectorButton.visibility = if (onDebugInspectorClick == null) View.GONE else View.VISIBLE
		registerListeners(onEnvironmentChange, onQAToolClick, onDebugInspectorClick)
	}

	private fun registerListeners(
		onEnvironmentChange: (FTEnvironment) -> Unit,
		onQAToolClick: () -> Unit,
		onDebugInspectorClick: (() -> Unit)?,
	) {
		binding.customUrlText.addTextChangedListener(
			object : TextWatcher {
				override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
					// Intentionally empty: no action needed before the text changes.
				}

				override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
					// Intentionally empty: we only react after the text changes.
				}

				override fun afterTextChanged(s: Editable?) {
					// Enables the custom URL button only when the field holds text.
					binding.useCustomUrlButton.isEnabled = s.toString().isNotEmpty()
				}
			}
		)
		binding.useCustomUrlButton.setOnClickListener {
			val url = binding.customUrlText.text.toString()
			// Keeps UAT's PHP endpoint, passes the typed URL as the second argument and carries
			// over the current node endpoint, which is null if no environment is set.
			val newEnvironment = Development(UAT.phpApiEndpoint, url, SharedModule.environment?.nodeApiEndpoint)
			SharedModule.environment = newEnvironment
			onEnvironmentChange(newEnvironment)
			popup.dismiss()
		}
		// The main button selects UAT.
		binding.mainButton.setOnClickListener {
			SharedModule.environment = UAT
			onEnvironmentChange(UAT)
			popup.dismiss()
		}
		binding.releaseCandidateButton.setOnClickListener {
			SharedModule.environment = FTEnvironment.ReleaseCandidate
			onEnvironmentChange(FTEnvironment.ReleaseCandidate)
			popup.dismiss()
		}
		binding.releaseCandidateHerokuButton.setOnClickListener {
			SharedModule.environment = FTEnvironment.ReleaseCandidateHeroku
			onEnvironmentChange(FTEnvironment.ReleaseCandidateHeroku)
			popup.dismiss()
		}
		binding.stagingButton.setOnClickListener {
			SharedModule.environment = FTEnvironment.Staging
			onEnvironmentChange(FTEnvironment.Staging)
			popup.dismiss()
		}
		binding.liveButton.setOnClickListener {
			SharedModule.environment = FTEnvironment.Production
			onEnvironmentChange(FTEnvironment.Production)
			popup.dismiss()
		}
		binding.qatoolButton.setOnClickListener {
			onQAToolClick()
			popup.dismiss()
		}
		binding.debugInspectorButton.setOnClickListener {
			// Enables the inspector store before running the optional callback.
			DebugInspectorStore.enable()
			onDebugInspectorClick?.invoke()
			popup.dismiss()
		}
	}
}

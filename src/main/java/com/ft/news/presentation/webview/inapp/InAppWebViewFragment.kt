/*
 * Shows a WebView that loads a URL passed in the fragment arguments, and sends all loading and
 * navigation through an injected InAppWebViewProxy. Dependencies are injected in onCreateView. In
 * onViewCreated the WebView goes to the proxy first, then the two collectors start, then the first
 * URL loads. Menu events from InAppBrowserViewModel and text size pairs from an activity-scoped
 * TextChangeViewModel become proxy calls while the view is at least STARTED. The WebView's pause,
 * resume and destroy calls follow the fragment's view lifecycle.
 */
package com.ft.news.presentation.webview.inapp

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.coroutineScope
import androidx.lifecycle.flowWithLifecycle
import com.ft.news.app.App
import com.ft.news.databinding.FragmentInAppWebviewBinding
import javax.inject.Inject
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class InAppWebViewFragment : Fragment() {

    /**
     * Non-null only from onCreateView until the end of onDestroyView; outside that window binding
     * throws IllegalArgumentException from requireNotNull.
     */
    private var _binding: FragmentInAppWebviewBinding? = null
    private val binding
        get() = requireNotNull(_binding) {
            "View binding can only be accessed while the view is in a valid state."
        }

    @Inject
    lateinit var viewModel: InAppBrowserViewModel

    @Inject
    lateinit var webViewProxy: InAppWebViewProxy

    /**
     * Scoped to the activity, so other fragments of the same activity that use activityViewModels
     * share this instance and its current text size.
     */
    private val textSizeChangeViewModel: TextChangeViewModel by activityViewModels()

    /**
     * Inject dependencies and inflate the view binding of this fragment.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        (activity?.application as App).appComponent
            .inAppWebViewComponent()
            .create(activity as AppCompatActivity)
            .inject(this)

        // Injection above runs first, so the lateinit fields are set before onViewCreated uses
        // them; attachToParent is false because the fragment manager adds the root view itself.
        return FragmentInAppWebviewBinding.inflate(inflater, container, false).also {
            _binding = it
        }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A fragment built without newInstance has no URL and fails here.
        val url = arguments?.getString(BUNDLE_KEY_IN_APP_WEB_VIEW_URL)
            ?: throw IllegalArgumentException("URL is required")

        // The proxy gets the WebView before any collector or load call can reach it.
        webViewProxy.setWebView(binding.webView)

        launchViewModel()
        launchTextSizeChangeViewModel()

        webViewProxy.loadUrl(url)
    }

    private fun launchViewModel() {

        // Uses the view lifecycle rather than the fragment's, so collection ends when the view is
        // destroyed even if the fragment instance survives.
        val lifecycle = viewLifecycleOwner.lifecycle

        viewModel.optionMenuEvent.onEach { event ->
            when (event) {
                is InAppBrowserViewModel.OptionMenuEvent.Back -> {
                    webViewProxy.goBackIfPossible()
                }
                is InAppBrowserViewModel.OptionMenuEvent.Forward -> {
                    webViewProxy.goForwardIfPossible()
                }
                is InAppBrowserViewModel.OptionMenuEvent.Refresh -> {
                    webViewProxy.reload()
                }
                is InAppBrowserViewModel.OptionMenuEvent.TextSize -> {
                    TextSizeChangeFragment.show(parentFragmentManager)
                }
            }
        }.flowWithLifecycle(lifecycle, Lifecycle.State.STARTED)
            .launchIn(lifecycle.coroutineScope)
    }

    private fun launchTextSizeChangeViewModel() {
        val lifecycle = viewLifecycleOwner.lifecycle
        // textSize is a StateFlow, so each start of collection first delivers the current pair.
        // The page gets the stored size right after the view is created or restarted. Only the
        // pair's second value, the Float, is passed to the proxy.
        textSizeChangeViewModel
            .textSize
            .onEach { (_, newFontSizePercent) ->
                webViewProxy.updateTextSize(newFontSizePercent)
            }
            .flowWithLifecycle(lifecycle, Lifecycle.State.STARTED)
            .launchIn(lifecycle.coroutineScope)
    }

    override fun onResume() {
        super.onResume()
        binding.webView.onResume()
    }

    override fun onPause() {
        // The WebView is paused before super.onPause, mirroring onResume, where it resumes after
        // super.onResume.
        binding.webView.onPause()
        super.onPause()
    }

    override fun onDestroyView() {
        binding.webView.also {
            // Teardown runs while the binding is still set, because the binding getter throws once
            // _binding is cleared below.
            it.stopLoading()
            it.webChromeClient = null
            it.destroy()
        }

        super.onDestroyView()
        _binding = null
    }

    /**
     * Provide new URL to be loaded.
     *
     * @param newUrl [String]
     */
    fun updateUrl(newUrl: String) {
        // Relies on webViewProxy, which is lateinit, so a call before onCreateView injects it
        // throws UninitializedPropertyAccessException.
        webViewProxy.loadUrl(newUrl)
    }

    companion object {

        private const val BUNDLE_KEY_IN_APP_WEB_VIEW_URL = "BUNDLE_KEY_IN_APP_WEB_VIEW_URL"

        /**
         * Call this method to create a new instance of [InAppWebViewFragment]
         *
         * @param url [String] to be loaded.
         */
        fun newInstance(url: String): InAppWebViewFragment {
            return InAppWebViewFragment().also {
                // Stored in arguments, which the fragment manager restores when it recreates the
                // fragment, so onViewCreated can read the URL again.
                it.arguments = bundleOf(BUNDLE_KEY_IN_APP_WEB_VIEW_URL to url)
            }
        }
    }

}

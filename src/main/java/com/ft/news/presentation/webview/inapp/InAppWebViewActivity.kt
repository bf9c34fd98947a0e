/*
 * Hosts an in-app browser screen. The activity reads a URL from its launch intent, shows the URL's
 * host as the toolbar title and, on first creation, puts an InAppWebViewFragment in the container.
 * Text size, back, forward and refresh in the toolbar menu are sent to InAppBrowserViewModel as
 * OptionMenuEvent values, while share and open-in-browser are handled here. The view model's
 * toolbarTitle flow is collected while the activity is at least STARTED. Relaunching with an
 * existing instance passes the new URL through onNewIntent to the current fragment instead of
 * rebuilding the screen.
 */
package com.ft.news.presentation.webview.inapp

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ShareCompat
import androidx.core.net.toUri
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.coroutineScope
import androidx.lifecycle.flowWithLifecycle
import com.ft.news.R
import com.ft.news.app.App
import com.ft.news.databinding.ActivityToolbarLayoutBinding
import com.ft.news.presentation.webview.inapp.InAppBrowserViewModel.OptionMenuEvent
import com.ft.news.shared.utils.Log
import com.ft.spoor.client.Spoor
import com.ft.spoor.client.event.NonUIEvent
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class InAppWebViewActivity : AppCompatActivity() {

    @Inject
    lateinit var viewModel: InAppBrowserViewModel

    companion object {
        /**
         * Set in onCreate and cleared in onDestroy. It is one flag shared by every instance in the
         * process, not a count of instances.
         */
        var isActive: Boolean = false

        const val BUNDLE_KEY_IN_APP_WEB_VIEW_URL = "BUNDLE_KEY_IN_APP_WEB_VIEW_URL"

        @JvmStatic
        fun createIntent(context: Context, url: String): Intent =
            Intent(context, InAppWebViewActivity::class.java).apply {
                putExtra(BUNDLE_KEY_IN_APP_WEB_VIEW_URL, url)
                // CLEAR_TOP together with SINGLE_TOP reuses an instance that is already in the
                // task. That instance gets the URL through onNewIntent, so no second copy is
                // stacked.
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            }
    }

    private lateinit var binding: ActivityToolbarLayoutBinding
    private lateinit var url: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityToolbarLayoutBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Injection must come before launchViewModel, which reads the lateinit viewModel and would
        // throw if it were still unset.
        val inAppWebViewComponent = (application as App).appComponent.inAppWebViewComponent().create(this)
        inAppWebViewComponent.inject(this)
        isActive = true
        url = getUrlFromBundle()
        handleToolbar(url, binding.toolbar)
        // After recreation the fragment manager restores the existing fragment. Replacing it again
        // would reload the page and track a second "open" event.
        if (savedInstanceState == null) {
            Spoor.track(NonUIEvent("in-app-browser", "open"))
            loadFragment(url)
        }
        launchViewModel()
    }

    override fun onDestroy() {
        super.onDestroy()
        isActive = false

        // isFinishing tells a real close apart from a destroy caused by a configuration change.
        // "close" is therefore not tracked on rotation.
        if (isFinishing) {
            Spoor.track(NonUIEvent("in-app-browser", "close"))
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Keeps getIntent current, so a later recreation reads the new URL in getUrlFromBundle and
        // not the original one.
        setIntent(intent) // Set new intent for Activity
        url = requireNotNull(intent.getStringExtra(BUNDLE_KEY_IN_APP_WEB_VIEW_URL)) { "URL is required" }
        // If no InAppWebViewFragment is in the container, the safe cast yields null and only the
        // title changes.
        supportActionBar?.title = url.toUri().host.orEmpty()
        (supportFragmentManager.findFragmentById(R.id.container) as? InAppWebViewFragment)?.updateUrl(url)
    }

    private fun getUrlFromBundle(): String {
        return intent.getStringExtra(BUNDLE_KEY_IN_APP_WEB_VIEW_URL) ?: throw IllegalArgumentException("url is required")
    }

    private fun handleToolbar(url: String, toolbar: Toolbar) {
        // A URL with no host, such as "mailto:x", gives a null host, so the title becomes empty.
        val host = url.toUri().host.orEmpty()

        setSupportActionBar(toolbar)
        supportActionBar?.run {
            title = host
            setHomeButtonEnabled(true)
            setDisplayHomeAsUpEnabled(true)
        }
    }

    private fun loadFragment(url: String) {
        supportFragmentManager.beginTransaction().replace(R.id.container, InAppWebViewFragment.newInstance(url)).commit()
    }

    private fun launchViewModel() {
        // Empty values are skipped, so the host title set in handleToolbar stays until the view
        // model emits a non-empty title.
        launchWithViewLifecycle(viewModel.toolbarTitle) {
            if (it.isNotEmpty()) supportActionBar?.title = it
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        // Up always closes this screen. The super result is still returned to the framework.
        finish()
        return super.onSupportNavigateUp()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.toolbar_for_in_app_browser, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.textSize -> {
                viewModel.performOptionMenuEvent(OptionMenuEvent.TextSize)
                return true
            }
            R.id.share -> {
                ShareCompat.IntentBuilder(this)
                    .setType("text/plain")
                    .setText(url)
                    .startChooser()
                return true
            }
            R.id.back -> {
                viewModel.performOptionMenuEvent(OptionMenuEvent.Back)
                return true
            }
            R.id.forward -> {
                viewModel.performOptionMenuEvent(OptionMenuEvent.Forward)
                return true
            }
            R.id.refresh -> {
                viewModel.performOptionMenuEvent(OptionMenuEvent.Refresh)
                return true
            }
            R.id.browser -> {
                try {
                    startActivity(Intent(Intent.ACTION_VIEW, url.toUri()))
                } catch (e: ActivityNotFoundException) {
                    Log.d("ActivityNotFoundException") { e.message }
                }
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }
}

/**
 * Runs action for each emission only while the lifecycle is at least lifecycleState, which
 * defaults to STARTED. Collection stops below that state and starts again above it. The job ends
 * when the lifecycle's coroutine scope is cancelled on destroy.
 */
inline fun <T> AppCompatActivity.launchWithViewLifecycle(
    flow: Flow<T>,
    lifecycleState: Lifecycle.State = Lifecycle.State.STARTED,
    crossinline action: (T) -> Unit
) {
    val activityLifecycle = lifecycle
    flow.onEach { action(it) }
        .flowWithLifecycle(activityLifecycle, lifecycleState)
        .launchIn(activityLifecycle.coroutineScope)
}

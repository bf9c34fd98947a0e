package com.ft.news.start

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProviderInfo
import android.content.ComponentName
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.os.Looper
import android.util.SizeF
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * The launcher's side of the app's home-screen widget, with Robolectric's AppWidgetManager as the
 * host: it places one instance of the widget provider that the manifest declares, sends the
 * broadcasts that Android sends it (enabled, update, options changed, deleted, disabled), lays out
 * what the provider last drew and taps its views, which send the PendingIntents they carry.
 */
class HomeScreen {
    private val app = RuntimeEnvironment.getApplication()
    private val manager = AppWidgetManager.getInstance(app)
    val provider: ComponentName = app.packageManager
        .queryBroadcastReceivers(Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setPackage(app.packageName), 0)
        .single().activityInfo.let { ComponentName(it.packageName, it.name) }
    private var widthDp = 0
    private var heightDp = 0

    init {
        // The device has a working (validated) connection, so work that needs the network runs.
        val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
    }

    /** Places the widget at [width] x [height] dp, or resizes the placed one. */
    fun place(width: Int, height: Int) {
        val placed = manager.getAppWidgetIds(provider).isNotEmpty()
        widthDp = width
        heightDp = height
        val options = Bundle().apply {
            putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, width)
            putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH, width)
            putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT, height)
            putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT, height)
            putParcelableArrayList(AppWidgetManager.OPTION_APPWIDGET_SIZES, arrayListOf(SizeF(width.toFloat(), height.toFloat())))
        }
        if (placed) {
            manager.updateAppWidgetOptions(ID, options)
            send(Intent(AppWidgetManager.ACTION_APPWIDGET_OPTIONS_CHANGED).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, ID)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_OPTIONS, options))
        } else {
            shadowOf(manager).addInstalledProvider(AppWidgetProviderInfo().also { it.provider = provider })
            shadowOf(manager).setAllowedToBindAppWidgets(true)
            // Each update is applied to a new host view, as a launcher applies views to its own
            // (the lists in them are set up only inside a host view).
            shadowOf(manager).setAlwaysRecreateViewsDuringUpdate(true)
            manager.bindAppWidgetIdIfAllowed(ID, provider, options)
            send(Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED))
            send(Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(ID)))
        }
    }

    /** Removes the widget: the last instance goes, so the provider is told it is deleted, then disabled. */
    fun remove() {
        send(Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED).putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(ID)))
        send(Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED))
    }

    private fun send(intent: Intent) {
        app.sendBroadcast(intent.setComponent(provider))
        runLooper()
    }

    /** What the widget shows now, laid out at its size: a line a text, picture, spinner or list. */
    fun views(): List<String> = mutableListOf<String>().also { lines -> view()?.let { describe(it, "", lines) } }

    private fun view(): View? = shadowOf(manager).getViewFor(ID)?.also {
        val density = app.resources.displayMetrics.density
        it.measure(MeasureSpec.makeMeasureSpec((widthDp * density).toInt(), MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec((heightDp * density).toInt(), MeasureSpec.EXACTLY))
        it.layout(0, 0, it.measuredWidth, it.measuredHeight)
    }

    private fun describe(view: View, indent: String, lines: MutableList<String>) {
        if (view.visibility != View.VISIBLE) return
        val what = when (view) {
            is TextView -> "Text \"${view.text}\""
            is ProgressBar -> "Spinner"
            // Pictures only: colour fills and ripples are the views' backgrounds.
            is ImageView -> (view.drawable as? BitmapDrawable)?.let { "Image" + (view.contentDescription?.let { " \"$it\"" } ?: "") + " ${it.bitmap.width}x${it.bitmap.height}" }
            else -> null
        }
        if (what != null) lines += indent + what
        if (view is AdapterView<*>) {
            // A list shows its rows as it scrolls: all of them, as its adapter holds them.
            val rows = view.adapter?.count ?: 0
            lines += indent + "List of $rows"
            (0 until rows).forEach { describe(view.adapter.getView(it, null, view), "$indent  ", lines) }
        } else if (view is ViewGroup) {
            (0 until view.childCount).forEach { describe(view.getChildAt(it), indent, lines) }
        }
    }

    /**
     * Taps the view that shows [text] (or has it as its description), as a finger would: the nearest
     * view that takes the tap. Returns the activities that the tap started, each started in turn as
     * Android starts them (trampolines start the next one and finish), up to the app's main screen,
     * whose intent comes last and which is left for the caller to start.
     */
    fun tap(text: String): List<Intent> {
        // The view that takes the tap, once the widget shows it (the host may still be applying an update).
        var target: View? = null
        runLooper { target = generateSequence(view()?.let { find(it, text) }) { it.parent as? View }.firstOrNull { it.hasOnClickListeners() }; target != null }
        (target ?: error("no view shows \"$text\": ${views()}")).performClick()
        runLooper()
        val started = mutableListOf<Intent>()
        var next = shadowOf(app).nextStartedActivity
        while (next != null) {
            started += next
            val type = Class.forName(next.component!!.className)
            if (type.name == MAIN_ACTIVITY) break
            @Suppress("UNCHECKED_CAST")
            Robolectric.buildActivity(type as Class<Activity>, next).setup()
            runLooper()
            next = shadowOf(app).nextStartedActivity
        }
        return started
    }

    private fun find(view: View, text: String): View? {
        if (view.visibility != View.VISIBLE) return null
        if ((view as? TextView)?.text?.toString() == text || view.contentDescription?.toString() == text) return view
        return (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it), text) } }
    }

    /** Waits until the widget shows a line containing [text] (or, with [shown] false, no longer does). */
    fun await(text: String, shown: Boolean = true) = runLooper { views().any { text in it } == shown }

    companion object {
        const val ID = 1
        private const val MAIN_ACTIVITY = "com.ft.news.presentation.main.MainActivity"
    }
}

/**
 * Runs the main looper with its clock (the widget's session and WorkManager's delays) and lets
 * background work run: until [done] (false after 10 s), or for [millis].
 */
fun runLooper(millis: Long = 300, done: (() -> Boolean)? = null): Boolean {
    val end = System.currentTimeMillis() + if (done == null) millis else 10_000
    do {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        if (done?.invoke() == true) return true
        Thread.sleep(20)
    } while (System.currentTimeMillis() < end)
    return done == null
}
